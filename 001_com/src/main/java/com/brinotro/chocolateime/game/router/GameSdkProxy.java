/*
 * Holds one process-wide GameSdkCallback delegate and forwards each call to it, so game code can
 * query login and launch state before or without a host SDK being registered through setDelegate.
 * With no delegate, isLoggedIn answers true, canLaunchGame false, getGameApi null and the
 * remaining calls do nothing.
 */
package com.brinotro.chocolateime.game.router;

import android.app.Activity;
import android.content.Context;

import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.ads.GameAdService;
import com.brinotro.chocolateime.game.callback.GameSdkCallback;

import java.util.Map;

public class GameSdkProxy implements GameSdkCallback {

    private GameSdkCallback delegate;

    private GameSdkProxy() {
    }

    public static GameSdkProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setDelegate(GameSdkCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        if (delegate == null) {
            return true;
        }
        return delegate.isLoggedIn(context);
    }

    @Override
    public void initActivity(Activity activity) {
        if (delegate == null)
            return;
        delegate.initActivity(activity);
    }

    @Override
    public void login(Context context) {
        if (delegate == null) {
            return;
        }
        // A null context is never forwarded: login and logout simply return.
        if (context == null) {
            return;
        }
        delegate.login(context);
    }

    @Override
    public boolean canLaunchGame(Context context, GameListBean item) {
        // A null context or item gives false before the delegate is consulted, so the delegate
        // never sees null arguments here.
        if (context == null || item == null) {
            return false;
        }
        if (delegate == null) {
            return false;
        }
        return delegate.canLaunchGame(context, item);
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        if (delegate == null)
            return;
        delegate.setExtras(extras);
    }

    @Override
    public void logout(Context context) {
        if (delegate == null) {
            return;
        }
        if (context == null) {
            return;
        }
        delegate.logout(context);
    }

    @Override
    public void release() {
        if (delegate == null)
            return;
        delegate.release();
    }

    @Override
    public GameAdService getGameApi() {
        if (delegate == null)
            return null;
        return delegate.getGameApi();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen exactly once across threads.
     */
    private static final class SingletonHolder {
        private static final GameSdkProxy INSTANCE = new GameSdkProxy();

    }
}
