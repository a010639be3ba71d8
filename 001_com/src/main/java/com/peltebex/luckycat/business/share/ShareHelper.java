/*
 * Runs share and save-image requests and reports each outcome through a ShareCallback. share()
 * either targets the platform set on the ShareInfo or opens ShareDialog and waits for the user's
 * choice. shareToPlatform then picks text, image or web-page sharing from the ShareInfo type
 * string, except that the save-image platform value always routes to downloading the image. Every
 * notify helper skips a null callback, and each platform result releases ThirdPlatformManager
 * before notifying.
 */
package com.peltebex.luckycat.business.share;

import android.content.Context;

import com.gx.easttv.core_framework.log.Logger;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.common.bean.ShareInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.util.PathUtils;
import com.peltebex.luckycat.common.image.ImageDownloader;
import com.peltebex.luckycat.common.image.ImageDownloadCallback;

import java.io.File;

import net.gaoxin.easttv.thirdplatform.ThirdPlatformManager;
import net.gaoxin.easttv.thirdplatform.share.ASharePlatform;
import net.gaoxin.easttv.thirdplatform.share.ShareListener;

public class ShareHelper {
    /**
     * Every method is an empty default, so callers override only the outcomes they care about.
     * onSuccess gets a file path after a save and an empty string after a platform share.
     */
    public static abstract class ShareCallback {
        /**
         * @param savePath 如果是保存图片到本地回调路径
         */
        public void onSuccess(String savePath) {

        }

        public void onFailure() {
        }

        ;

        public void onCancel() {
        }
    }

    /**
     * With a null context or ShareInfo the callback gets onFailure and no dialog is shown.
     */
    public static void share(Context context, ShareInfo shareInfo, ShareCallback callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(shareInfo)) {
            notifyFailure(callback);
            return;
        }
        if (!shareInfo.isUserNativeDialog()) {
            shareToPlatform(context, shareInfo, shareInfo.getSharePlatform(), callback);
            return;
        }
        // Uses the two-argument constructor, so saveLocal stays false and the save entry shows the
        // batch-save title. Closing through the cancel button calls none of the callback's
        // methods.
        new ShareDialog(context, !shareInfo.isGoneSaveImage())
                .setOnTypeSelectedListener(new ShareDialog.OnTypeSelectedListener() {

                    @Override
                    public void onTypeSelected(Type type) {
                        // A missing type string counts as a failed share.
                        if (CommonUtil.isNull(type) || CommonUtil.isEmpty(type.getType())) {
                            notifyFailure(callback);
                            return;
                        }
                        @ASharePlatform int platform = NumberParser.parseInt(type.getType());
                        shareToPlatform(context, shareInfo, platform, callback);
                    }
                })
                .show();
    }

    /**
     * 保存图片到手机
     */
    public static void saveImage(Context context, String url, ShareCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }
        if (CommonUtil.isEmpty(url)) {
            ToastUtils.show(context, "保存失败!");
            notifyFailure(callback);
            return;
        }
        try {
            String parentDir = PathUtils.getImageSaveDir();
            // The name is derived from a hash of the URL, so saving the same URL twice targets the
            // same file name.
            String childName = "cartsport_" + HashUtils.hash(url) + ".png";
            ToastUtils.show(context, "开始保存...");
            ImageDownloader.download(context, url, parentDir, childName, false, new ImageDownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    // A file that fails the validity check goes through this callback's own
                    // onFailure, so the failure toast and notification still happen only once.
                    if (FileCacheUtils.isValidFile(file)) {
                        notifySavedPath(file.getAbsolutePath(), callback);
                        ToastUtils.show(context, "已保存到DCIM/demoapp目录下!");
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.show(context, "保存失败!");
                    notifyFailure(callback);
                }
            });
        } catch (Exception e) {
            ToastUtils.show(context, "保存失败!");
            notifyFailure(callback);
        }
    }

    /**
     * 是否为保存图片的选项
     */
    private static boolean isSaveImageType(@ASharePlatform int platform) {
        return ShareDialog.SAVE_IMAGE_TYPE == platform;
    }

    /**
     * Repeats the null checks because share() may reach here directly without a dialog.
     */
    private static void shareToPlatform(Context context, ShareInfo shareInfo, @ASharePlatform int platform,
                                        ShareCallback callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(shareInfo)) {
            notifyFailure(callback);
            return;
        }
        // Example: type "1" with platform 3 goes to shareImage, while type "1" with platform 1001
        // goes to saveInfoImage. Any type other than 0, 1 or 2 fails even when the save entry was
        // chosen.
        int type = NumberParser.parseInt(shareInfo.getType());
        switch (type) {
            case 0:
                if (isSaveImageType(platform)) {
                    saveInfoImage(context, shareInfo, callback);
                } else {
                    shareText(context, shareInfo, platform, callback);
                }
                break;
            case 1:
                if (isSaveImageType(platform)) {
                    saveInfoImage(context, shareInfo, callback);
                } else {
                    shareImage(context, shareInfo, platform, callback);
                }
                break;
            case 2:
                if (isSaveImageType(platform)) {
                    saveInfoImage(context, shareInfo, callback);
                } else {
                    shareWebPage(context, shareInfo, platform, callback);
                }
                break;
            default:
                notifyFailure(callback);
                break;
        }
    }

    /**
     * Saving needs a non-empty image URL; otherwise it fails before any toast is shown.
     */
    private static void saveInfoImage(Context context, ShareInfo shareInfo, ShareCallback callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(shareInfo) || CommonUtil.isEmpty(shareInfo.getImgUrl())) {
            notifyFailure(callback);
            return;
        }
        saveImage(context, shareInfo.getImgUrl(), callback);
    }

    private static void notifySavedPath(String path, ShareCallback callback) {
        if (!CommonUtil.isNull(callback)) {
            callback.onSuccess(path);
        }
    }

    private static void shareText(Context context, ShareInfo shareInfo, @ASharePlatform int platform,
                                  ShareCallback callback) {
        // A text share needs a non-empty title, because the title is the only text sent.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(shareInfo) || CommonUtil.isEmpty(shareInfo.getTitle())) {
            notifyFailure(callback);
            return;
        }
        ThirdPlatformManager.shareText(context, platform, shareInfo.getTitle(),
                createShareListener(callback));
    }

    /**
     * Builds a new listener per share, bound to that call's callback. In each outcome
     * ThirdPlatformManager is released first, then the callback is notified, then the result is
     * logged.
     */
    private static ShareListener createShareListener(ShareCallback callback) {
        return new ShareListener() {
            @Override
            public void onShareSuccess() {
                ThirdPlatformManager.release();
                notifyShareSuccess(callback);
                Logger.e("shareSuccess");
            }

            @Override
            public void onShareFailure(Exception e) {
                ThirdPlatformManager.release();
                notifyFailure(callback);
                Logger.e("shareFailure>>" + e);
            }

            @Override
            public void onShareCancel() {

                ThirdPlatformManager.release();
                notifyCancel(callback);
                Logger.e("shareCancel");
            }
        };
    }

    private static void shareWebPage(Context context, ShareInfo shareInfo, @ASharePlatform int platform,
                                     ShareCallback callback) {
        // Unlike text and image sharing, no field is checked here; empty title, description, URL
        // or image URL values are passed through as they are.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(shareInfo)) {
            notifyFailure(callback);
            return;
        }
        ThirdPlatformManager.shareWebPage(context, platform, shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getUrl(),
                shareInfo.getImgUrl(), createShareListener(callback));
    }

    private static void shareImage(Context context, ShareInfo shareInfo, @ASharePlatform int platform,
                                   ShareCallback callback) {
        // Image sharing passes the URL itself to ThirdPlatformManager, so it only requires that
        // URL to be non-empty.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(shareInfo) || CommonUtil.isEmpty(shareInfo.getImgUrl())) {
            notifyFailure(callback);
            return;
        }
        ThirdPlatformManager.shareImage(context, platform, shareInfo.getImgUrl(), createShareListener(callback));
    }

    private static void notifyShareSuccess(ShareCallback callback) {
        // The empty path tells a platform share success apart from a save, which passes a real
        // file path.
        notifySavedPath("", callback);
    }

    private static void notifyFailure(ShareCallback callback) {
        if (!CommonUtil.isNull(callback)) {
            callback.onFailure();
        }
    }

    private static void notifyCancel(ShareCallback callback) {
        if (!CommonUtil.isNull(callback)) {
            callback.onCancel();
        }
    }
}
