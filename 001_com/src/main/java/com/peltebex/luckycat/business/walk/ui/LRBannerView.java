/*
 * Shows up to two home banners picked from a list: the first banner whose location is "2" goes to
 * the left slot and the first with location "3" goes to the right. setBanners hides the view when
 * forced or when neither exists. It uses the single full-width layout when exactly one exists, and
 * otherwise shows both halves with a divider. Binding loads the icon and texts, reports a show
 * event and installs a click handler that reports a click and hands the banner to the push
 * navigator. initView must run before setBanners, which returns early while the layouts are still
 * null.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.ArrayList;

/**
 * <b>功能：</b>首页banner<br>
 */
public class LRBannerView extends FrameLayoutWrapper {
    private LinearLayout singleLayout;
    private ImageView singleIcon;
    private TextView singleTitle;
    private TextView singleSubTitle;
    private LinearLayout leftLayout;
    private ImageView leftIcon;
    private TextView leftTitle;
    private TextView leftSubTitle;
    private View divider;
    private LinearLayout rightLayout;
    private ImageView rightIcon;
    private TextView rightTitle;
    private TextView rightSubTitle;


    public LRBannerView(Context context) {
        super(context);
    }

    public LRBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LRBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the first banner whose location is "2", or null for a null or empty list; later
     * matches are ignored.
     */
    private Banner findLeftBanner(ArrayList<Banner> banners) {
        if (CommonUtil.isEmpty(banners)) {
            return null;
        }
        for (Banner banner : banners) {
            if (StringUtils2.isEquals("2", banner.getLocation())) {
                return banner;
            }
        }
        return null;
    }

    /**
     * Same search as findLeftBanner, for location "3".
     */
    private Banner findRightBanner(ArrayList<Banner> banners) {
        if (CommonUtil.isEmpty(banners)) {
            return null;
        }
        for (Banner banner : banners) {
            if (StringUtils2.isEquals("3", banner.getLocation())) {
                return banner;
            }
        }
        return null;
    }

    /**
     * Maps location "2" to tag "1" and "3" to "2" for the show and click events; any other
     * location or a null banner gives an empty tag.
     */
    private String getStatTag(Banner banner) {
        if (CommonUtil.isNull(banner)) {
            return "";
        }
        if (StringUtils2.isEquals("2", banner.getLocation())) {
            return "1";
        }
        if (StringUtils2.isEquals("3", banner.getLocation())) {
            return "2";
        }
        return "";
    }

    /**
     * Does nothing for a null banner or layout. Each call reports a show event and replaces the
     * layout's click listener, so rebinding with a new banner also retargets the click.
     */
    private void bindBanner(Banner banner, LinearLayout rootLayout, ImageView ivIcon, TextView tvTitle, TextView tvSubTitle) {
        if (CommonUtil.isNull(banner) || CommonUtil.isNull(rootLayout)) {
            return;
        }
        // Computed once and captured by the listener, so the click reports the same tag as the
        // show.
        String statTag = getStatTag(banner);
        EventTracker.reportEvent("mop_10124", statTag, banner.getId(), "show");
        ImageLoader.load(context, ivIcon, banner.getPicUrl());
        tvTitle.setText(banner.getTitle());
        tvSubTitle.setText(banner.getShortTitle());
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                EventTracker.reportEvent("mop_10124", statTag, banner.getId(), "click");
                BannerPushNavigator.handleJump(context, BannerPushJump.fromBanner(banner, null));
            }
        });
    }

    public void setBanners(ArrayList<Banner> banners, boolean forceHide) {
        if (CommonUtil.isNull(leftLayout) || CommonUtil.isNull(rightLayout) || CommonUtil.isNull(context)) {
            return;
        }
        // forceHide wins over any banners in the list.
        if (forceHide) {
            setVisibility(GONE);
            return;
        }
        Banner leftBanner = findLeftBanner(banners);
        Banner rightBanner = findRightBanner(banners);
        if (CommonUtil.isNull(leftBanner) && CommonUtil.isNull(rightBanner)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Exactly one of the two exists here, since the both-null case returned above.
        if (CommonUtil.isNull(leftBanner) || CommonUtil.isNull(rightBanner)) {
            singleLayout.setVisibility(VISIBLE);
            divider.setVisibility(GONE);
            leftLayout.setVisibility(GONE);
            rightLayout.setVisibility(GONE);
            // A lone right banner still reports tag "2", because the tag follows its location, not
            // the slot it fills.
            Banner showBanner = CommonUtil.isNull(leftBanner) ? rightBanner : leftBanner;
            bindBanner(showBanner, singleLayout, singleIcon, singleTitle, singleSubTitle);
            return;
        }
        // Both exist, so the split layout is used.
        singleLayout.setVisibility(GONE);
        divider.setVisibility(VISIBLE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        bindBanner(leftBanner, leftLayout, leftIcon, leftTitle, leftSubTitle);
        bindBanner(rightBanner, rightLayout, rightIcon, rightTitle, rightSubTitle);
    }

    @Override
    protected void initView() {
        // The single-slot views use the unsuffixed ids; the two halves use the _left and _right
        // ids.
        inflater.inflate(R.layout.view_lr_banner, this);
        singleLayout = findViewById(R.id.ll_single);
        singleIcon = findViewById(R.id.iv_icon);
        singleTitle = findViewById(R.id.tv_title);
        singleSubTitle = findViewById(R.id.tv_sub_title);
        leftLayout = findViewById(R.id.ll_left);
        divider = findViewById(R.id.v_line);
        rightLayout = findViewById(R.id.ll_right);
        leftIcon = findViewById(R.id.iv_icon_left);
        leftTitle = findViewById(R.id.tv_title_left);
        leftSubTitle = findViewById(R.id.tv_sub_title_left);
        rightIcon = findViewById(R.id.iv_icon_right);
        rightTitle = findViewById(R.id.tv_title_right);
        rightSubTitle = findViewById(R.id.tv_sub_title_right);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }
}
