/*
 * Connects the game SDK to the host app: the SDK asks this callback to launch games, start login
 * and supply the ad service. Launching and login go through IntentNavigator. The ad service is one
 * GameAdAdapter, created in the constructor and returned by every getGameApi call.
 */
package com.peltebex.luckycat.business.game.host;

import android.app.Activity;
import android.content.Context;
import android.support.shadow.game.GameAdAdapter;

import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.ads.GameAdService;
import com.brinotro.chocolateime.game.callback.GameSdkCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.IntentNavigator;

import java.util.Map;

/**
 * 功能简述：游戏中心相关
 */
public class GameActivityHost implements GameSdkCallback {

    /**
     * Created once per host instance; getGameApi always returns this same object.
     */
    private GameAdService bridge;

    public GameActivityHost() {
        this.bridge = new GameAdAdapter();
    }

    @Override
    public void setExtras(Map<String, String> extras) {

    }

    @Override
    public void initActivity(Activity activity) {
        // A null or invalid activity is left alone; only a live activity reaches finish().
        if (CommonUtil.isNull(activity)) {
            return;
        }
        if (ContextUtils.isInvalid(activity)) {
            return;
        }
        activity.finish();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return ContextUtils.isInvalid(context);
    }

    @Override
    public boolean canLaunchGame(Context context, GameListBean gameListBean) {
        // If either argument is null, this returns false and opens nothing; otherwise it opens the
        // H5 game page and returns true.
        if (CommonUtil.isAnyNull(context,gameListBean)) {
            return false;
        }
        IntentNavigator.openH5Game(context,gameListBean);
        return true;
    }

    @Override
    public void logout(Context context) {
    }

    @Override
    public void release() {
    }

    @Override
    public void login(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // A null context is ignored; otherwise the default login screen is opened.
        IntentNavigator.openLoginDefault(context);
    }

    @Override
    public GameAdService getGameApi() {
        return this.bridge;
    }
}
