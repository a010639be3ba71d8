/*
 * Shows a fixed three-slot banner layout, with one image on the left and two stacked on the right.
 * setBanners keeps only the entries that pass the "9" location check. It fills the slots from the
 * first three of those, in list order, and hides the whole view when fewer than three qualify. The
 * chosen Banner objects stay in fields, so the click listeners from initListener can report slot
 * 1, 2 or 3 and pass the same banner to BannerPushNavigator.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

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

public class NewBannerView extends FrameLayoutWrapper {
  private ImageView leftImage;
  private Banner leftBanner;

  private ImageView rightTopImage;
  private Banner rightTopBanner;

  private ImageView rightBottomImage;
  private Banner rightBottomBanner;

  public NewBannerView(Context context) {
    super(context);
  }

  public NewBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NewBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public NewBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Returns without changing visibility if any image view is still unassigned, which means before
   * initView has run. Such early calls are dropped, not cached. Example: in a list of five banners
   * where only entries 1, 3 and 4 pass the "9" check, entry 1 goes left, 3 goes right top and 4
   * goes right bottom. With only two matches, the view goes GONE.
   */
  public void setBanners(ArrayList<Banner> banners) {
    if (CommonUtil.isNullObject(leftImage)
        || CommonUtil.isNullObject(rightTopImage)
        || CommonUtil.isNullObject(rightBottomImage)) {
      return;
    }

    if (CommonUtil.isEmptyCollection(banners)) {
      setVisibility(View.GONE);
      return;
    }

    ArrayList<Banner> bannerList = new ArrayList<>();

    // Entries must be non-null, since getLocation is called on each one.
    for (Banner banner : banners) {
      if (StringUtils2.contains("9", banner.getLocation())) {
        bannerList.add(banner);
      }
    }

    // Matches beyond the third are ignored. The banner fields are only overwritten on this path;
    // the GONE path leaves any earlier values in place.
    if (!CommonUtil.isEmptyCollection(bannerList) && bannerList.size() >= 3) {
      setVisibility(View.VISIBLE);
      leftBanner = bannerList.get(0);
      rightTopBanner = bannerList.get(1);
      rightBottomBanner = bannerList.get(2);

      ImageLoader.loadImage(context, leftImage, leftBanner.getPicUrl());
      ImageLoader.loadImage(context, rightTopImage, rightTopBanner.getPicUrl());
      ImageLoader.loadImage(context, rightBottomImage, rightBottomBanner.getPicUrl());

    } else {
      setVisibility(View.GONE);
    }
  }

  @Override
  protected void initView() {
    inflater.inflate(R.layout.view_new_banner, this);
    leftImage = findViewById(R.id.iv_left);
    rightTopImage = findViewById(R.id.iv_right_top);
    rightBottomImage = findViewById(R.id.iv_right_bottom);
  }

  @Override
  protected void initData() {}

  /**
   * Each listener reads its banner field at click time, so a later setBanners changes what a click
   * opens without registering listeners again. The null checks cover clicks that come before any
   * successful setBanners.
   */
  @Override
  protected void initListener() {
    /** 左侧 banner 的点击事件. */
    leftImage.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackMethodHook.onClick(v);
            if (CommonUtil.isNullObject(leftBanner)) {
              return;
            }
            // The second argument is the slot position: 1 for left, 2 for right top, 3 for right
            // bottom. All three listeners use it under the same event code.
            EventTracker.reportEvent("mop_104954", "1", leftBanner.getId(), "click");
            BannerPushNavigator.handleJump(context, BannerPushJump.fromBanner(leftBanner, null));
          }
        });
    /** 右侧上方静态的点击事件. */
    rightTopImage.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackMethodHook.onClick(v);
            if (CommonUtil.isNullObject(rightTopBanner)) {
              return;
            }
            EventTracker.reportEvent("mop_104954", "2", rightTopBanner.getId(), "click");
            BannerPushNavigator.handleJump(context, BannerPushJump.fromBanner(rightTopBanner, null));
          }
        });
    /** 右侧下方静态点击事件. */
    rightBottomImage.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackMethodHook.onClick(v);
            if (CommonUtil.isNullObject(rightBottomBanner)) {
              return;
            }
            EventTracker.reportEvent("mop_104954", "3", rightBottomBanner.getId(), "click");
            BannerPushNavigator.handleJump(context, BannerPushJump.fromBanner(rightBottomBanner, null));
          }
        });
  }
}
