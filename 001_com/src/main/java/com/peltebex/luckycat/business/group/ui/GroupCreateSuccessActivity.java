/*
 * Screen shown after a group is created, displaying its id, a QR code for its share link and a
 * share button. initData reads the group id from the intent and asks the presenter for the share
 * URL and the user's group; the presenter answers through showQrCode and showGroupInfo, which both
 * fill the hidden GroupShareLayout. Sharing first asks for storage permission, then draws that
 * layout to a bitmap, writes it to a PNG on external storage and passes the file path to
 * ShareHelper.
 */
package com.peltebex.luckycat.business.group.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.BitmapUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.presenter.GroupInfoPresenter;
import com.peltebex.luckycat.business.share.ShareHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.ShareInfo;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.QrCodeUtils;

import java.io.File;

@RequiresPresenter(GroupInfoPresenter.class)
public class GroupCreateSuccessActivity extends BaseWrapperActvity<GroupInfoPresenter> {

    /**
     * Intent extra key under which the caller passes the new group's id.
     */
    public static final String GROUP_ID_EXTRA = "group_id";
    private TextView finishButton;
    private TextView groupIdText;
    private ImageView codeImage;
    private TextView shareButton;
    private GroupShareLayout shareLayout;

    private String groupId;
    /**
     * Fixed file name under the external storage root, so each share overwrites the previous
     * image.
     */
    private static final String SHARE_FILE_NAME = "mpydshare.png";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_create_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishButton = (TextView) findView(R.id.tv_finish);
        groupIdText = (TextView) findView(R.id.tv_group_id);
        codeImage = (ImageView) findView(R.id.iv_code);
        shareButton = (TextView) findView(R.id.tv_share);
        shareLayout = (GroupShareLayout) findView(R.id.gsl_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        groupId = intent.getStringExtra(GROUP_ID_EXTRA);
        // Both loads are started even when the id is missing; only the id label is skipped for an
        // empty id.
        getPresenter().loadShareUrl(groupId);
        getPresenter().loadMineGroup();

        if (!CommonUtil.isNull(groupIdText) && !CommonUtil.isEmptyText(groupId)) {
            groupIdText.setText("群ID：" + groupId);
        }

        if (!CommonUtil.isNull(shareLayout)) {
            shareLayout.setGroupId(groupId);
        }

        EventTracker.reportActivity("mop_104908", "", "show");
    }

    @Override
    protected void initListener() {
        // If either button is missing from the layout, neither listener is set.
        if (CommonUtil.isNull(finishButton) || CommonUtil.isNull(shareButton)) {
            return;
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                finishIfNeeded(true);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                EventTracker.reportActivity("mop_104909", "", "click");
                String msg = "分享图片至微信需要先将图片保存至手机本地,需要您提供文件储存权限";
                // The image has to be written to a file before it can be shared, so nothing
                // happens until storage permission is granted.
                PermissionManager.requestStoragePermission(GroupCreateSuccessActivity.this, msg, new PermissionManager.PermissionCallbackAdapter(){
                    @Override
                    public void onGranted() {
                        saveAndShare();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(GroupCreateSuccessActivity.this,"图片保存需要文件存储权限,请授权再试");
                    }
                });
            }
        });
    }

    public void showGroupInfo(GroupInfo info) {
        if (CommonUtil.isNull(info)) {
            return;
        }
        // The id comes from the intent and not from info, so the share card shows the id this
        // screen was opened with.
        if (!CommonUtil.isNull(shareLayout)) {
            shareLayout.bindGroup(groupId, info.getGroupName(), info.getGroupDesc());
        }
    }

    public void showQrCode(String url) {
        if (CommonUtil.isNull(codeImage) || CommonUtil.isNull(shareLayout)) {
            return;
        }

        if (CommonUtil.isEmptyText(url)) {
            ToastUtils.show(context, "获取分享内容失败");
            return;
        }
        // The QR code is drawn at the pixel size of the dp150 dimension, and "H" is the highest
        // error-correction level defined for QR codes.
        int widthAndHeight = (int) getResources().getDimension(R.dimen.dp150);
        Bitmap qrCode = QrCodeUtils
                .encodeQrCode(url, widthAndHeight, "UTF-8", "H", "0", Color.BLACK,
                        Color.WHITE, null, null, 0.2f);
        codeImage.setImageBitmap(qrCode);
        // The same URL goes to the share layout, so the shared picture carries the same code as
        // the one on screen.
        shareLayout.setCodeInfo(url);
    }

    private void saveAndShare() {
        if (CommonUtil.isNull(shareLayout)) {
            return;
        }
        // Turns the drawing cache on just long enough to copy a bitmap of the layout, then turns
        // it off again.
        shareLayout.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
        shareLayout.setDrawingCacheEnabled(false);
        BitmapUtils.compressBitmapToFile(new File(getSdCardPath(), SHARE_FILE_NAME), cacheBitmap, new BitmapUtils.ResultCallback<String>() {
            @Override
            public void onError(int code,String message) {
                // Runs on the compressing worker thread; ToastUtils moves the toast to the main thread.
                ToastUtils.show(GroupCreateSuccessActivity.this,"图片保存失败,请重试");
            }

            @Override
            public void onSuccess(String path) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setSharePlatform(3);
                shareInfo.setType(String.valueOf(1));
                shareInfo.setImgUrl(path);
                ShareHelper.share(GroupCreateSuccessActivity.this, shareInfo,null);
            }
        });


    }
    /**
     * 取SD卡路径
     **/
    private String getSdCardPath() {
        // Returns null when external storage is not mounted.
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (exist) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }
}
