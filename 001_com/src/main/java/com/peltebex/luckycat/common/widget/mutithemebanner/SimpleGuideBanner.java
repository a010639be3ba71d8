/*
 * Builds the pages of a guide banner. The base banner calls createItemView for each position of
 * dataList, and each page shows one Banner image plus a jump control that appears only on the
 * final page. A click on that control goes to the listener stored through setOnJumpClickL, which
 * is read when the click happens rather than when the page is built.
 */
package com.peltebex.luckycat.common.widget.mutithemebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.widget.mutithemebanner.base.BaseIndicatorBanner;
import com.melrivik.core.common.widget.mutithemebanner.util.ViewFindUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.image.ImageLoader;

public class SimpleGuideBanner extends BaseIndicatorBanner<Banner, SimpleGuideBanner> {

    private OnJumpClickListener onJumpClickListener;

    public SimpleGuideBanner(Context pContext) {
        this(pContext, null, 0);
    }

    public SimpleGuideBanner(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public SimpleGuideBanner(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
    }

    @Override
    public View createItemView(int position) {
        View inflate = View.inflate(context, R.layout.mutithemebanner_simple_guide, null);
        ImageView imageView = ViewFindUtils.find(inflate, R.id.msg_iv);
        TextView jumpView = ViewFindUtils.find(inflate, R.id.msg_tv_jump);
        View jumpWrapView = ViewFindUtils.find(inflate, R.id.msg_fl_jump);

        final Banner guide = dataList.get(position);
        // The jump control shows only at the last index. With three items, only position 2 shows
        // it, and a single-item list shows it on its only page.
        jumpWrapView.setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);
        // A non-empty picture URL wins; otherwise the local resource id is loaded, so each Banner
        // needs at least one of the two.
        ImageLoader.load(context, imageView, StringUtils2.isEmpty(guide.getPicUrl()) ? guide.getResId() : guide.getPicUrl());
        jumpWrapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Because the field is read here, a listener set after pages were inflated still
                // receives clicks. With no listener set, the click only reaches the tracking hook.
                if (onJumpClickListener != null) {
                    onJumpClickListener.onJumpClick();
                }
            }
        });

        return inflate;
    }

    public void setOnJumpClickL(OnJumpClickListener onJumpClickL) {
        onJumpClickListener = onJumpClickL;
    }

    public interface OnJumpClickListener {
        void onJumpClick();
    }
}
