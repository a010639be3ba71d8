/*
 * Lays out a rotating banner carousel beside two optional static side images, all filled from one
 * list passed to setBanners. Entries are routed by location: those passing the "1" check go to the
 * carousel, and the first entry passing "5" and the first passing "6" become the left and right
 * side images. The carousel entries are copied into the banners field. The item click, the
 * default-image click and the BannerHelper ready callback all read that field later, so it is the
 * state shared between setBanners and every listener. When the hide flag is true, only the default
 * image is shown and both side cards are gone.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.BannerHelper;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.mutithemebanner.base.BaseBanner;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.presenter.BannerPresenter;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.widget.mutithemebanner.SimpleImageBanner;

import java.util.ArrayList;

@RequiresPresenter(BannerPresenter.class)
public class WalkBannerView extends FrameLayoutWrapper<BannerPresenter> {

  /**
   * 占位 banner.
   */
  private ImageView defaultImage;

  /**
   * 正常的 banner view.
   */
  private SimpleImageBanner bannerView;

  /**
   * 左侧静态图片卡片.
   */
  private CardView leftCard;

  /**
   * 左侧静态图片.
   */
  private ImageView leftImage;

  /**
   * 右侧静态图片卡片.
   */
  private CardView rightCard;

  /**
   * 右侧的静态图片.
   */
  private ImageView rightImage;

  /**
   * 多主题 banner 里面的 banner 数据.
   */
  private ArrayList<Banner> banners;

  /**
   * banner 处理 helper.
   */
  private BannerHelper bannerHelper;


  public WalkBannerView(Context context) {
    super(context);
  }

  public WalkBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WalkBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public WalkBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * banner 点击事件.
   */
  private void onBannerClick(Banner banner) {
    // Reports the click under mop_10079 with the banner id in both value slots, then leaves
    // navigation to the presenter. The side images instead jump through BannerPushNavigator
    // directly.
    if (CommonUtil.isNullObject(banner)) {
      return;
    }
    String id = CommonUtil.isNullObject(banner) ? "" : banner.getId();
    EventTracker.reportEvent("mop_10079", id, id, "click");
    getPresenter().jumpToBanner(banner);
  }

  /**
   * 显示侧方的 banner.
   */
  private void showBannerImage(final Banner banner, ImageView imageView) {
    if (CommonUtil.isNullObject(banner) || CommonUtil.isNullObject(imageView)) {
      return;
    }
    // The code is computed once and captured by the listener, so the show and click events for one
    // image always carry the same code.
    final String locationCode = resolveLocationCode(banner);
    EventTracker.reportEvent("mop_10214", locationCode, banner.getId(), "show");
    ImageLoader.loadImageWithPlaceholder(
        context, imageView, banner.getPicUrl(), R.drawable.si_ic_default_pic_bg);
    // Each call installs a new listener in place of the old one, so the image opens the banner
    // from the latest setBanners. A show event is also reported on each call.
    imageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackMethodHook.onClick(v);
            EventTracker.reportEvent("mop_10214", locationCode, banner.getId(), "click");
            BannerPushNavigator.handleJump(context, BannerPushJump.fromBanner(banner, null));
          }
        });
  }

  /**
   * 显示侧方的 banner.
   */
  private void showSideBanners(Banner left,
                               Banner right,
                               boolean hideForShIs) {
    // Returns early if either side image is unassigned, i.e. before initView has run.
    if (CommonUtil.isNullObject(leftImage) || CommonUtil.isNullObject(rightImage)) {
      return;
    }
    // The side cards are shown only as a pair. If either banner is missing or the hide flag is
    // set, both cards go GONE; for example, a "5" banner without a "6" banner shows no side image
    // at all.
    boolean ensureAllExists = !CommonUtil.isNullObject(left) && !CommonUtil.isNullObject(right);
    if (ensureAllExists && !hideForShIs) {
      leftCard.setVisibility(VISIBLE);
      rightCard.setVisibility(VISIBLE);
      showBannerImage(left, leftImage);
      showBannerImage(right, rightImage);
    } else {
      leftCard.setVisibility(GONE);
      rightCard.setVisibility(GONE);
    }
  }

  /**
   * 解析出 banner 位置 code.
   */
  private String resolveLocationCode(Banner banner) {
    // Checks "5" before "6", so a location passing both checks maps to "1". A null banner or any
    // other location yields an empty code.
    if (CommonUtil.isNullObject(banner)) {
      return "";
    }
    if (StringUtils2.contains("5", banner.getLocation())) {
      return "1";
    }
    if (StringUtils2.contains("6", banner.getLocation())) {
      return "2";
    }
    return "";
  }

  /**
   * 更新多主题 banner.
   */
  private void updateBanners(ArrayList<Banner> banners, boolean isHideForShIs) {
    // The carousel runs only for two or more banners. With zero or one, defaultImage stands in: it
    // shows the selector drawable when the list is empty, or the single banner's picture
    // otherwise. Example: three banners start a looping carousel with interval 5L, while one
    // banner is loaded into defaultImage and the carousel is stopped.
    if (CommonUtil.isNullObject(bannerView) || CommonUtil.isNullObject(defaultImage)) {
      return;
    }
    // This path returns before touching this.banners, so the previous list stays. The ready
    // callback, item clicks and default-image click still see it.
    if (isHideForShIs) {
      defaultImage.setImageDrawable(
          context.getResources().getDrawable(R.drawable.selector_banner_default));
      // The flag is true on this path, so the image is always set unselected here.
      defaultImage.setSelected(!isHideForShIs);
      defaultImage.setVisibility(VISIBLE);
      bannerView.setVisibility(GONE);
      bannerView.stopPlay();
      return;
    }
    // The field list is reused, cleared and refilled, so the caller's list is copied in and later
    // changes to it do not reach the carousel.
    if (this.banners == null) {
      this.banners = new ArrayList<>();
    }
    this.banners.clear();
    if (!CommonUtil.isEmptyCollection(banners)) {
      this.banners.addAll(banners);
    }
    if (!CommonUtil.isEmptyCollection(this.banners) && this.banners.size() != 1) {
      defaultImage.setVisibility(GONE);
      bannerView.setVisibility(VISIBLE);
      // In this branch the size is already at least 2, so autoplay and looping are both enabled.
      bannerView
          .setData(this.banners)
          .setAutoPlay(!CommonUtil.isEmptyCollection(this.banners) && this.banners.size() > 1)
          .setCanLoop(!CommonUtil.isEmptyCollection(this.banners) && this.banners.size() > 1)
          .setIntervalTime(5L)
          .start();
    } else {
      if (CommonUtil.isEmptyCollection(this.banners)) {
        defaultImage.setImageDrawable(
            context.getResources().getDrawable(R.drawable.selector_banner_default));
      } else {
        ImageLoader.loadImageWithPlaceholder(
            context, defaultImage, this.banners.get(0).getPicUrl(),
            R.drawable.si_ic_default_pic_bg);
      }
      defaultImage.setVisibility(VISIBLE);
      bannerView.setVisibility(GONE);
      bannerView.stopPlay();
    }
  }

  /**
   * 监听 app 配置改变.
   */
  private void listenForConfig() {
    // Registers a callback that unregisters itself after the first config it receives, so later
    // config changes do not update the default image. The image ends up selected unless a non-null
    // config reports isHomeOpen as false; a null config also leaves it selected.
    AppConfigCache.getInstance()
        .register(
            new AppConfigCallback() {

              private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
              }

              @Override
              public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                boolean isHideForShIs = !CommonUtil.isNullObject(appConfig)
                        && !appConfig.isHomeOpen();
                if (!CommonUtil.isNullObject(defaultImage)) {
                  defaultImage.setSelected(!isHideForShIs);
                }
                unregisterSelf();
              }
            });
  }

  /**
   * 设置多主题 banner 的数据.
   */
  public void setBanners(ArrayList<Banner> list, boolean isHideForShIs) {
    // An empty or null list clears the carousel and hides both side cards. Otherwise each entry
    // fills at most one slot, checked in the order "1", "5", "6". The continue statements stop an
    // entry that passed an earlier check from filling a later slot, and any "5" or "6" matches
    // after the first are dropped. Example: entries passing "5", "1", "5", "6" in that order give
    // one carousel banner, the first "5" entry on the left and the "6" entry on the right.
    boolean empty = CommonUtil.isEmptyCollection(list);
    if (empty) {
      updateBanners(null, isHideForShIs);
      showSideBanners(null, null, isHideForShIs);
      return;
    }

    Banner singleLeft = null;
    Banner singleRight = null;
    ArrayList<Banner> themeBanners = new ArrayList<>();
    for (Banner banner : list) {
      if (StringUtils2.contains("1", banner.getLocation())) {
        themeBanners.add(banner);
        continue;
      }
      if (StringUtils2.contains("5", banner.getLocation())
              && CommonUtil.isNullObject(singleLeft)) {
        singleLeft = banner;
        continue;
      }
      if (StringUtils2.contains("6", banner.getLocation())
              && CommonUtil.isNullObject(singleRight)) {
        singleRight = banner;
      }
    }
    updateBanners(themeBanners, isHideForShIs);
    showSideBanners(singleLeft, singleRight, isHideForShIs);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    listenForConfig();
  }

  @Override
  protected void initView() {
    inflater.inflate(R.layout.view_walk_banner, this);
    defaultImage = findViewById(R.id.iv_default_baner);
    bannerView = findViewById(R.id.siv_banner);
    leftCard = findViewById(R.id.cv_left_banner);
    leftImage = findViewById(R.id.iv_left_banner);
    rightCard = findViewById(R.id.cv_right_banner);
    rightImage = findViewById(R.id.iv_right_banner);
  }

  @Override
  protected void initData() {}

  @Override
  protected void initListener() {
    // The helper comes from BannerHelper.getInstance and is fetched only if the field is still
    // null. The carousel is attached with a ready callback that reloads data from the banners
    // field and restarts playback. The callback does nothing while that field is null or empty.
    if (CommonUtil.isNullObject(bannerHelper)) {
      bannerHelper = BannerHelper.getInstance();
    }
    bannerHelper.attach(
        bannerView,
        new BannerHelper.OnReadyListener() {
          @Override
          public void onReady() {
            // 重新设置数据并开始轮播
            if (CommonUtil.isNullObject(bannerView)
                    || CommonUtil.isEmptyCollection(banners)) {
              return;
            }
            // With a single stored banner the data is still set, but autoplay and looping are off
            // because the size is not above 1.
            bannerView
                .setData(WalkBannerView.this.banners)
                .setAutoPlay(
                    !CommonUtil.isEmptyCollection(WalkBannerView.this.banners)
                        && WalkBannerView.this.banners.size() > 1)
                .setCanLoop(
                    !CommonUtil.isEmptyCollection(WalkBannerView.this.banners)
                        && WalkBannerView.this.banners.size() > 1)
                .setIntervalTime(5L)
                .start();
          }
        });
    defaultImage.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackMethodHook.onClick(v);
            // With no stored banners, the click asks the presenter to ensure its load hint manager
            // instead of navigating. Otherwise the placeholder acts for the first banner.
            if (CommonUtil.isEmptyCollection(banners)) {
              getPresenter().ensureLoadHintManager();
              return;
            }
            onBannerClick(banners.get(0));
          }
        });
    bannerView.setOnItemClickL(
        new BaseBanner.OnItemClickL() {
          @Override
          public void onItemClick(int position) {
            // The position is checked against the banners field, whose contents setBanners may
            // have changed since the carousel last received data.
            if (CommonUtil.isIndexOutOfBounds(banners, position)) {
              return;
            }
            Banner banner = banners.get(position);
            onBannerClick(banner);
          }
        });
  }

  /**
   * 停止轮播.
   */
  public void refreshCarousel() {
    // Only halts playback. In this code, only updateBanners and the BannerHelper ready callback
    // start it again.
    if (!CommonUtil.isNullObject(bannerView)) {
      bannerView.stopPlay();
    }
  }
}
