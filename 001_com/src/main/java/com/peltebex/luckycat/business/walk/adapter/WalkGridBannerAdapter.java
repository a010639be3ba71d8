/*
 * Binds each banner in the horizontal grid strip: width, picture, title, an optional corner mark
 * and click handling. Items share the screen width minus 30dp equally, so every bind depends on
 * the current item count. A click runs the banner's jump and reports a click event with the banner
 * id. When the banner has a mark image, the click also hides the mark and records the id through
 * WalkLaunchHelper, so later binds keep it hidden.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.step.WalkLaunchHelper;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.List;

/**
 * 走路页 广告栏适配器
 **/
public class WalkGridBannerAdapter extends BaseQuickAdapter {

    public WalkGridBannerAdapter(List data) {
        super(R.layout.item_walk_grid_banner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final Banner banner = (Banner) item;
        bindBanner(helper, banner);
    }

    protected void bindBanner(BaseViewHolder helper, final Banner banner) {
        final ConstraintLayout rootLayout = helper.getView(R.id.cl_root);
        final ImageView imageView = helper.getView(R.id.iv_icon);
        final ImageView markView = helper.getView(R.id.iv_mark);
        TextView descView = helper.getView(R.id.tv_desc);

        // Worked example: on a 1080px screen where 30dp is 90px, five items get (1080 - 90) / 5 =
        // 198px each. The layout params width is edited in place.
        int totalCount = getItemCount();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int minusWidth = DensityUtils.dip2px(30.0F);
        int finalWidth = (screenWidth - minusWidth) / totalCount;
        rootLayout.getLayoutParams().width = finalWidth;
        ImageLoader.load(mContext, imageView, banner.getPicUrl());
        descView.setText(banner.getTitle());
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                BannerPushJump jump = BannerPushJump.fromBanner(banner, null);
                BannerPushNavigator.handleJump(mContext, jump);
                String id = banner.getId();
                EventTracker.reportEvent("mop_10483", id, id, "click");
                // Only banners with a mark image are recorded, so banners without a mark never
                // touch WalkLaunchHelper.
                if (!ObjectUtils.isTextEmpty(banner.getMarkUrl())) {
                    markView.setVisibility(View.GONE);
                    WalkLaunchHelper.markClicked(mContext, id);
                }
            }
        });

        // The mark is hidden first because holders are reused. It is shown only when the banner
        // has a mark image and its id has not been recorded as clicked.
        markView.setVisibility(View.GONE);
        if (!ObjectUtils.isTextEmpty(banner.getMarkUrl())) {
            boolean hasClick = WalkLaunchHelper.isMarked(mContext, banner.getId());
            if (!hasClick) {
                markView.setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, markView, banner.getMarkUrl());
            }
        }
        // Tags the root view with its adapter position for PrefaceIO tracking.
        PrefaceIO.getInstance().setViewPosition(rootLayout, helper.getAdapterPosition());
    }
}
