/*
 * Builds a group share card as a ConstraintLayout. It shows the current user's avatar, the group
 * name and description, a two-colour "群ID：" line and a QR code drawn from a URL. Each of the three
 * constructors calls initView, so the child views are bound however the layout is created. Callers
 * fill the card with bindGroup, which also sets the ID line, and setCodeInfo, which draws the
 * code.
 */
package com.peltebex.luckycat.business.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.SimpleSpan;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.QrCodeUtils;

public class GroupShareLayout extends ConstraintLayout {
    private CircleImageView headView;
    private TextView nameView;
    private TextView groupIdView;
    private TextView descView;
    private ImageView codeView;

    public GroupShareLayout(Context context) {
        super(context);
        initView();
    }

    public GroupShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.layout_group_share, this);
        headView = findViewById(R.id.civ_head);
        nameView = findViewById(R.id.tv_share_group_name);
        descView = findViewById(R.id.tv_share_group_desc);
        groupIdView = findViewById(R.id.tv_share_group_id);
        codeView = findViewById(R.id.iv_share_code);
    }

    public void bindGroup(String groupId, String name, String desc) {
        if (!CommonUtil.isNull(headView)) {
            // The avatar comes from the signed-in user through UserManager, not from the group.
            String url = UserManager.getInstance().getAvatarUrl();
            ImageLoader.loadWithPlaceholder(getContext(), headView, url,
                    R.drawable.ic_head_default_passenger);
        }
        // A blank name or description leaves whatever text the view already has rather than
        // clearing it.
        if (!CommonUtil.isNull(nameView) && !CommonUtil.isBlank(name)) {
            nameView.setText(name);
        }
        if (!CommonUtil.isNull(descView) && !CommonUtil.isBlank(desc)) {
            descView.setText(desc);
        }
        // Routed through setGroupId, so a blank group ID also leaves the ID line unchanged.
        setGroupId(groupId);
    }

    public void setCodeInfo(String url) {
        // Returns without drawing when the URL is blank, the context is null or destroyed, or the
        // image view is missing.
        if (CommonUtil.isBlank(url) || CommonUtil.isNull(getContext())
                || ContextUtils.isDestroyed(getContext())
                || CommonUtil.isNull(codeView)) {
            return;
        }
        // The code's size is the dp70 dimension truncated to whole pixels. It is drawn in black on
        // white from the URL encoded as UTF-8.
        Bitmap qrBitmap = QrCodeUtils.encodeQrCode(url, (int) getContext().getResources().getDimension(R.dimen.dp70), "UTF-8", "H",
                "0", Color.BLACK, Color.WHITE, null, null, 0.2F);
        codeView.setImageBitmap(qrBitmap);
    }

    public void setGroupId(String groupId) {
        if (!CommonUtil.isNull(groupIdView) && !CommonUtil.isBlank(groupId)) {
            SpanBuilder spanBuilder = new SpanBuilder();
            // The "群ID：" label and the ID itself use two different colour resources at the same 16
            // text size, joined into one spanned text.
            SimpleSpan span2 = new SimpleSpan("群ID：")
                    .setTextSize(16.0F).setTextColor(ContextCompat.getColor(getContext(), R.color._222222));
            SimpleSpan span1 = new SimpleSpan(groupId).setTextSize(16.0F).setTextColor(ContextCompat.getColor(getContext(), R.color._388cf4));
            spanBuilder.append(span2);
            spanBuilder.append(span1);
            groupIdView.setText(spanBuilder.build());
        }
    }
}
