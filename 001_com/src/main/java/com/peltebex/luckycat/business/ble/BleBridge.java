/*
 * Singleton that answers the band module's calls into the app. It supplies the supported band
 * codes, loads images with Glide, opens banner and web pages through IntentNavigator, and reports
 * events to EventTracker. It hands out the user's token, running a silent login first when nobody
 * is logged in. It also gives the app version, passing onEmpty when the version cannot be read.
 * Every call with a null context, view or callback, or an empty url, returns without doing
 * anything.
 */
package com.peltebex.luckycat.business.ble;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.ble.ui.band.DeviceModelHelper;
import com.peltebex.ble.ui.bean.Banner;
import com.peltebex.ble.ui.manager.request.BannerManager;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.util.AppVersionHelper;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;

/**
 * What the band module asks of the app (set by SdkBootstrap.initBle through
 * MopBridgeManager.setBridge): the band models the app supports, images, web pages, the user's
 * token, the app version and the module's report events.
 */
public class BleBridge implements BannerManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile BleBridge instance;

    private BleBridge() {
    }

    public static BleBridge getInstance() {
        if (instance == null) {
            synchronized (BleBridge.class) {
                if (instance == null) {
                    instance = new BleBridge();
                }
            }
        }
        return instance;
    }

    /**
     * The band models the app binds (DeviceModelHelper's codes).
     */
    @Override
    public int[] getColors() {
        // Only these two model codes are returned, so the module offers no other band.
        return new int[]{DeviceModelHelper.M4_CODE, DeviceModelHelper.MOP_V1_CODE};
    }

    /**
     * Warms the image loader for the module's first banner.
     */
    @Override
    public void preload(Context context) {
        if (ObjectUtils.isNull(context)) {
            return;
        }
        // Glide.get sets up the Glide singleton on the application context, so the first showImage
        // does not pay that cost, and no activity is kept alive by it.
        Glide.get(context.getApplicationContext());
    }

    @Override
    public void showImage(Context context, ImageView imageView, String url) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(imageView) || ObjectUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Opens the banner's page; a page that needs a user asks for the login first.
     */
    @Override
    public void onBannerClick(Context context, Banner banner) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(banner) || ObjectUtils.isEmpty(banner.getUrl())) {
            return;
        }
        // isLogin is compared as the string "1"; any other value, or null, opens the page without
        // checking the login.
        if ("1".equals(banner.getIsLogin()) && !UserManager.getInstance().isLoggedIn()) {
            // After the login screen the page is not opened, so the user has to tap the banner
            // again.
            IntentNavigator.openLoginDefault(context);
            return;
        }
        IntentNavigator.openWebPage(context, banner.getTitle(), banner.getUrl());
    }

    @Override
    public void openUrl(Context context, String url, String title) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isEmpty(url)) {
            return;
        }
        IntentNavigator.openWebPage(context, title, url);
    }

    /**
     * The logged-in user's token; a logged-out user is asked to log in first, and onEmpty follows
     * a failed login.
     */
    @Override
    public void fetchToken(FragmentActivity activity, final Callback2<String> callback) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        // A logged-in user gets the token at once; otherwise the token is read from UserManager
        // after a successful silent login, not taken from the returned User.
        if (UserManager.getInstance().isLoggedIn()) {
            callback.onSuccess(UserManager.getInstance().getToken());
            return;
        }
        LoginManager.getInstance().loginSilently(activity, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(UserManager.getInstance().getToken());
            }

            @Override
            public void onFailure(String message) {
                // The failure message is dropped; the module only learns that there is no token.
                callback.onEmpty();
            }
        });
    }

    @Override
    public void fetchVersion(Callback2<String> callback) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        // An empty or missing version name is reported through onEmpty rather than passed on as an
        // empty string.
        String version = AppVersionHelper.getVersionName(CommonUtils.getAppContext());
        if (ObjectUtils.isEmpty(version)) {
            callback.onEmpty();
        } else {
            callback.onSuccess(version);
        }
    }

    /**
     * The module's events (event id, value, label, action) go to the app's event reports.
     */
    @Override
    public void report(String event, String value, String label, String action) {
        // The four strings are passed on unchanged.
        EventTracker.reportEvent(event, value, label, action);
    }
}
