/*
 * Shows a dimmed dialog with a QR code image and a group ID whose characters are separated by
 * tabs. Outside touches, the back key and animations are all disabled, so the close icon is the
 * only way out. setupDialog wires that icon and then calls refreshContent, which reads qrContent
 * and groupId once. For that reason setGroupInfo has to be called before setupDialog runs; values
 * stored later are not drawn.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.anim.DialogAnimation;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.util.QrCodeUtils;

/**
 * 邀请入群二维码弹窗
 */

public class GroupScanInviteDialog extends SimpleBaseDialog<GroupScanInviteDialog> {

    //关闭
    private ImageView ivClose;

    //二维码
    private ImageView ivScanCode;

    private TextView tvGroupId;

    private String qrContent;
    private String groupId;

    public GroupScanInviteDialog(Context context) {
        super(context);
    }

    /**
     * Only stores the two values; nothing is drawn until setupDialog calls refreshContent, and no
     * later call redraws them.
     */
    public void setGroupInfo(String qrContent,String groupId){
        this.qrContent = qrContent;
        this.groupId = groupId;
    }

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.dialog_group_invite_scan, null);
        ivScanCode = (ImageView) findViewIn(view,R.id.iv_scan_code);
        tvGroupId = (TextView) findViewIn(view,R.id.tv_group_id);
        ivClose = (ImageView) findViewIn(view,R.id.iv_close);
        return view;
    }

    @Override
    public void setupDialog() {
        // The dialog can't be cancelled by touch or back key, so the ivClose listener set below is
        // the only path to dismiss().
        setCanceledOnTouchOutside(false);
        setAnimationEnabled(false);
        setCancelable(false);
        setShowAnimation((DialogAnimation) null);
        setDismissAnimation((DialogAnimation) null);
        setDimEnabled(true);

        setCloseListener();
        refreshContent();
    }

    private void setCloseListener(){
        // If the layout lacks iv_close, no listener is bound and the user has no way to close the
        // dialog.
        if(CommonUtil.isNull(ivClose)){
            return;
        }
        ivClose.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            dismiss();
        });
    }

    private void refreshContent(){
        // Skips both the QR bitmap and the ID text when the context is no longer usable, leaving
        // the views as inflated.
        if(ContextUtils.isContextInvalid(getContext())){
            return;
        }

        if(!CommonUtil.isEmpty(qrContent) && !CommonUtil.isNull(ivScanCode)){
            // The size argument 100 * 3 / 2 is integer arithmetic and evaluates to 150. An empty
            // or null qrContent skips encoding and leaves the image view unchanged.
            Bitmap bitmap = QrCodeUtils.encodeQrCode(qrContent,
                    100 * 3 /2, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, null, 0.2f);
            ivScanCode.setImageBitmap(bitmap);
        }

        if(!CommonUtil.isNull(tvGroupId)){
            tvGroupId.setText(formatGroupId());
        }
    }

    // 每个字符之间插入制表符
    private String formatGroupId() {
        // A null or empty groupId yields "", which clears any text the layout supplied.
        if(CommonUtil.isEmpty(groupId)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char[] groupArray = this.groupId.toCharArray();
        // A tab goes only between characters, never before the first or after the last. For
        // example, "1234" becomes "1\t2\t3\t4".
        for (int i = 0; i < groupArray.length; i++) {
            if(i > 0){
                sb.append("\t");
            }
            sb.append(groupArray[i]);
        }
        return sb.toString();
    }


    @Override
    public void show(){
        // The tracking hook runs before the context check, so it is called even when the dialog
        // ends up not shown.
        TrackMethodHook.onDialogShow(this);
        if(ContextUtils.isContextInvalid(getContext())){
            return;
        }
        super.show();
    }

}
