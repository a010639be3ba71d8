/*
 * Renders the banner row of the walk list (view type 2), choosing for each slot between two
 * alternative banner widgets. Binding a row stores its four banner views in fields and loads the
 * row's banner list. loadBanners can also be called later from outside, but it does nothing until
 * a row has been bound. Loading waits for an AppConfig callback, unregisters it on delivery, then
 * uses the cached setting config plus the home-open flag to decide which views show. The grid
 * variant keeps one adapter and one backing list across loads and refills them in place.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.walk.ui.LRBannerView;
import com.peltebex.luckycat.business.walk.ui.NewBannerView;
import com.peltebex.luckycat.business.walk.ui.WalkBannerView;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;

import java.util.ArrayList;
import java.util.List;

public class WalkBannerProvider extends BaseItemProvider {

    /**
     * These views come from the most recently bound row; loadBanners and the config callback act
     * on that row only.
     */
    private RecyclerView recyclerView;
    private LRBannerView lrBannerView;
    private WalkBannerView walkBannerView;
    private NewBannerView newBannerView;
    private WalkGridBannerAdapter gridAdapter;

    /**
     * Backing list owned by the grid adapter. It is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    private ArrayList<Banner> bannerList = new ArrayList<>();

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        WalkInfo walkInfo = (WalkInfo) item;
        bindHolder(helper, walkInfo, position);
    }

    public void bindHolder(BaseViewHolder helper, final WalkInfo item, final int position) {
        recyclerView = helper.getView(R.id.rlv_banner);
        lrBannerView = helper.getView(R.id.lr_banner);
        walkBannerView = helper.getView(R.id.walk_banner_view);
        newBannerView = helper.getView(R.id.new_banner_view);
        // This local shadows the field. An empty list skips loading and leaves the views as they
        // were.
        ArrayList<Banner> bannerList = item.getBannerList();
        if (!CommonUtil.isEmpty(bannerList)) {
            loadBanners(bannerList);
        }
    }

    public void loadBanners(final ArrayList<Banner> bannerList) {
        // Any missing view aborts the load, which is the case before the first bind.
        if (CommonUtil.isNull(recyclerView) || CommonUtil.isNull(lrBannerView) || CommonUtil.isNull(walkBannerView)) {
            return;
        }
        if (CommonUtil.isNull(newBannerView)) {
            return;
        }
        // Rendering is deferred until app config arrives; the bannerList captured here is what the
        // callback will show.
        AppConfigCache.getInstance().register(new AppConfigCallback() {

            private void unregisterListener() {
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                // Unregistering inside the callback means each registration handles a single
                // config delivery.
                unregisterListener();
                // A null config counts as on. Only a non-null config with home closed sets isOff,
                // which forces both slots to type "1".
                boolean isOff = !CommonUtil.isNull(appConfig) && !appConfig.isHomeOpen();
                applyBannerConfig(bannerList, isOff);
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.item_walk_banner;
    }

    @Override
    public int viewType() {
        // Rows whose WalkInfo display type is 2 are rendered by this provider.
        return 2;
    }

    private void applyBannerConfig(ArrayList<Banner> bannerList, final boolean isOff) {
        SettingConfig config = SettingsCache.getInstance().getSettingConfig();
        // Both types default to "1". A missing setting config, an empty value, or isOff all fall
        // back to it; for example, a grid type "2" from settings with isOff true ends as "1".
        String gridBannerType = "1";
        String centerBannerType = "1";
        if (!CommonUtil.isNull(config)) {
            gridBannerType = config.getGridBannerType();
            centerBannerType = config.getCenterBannerType();
        }
        if (CommonUtil.isTextEmpty(gridBannerType)) {
            gridBannerType = "1";
        }
        if (isOff) {
            gridBannerType = "1";
        }
        if (CommonUtil.isTextEmpty(centerBannerType)) {
            centerBannerType = "1";
        }
        if (isOff) {
            centerBannerType = "1";
        }
        // Grid type "1" shows the left-right banner view; any other value shows the horizontal
        // grid list instead.
        if (StringUtils2.equals(gridBannerType, "1")) {
            recyclerView.setVisibility(View.GONE);
            lrBannerView.setVisibility(View.VISIBLE);
            lrBannerView.setBanners(bannerList, isOff);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lrBannerView.setVisibility(View.GONE);
            setupGridBanners(bannerList);
        }
        // Center type "1" shows the carousel view. Any other value hides the carousel, calls
        // refreshCarousel on it, and shows the new banner view.
        if (StringUtils2.equals(centerBannerType, "1")) {
            walkBannerView.setVisibility(View.VISIBLE);
            newBannerView.setVisibility(View.GONE);
            walkBannerView.setBanners(bannerList, isOff);
        } else {
            walkBannerView.setVisibility(View.GONE);
            walkBannerView.refreshCarousel();
            newBannerView.setVisibility(View.VISIBLE);
            newBannerView.setBanners(bannerList);
        }
    }

    private void setupGridBanners(ArrayList<Banner> bannerList) {
        if (CommonUtil.isNull(recyclerView)) {
            return;
        }
        if (CommonUtil.isEmpty(bannerList)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // 只取位置为"8"的广告
        List<Banner> walkSideBanners = new ArrayList<>();
        for (Banner value : bannerList) {
            if (StringUtils2.equals("8", value.getLocation())) {
                walkSideBanners.add(value);
            }
        }
        if (null == this.bannerList) {
            this.bannerList = new ArrayList<>();
        }
        // The adapter and the horizontal layout manager are created on the first grid load only,
        // then reused.
        if (null == gridAdapter) {
            gridAdapter = new WalkGridBannerAdapter(this.bannerList);
            LinearLayoutManager manager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(gridAdapter);
        }
        this.bannerList.clear();
        if (!CommonUtil.isEmpty(walkSideBanners)) {
            // At most five matching banners are kept; with seven matches, only the first five
            // reach the grid.
            if (walkSideBanners.size() > 5) {
                this.bannerList.addAll(walkSideBanners.subList(0, 5));
            } else {
                this.bannerList.addAll(walkSideBanners);
            }
        }
        // A full refresh is needed because the list was mutated in place, and each grid item's
        // width depends on the item count.
        gridAdapter.notifyDataSetChanged();
    }
}
