/*
 * Contract that a game SDK integration implements: taking the host Activity, login state with
 * login and logout, a launch check for one GameListBean, a map of extras, a GameAdService
 * accessor, and release.
 */
package com.brinotro.chocolateime.game.callback;

import android.app.Activity;
import android.content.Context;

import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.ads.GameAdService;

import java.util.Map;

/**
 * 游戏SDK的接口
 */
public interface GameSdkCallback {

    void initActivity(Activity activity);

    boolean isLoggedIn(Context context);

    boolean canLaunchGame(Context context, GameListBean gameListBean);

    void release();

    void login(Context context);

    GameAdService getGameApi();

    void logout(Context context);

    void setExtras(Map<String, String> extra);
}
