/*
 * Drives the group invite flow: fetchShareUrlAndShare gets an invite code, either passed in or
 * requested from GroupMiscApi, and opens an invite dialog. The dialog offers two paths: a
 * scan-invite dialog showing the code, or an off-screen GroupShareLayout rendered into an image
 * that is saved to external storage and handed to ShareHelper. The public entry points return
 * early on a null context or view, and analytics events are reported when the dialog shows and on
 * each choice.
 */
package com.peltebex.luckycat.business.group.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import com.gx.easttv.core_framework.utils.ScreenUtils;
import android.view.View;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.BitmapUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.group.api.GroupMiscApi;
import com.peltebex.luckycat.business.group.ui.GroupShareLayout;
import com.peltebex.luckycat.business.share.ShareHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.ShareInfo;
import com.peltebex.luckycat.common.dialog.GroupInviteDialog;
import com.peltebex.luckycat.common.dialog.GroupScanInviteDialog;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerShareUrl;

import java.io.File;

import okhttp3.Response;

public class GroupShareUtils {
    /**
     * Builds the share card without attaching it to a window: it is measured with EXACTLY specs at
     * full screen size and laid out at the origin, so it has a real size before it is drawn into a
     * bitmap. Returns null for a null context.
     */
    public static View createShareView(Context context, String codeInfo, String groupName, String groupId, String userHeadImg) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        GroupShareLayout layout = new GroupShareLayout(context);
        int height = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.EXACTLY);
        int width = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY);
        layout.measure(width, height);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        layout.setCodeInfo(codeInfo);
        layout.bindGroup(groupId, groupName, userHeadImg);
        return layout;
    }

    /**
     * Returns the external storage root path only when storage is mounted; otherwise it returns
     * null.
     */
    private static String getStorageDir() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getPath();
        }

        return sdDir;

    }

    public static void saveAndShareImage(final View view, final Context context) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        view.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before the cache is turned off, because disabling the cache
        // discards the bitmap it held.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Compression reports back through the callback; the file is always named share.png, so
        // each share overwrites the previous image.
        BitmapUtils.compressBitmapToFile(new File(getStorageDir(), "share.png"), bitmap, new BitmapUtils.ResultCallback<String>() {
            @Override
            public void onError(int code, String message) {
                // Runs on the compressing worker thread; ToastUtils moves the toast to the main thread.
                ToastUtils.show(CommonUtils.getAppContext(), "图片保存失败,请重试");
            }

            @Override
            public void onSuccess(String filePath) {
                // The saved file path is shared as the image of a ShareInfo with platform 3 and
                // type "1".
                ShareInfo entity = new ShareInfo();
                entity.setSharePlatform(3);
                entity.setType(String.valueOf(1));
                entity.setImgUrl(filePath);
                ShareHelper.share(context, entity, null);

            }

        });

    }

    /**
     * A non-empty codeInfo opens the dialog at once, with no network call and without invoking the
     * callback. Otherwise a share link is requested for the group, and on success with a non-empty
     * url that url takes the place of the code in the dialog. A null context or an empty groupId
     * does nothing.
     */
    public static void fetchShareUrlAndShare(Object tag, final Context context, final String codeInfo, final String groupId, final String groupName, final String userHeadImg, final ShareUrlCallback callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(groupId)) {
            return;
        }
        if (!CommonUtil.isEmpty(codeInfo)) {
            showINviteDialog(context, codeInfo, groupId, groupName, userHeadImg);
            return;
        }
        GroupMiscApi.getInstance().requestShareLink(tag, groupId, new ResponseCallback<ServerShareUrl, String>() {
            @Override
            public void onSuccess(String url, ServerShareUrl serverShareUrl, Response response) {
                // The request completes later, so a context that has become invalid in the
                // meantime drops the result instead of having a dialog opened on it.
                if (ContextUtils.isContextInvalid(context)) {
                    return;
                }
                if (!CommonUtil.isEmpty(url)) {
                    if (!CommonUtil.isNull(callback)) {
                        // The callback receives the url before the dialog opens.
                        callback.onUrlReady(url);
                    }
                    showINviteDialog(context, url, groupId, groupName, userHeadImg);
                } else {
                    // An empty url and a request error show the same failure toast.
                    ToastUtils.show(context, "获取分享内容失败");
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Response response,
                                Exception e) {
                ToastUtils.show(context, "获取分享内容失败");

            }
        });

    }

    private static void showScanInviteDialog(Context context, String codeInfo, String groupId) {
        GroupScanInviteDialog dialog = new GroupScanInviteDialog(context);
        dialog.setGroupInfo(codeInfo, groupId);
        dialog.show();
    }

    private static void showINviteDialog(final Context context, final String codeInfo, final String groupId, String groupName, String userHeadImg) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The share card is built once, before the dialog opens, and is reused if the
        // image-sharing option is chosen.
        final View shareView = createShareView(context, codeInfo, groupName, groupId, userHeadImg);
        GroupInviteDialog dialog = new GroupInviteDialog(context);
        // onInvite reports its event and then opens the scan dialog with the same code;
        // onWechatInvite reports its event and then saves and shares an image of the card.
        dialog.setListener(new GroupInviteDialog.InviteListener() {
            @Override
            public void onInvite() {
                EventTracker.reportActivity("mop_104938", "", "click");
                showScanInviteDialog(context, codeInfo, groupId);
            }

            @Override
            public void onWechatInvite() {
                EventTracker.reportActivity("mop_104939", "", "click");
                GroupShareUtils.saveAndShareImage(shareView, context);
            }
        });
        dialog.show();
        EventTracker.reportActivity("mop_104937", "", "show");
    }

    /**
     * Called only when the url comes from the network request, never when codeInfo was passed in.
     */
    public interface ShareUrlCallback {
        void onUrlReady(String url);
    }
}
