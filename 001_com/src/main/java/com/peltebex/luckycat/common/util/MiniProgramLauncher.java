/*
 * Opens a WeChat mini program through the WeChat open SDK after checking that the client is
 * installed, and shows a toast instead when it is not. The request uses the given user name or the
 * default one, a path extended with the current step count, and the release mini program type; any
 * SDK error is caught and printed.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.gaoxin.easttv.thirdplatform.ThirdPlatformManager;

/**
 * <pre>
 *      description : 小程序启动器
 * </pre>
 */

public class MiniProgramLauncher {

    private static final String defaultUserName = "gh_xxxxxxxxxxxx";

    public static final String defaultPath = "pages/index/index";

    /**
     * Makes sure the path has a query part and appends s= with the step count unless an s= already
     * appears. With a step count of 1200, "pages/index/index" becomes "pages/index/index?s=1200"
     * and "a?x=1" becomes "a?x=1&s=1200"; an empty path yields "" with no step count.
     */
    private static String buildPath(String inputPath) {
        if (ObjectUtils.isEmpty(inputPath)) {
            return "";
        }
        if (!inputPath.contains("?")) {
            inputPath += "?";
        }
        if (!inputPath.contains("s=")) {
            if (!inputPath.endsWith("?") && !inputPath.endsWith("&")) {
                inputPath += "&";
            }
            inputPath += "s=" + WalkManager.getInstance().getStepCount();
        }

        return inputPath;
    }

    public static void launch(Context context) {
        launch(context, defaultUserName, defaultPath);
    }

    public static void launch(Context context, String userName, String path) {
        // 检查微信是否已安装
        boolean wxInstalled = ThirdPlatformManager.isInstalled(2, context);
        if (!wxInstalled) {
            ToastUtils.show(context, "请先安装微信客户端");
            return;
        }
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            //原始id
            req.userName = ObjectUtils.isEmpty(userName) ? defaultUserName : userName;
            req.path = buildPath(path);
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            // The SDK app id comes from the wx_app_id string resource.
            IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), context.getString(R.string.wx_app_id));
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
