/*
 * Builds the home walking page: it inflates the layout and wires the pull-to-refresh layout, the
 * app bar, the walk list adapter and the rank tab pager, then forwards user actions to
 * WalkPagePresenter. Data comes back through public setters such as showWalkInfo, setHomeBanner,
 * showLuckBubbles and setRankPages, which push it into the WalkAdapter or the view pager. The
 * fields walkInfo, homeBannerList and needForceRefresh carry state between calls. showWalkInfo
 * uses them to choose between a forced rebuild of the first row through refreshStep and a plain
 * adapter update. updateFirstItem then copies walkInfo and homeBannerList into the first two list
 * rows. Several steps wait on one-shot callbacks for skin shown, position cache ready and app
 * config loaded, and each callback unregisters itself on its first call.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smarttablayout.SmartTabLayout;
import com.melrivik.core.common.widget.viewpage.ViewPageItem;
import com.melrivik.core.common.widget.viewpage.CustomViewPager;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.redpacket.view.CatHeaderView;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.adapter.WalkAdapter;
import com.peltebex.luckycat.business.walk.presenter.WalkPagePresenter;
import com.peltebex.luckycat.business.walk.service.StepServiceManager;
import com.peltebex.luckycat.business.walk.step.SkinStyler;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.LayoutWaiter;
import com.peltebex.luckycat.common.widget.flingappbarlayout.AppBarLayout;
import com.peltebex.luckycat.common.widget.flingappbarlayout.MyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(WalkPagePresenter.class)
public class WalkPageView extends FrameLayoutWrapper<WalkPagePresenter> {
    /**
     * 5 * 60 * 1000 = 300000 ms; onPageShown requests walk data again only when at least this long
     * has passed since the previous show.
     */
    private static final int REFRESH_INTERVAL = 5 * 60 * 1000;
    /**
     * Sentinel for updateFirstItem: when passed this value, the first row keeps its current
     * bleCode instead of being overwritten.
     */
    private static final int NO_BLE_CODE = Integer.MAX_VALUE;
    private RelativeLayout topInfoLayout;
    private com.peltebex.luckycat.common.widget.flingappbarlayout.MyRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private SmartTabLayout tabLayout;
    private CustomViewPager viewPager;
    private CatHeaderView headerView;
    private RecyclerView recyclerView;
    private TextView makeMoneyText;
    private WalkAdapter adapter;
    private WalkInfo walkInfo;
    private FrameLayout promptLayout;
    private TextView promptText;
    private ArrayList<Banner> homeBannerList;
    /**
     * Starts at 0, so on the first onPageShown the elapsed time equals the current epoch millis,
     * far above REFRESH_INTERVAL, and walk data is always requested.
     */
    private long lastShowTime = 0;
    /**
     * Set by showDefaultWalkInfo so that the next showWalkInfo takes the forced rebuild path;
     * showWalkInfo clears it after that rebuild.
     */
    private boolean needForceRefresh = false;
    private LuckFloatView luckFloatView;

    public WalkPageView(Context context) {
        super(context);
    }

    public WalkPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WalkPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        layoutInflater.inflate(R.layout.view_walk_page, this);
        appBarLayout = (AppBarLayout) findView(R.id.app_bar);
        tabLayout = (SmartTabLayout) findView(R.id.stl_rank);
        viewPager = (CustomViewPager) findView(R.id.cvp_rank);
        topInfoLayout = (RelativeLayout) findView(R.id.rl_top_info);
        refreshLayout = (MyRefreshLayout) findView(R.id.srl_walk);
        refreshLayout.g(0.7f);
        refreshLayout.j(0.3f);
        refreshLayout.d(300.0f);
        refreshLayout.d(false);

        headerView = (CatHeaderView) findView(R.id.catHeaderView);
        recyclerView = (RecyclerView) findView(R.id.rlv_walk);
        promptLayout = (FrameLayout) findView(R.id.fl_prompt);
        promptText = (TextView) findView(R.id.tv_prompt);
        makeMoneyText = (TextView) findView(R.id.tv_how_makemoney);
        luckFloatView = (LuckFloatView) findView(R.id.view_luck_float);

        initTabs();

        // The prompt stays hidden until showPrompt receives non-empty text.
        promptLayout.setVisibility(GONE);
        refreshLayout.f(false);
        refreshLayout.b(false);


        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built from the presenter's walk info list, which updateFirstItem later
        // reads through adapter.getData(). The presenter is cast to ItemTypeGenericListener, so a
        // presenter that does not implement it fails here with a ClassCastException.
        adapter = new WalkAdapter(getPresenter().getWalkInfoList(), (ItemTypeGenericListener) getPresenter());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        PrefaceIO.getInstance().setListViewNomatterPos(recyclerView,true);

        // 关联 TabLayout 和 ViewPager
        viewPager.setStlTitle(tabLayout);
        // Runs after the pager has been linked to the tab strip.
        getPresenter().initPages();
    }


    @Override
    protected void initData() {
        getPresenter().registerBleListener();
        getPresenter().registerWalkStateListener();
        getPresenter().registerWalkListener();
        // The callback unregisters itself on its first run, so banners and banner push are
        // requested once for this registration. The null check covers a presenter that is gone by
        // the time the cache fires.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                if (CommonUtil.isNull(getPresenter())) {
                    return;
                }
                getPresenter().requestBanners();
                getPresenter().requestBannerPush(true);
            }
        });
    }

    @Override
    protected void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (CommonUtil.isNull(headerView)){
                    return;
                }

                // The header is shown only while the offset is zero or positive; for example, an
                // offset of -10 during a collapse hides it.
                headerView.setVisibility(i >= 0 ? VISIBLE : GONE);
            }
        });

        makeMoneyText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                getPresenter().openWalkHistory();
            }
        });
        // 下拉刷新
        refreshLayout.a(new com.melrivik.core.common.widget.smartrefresh.layout.b.d() {
            // Pull-to-refresh restarts the step service, toggles the walk timer, reloads banners
            // and re-reads the header status. The refresh indicator is settled later in
            // finishRefreshing, once showWalkInfo or resetRefresh runs.
            @Override
            public void b(j refreshLayout) {
                StepServiceManager.getInstance().refresh();
                requestWalkData();
                getPresenter().requestBanners();
                if (!CommonUtil.isNull(headerView)) {
                    headerView.getRerStatus();
                }
            }
        });
        // Giving the prompt a click listener makes it clickable, so taps on it are consumed and do
        // not reach the views underneath.
        promptLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
            }
        });

        viewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getPresenter().selectPage(position);
            }
        });
    }

    /**
     * The adapter gets the list as passed in, and a separate copy is kept in homeBannerList for
     * updateFirstItem. A null or empty list leaves homeBannerList empty but non-null.
     */
    public void setHomeBanner(ArrayList<Banner> list){
        if (!CommonUtil.isNull(adapter)){
            adapter.updateBanners(list);
        }
        if (homeBannerList == null){
            homeBannerList = new ArrayList<>();
        }
        homeBannerList.clear();
        if (!CommonUtil.isEmpty(list)){
            homeBannerList.addAll(list);
        }
    }

    /**
     * 设置悬浮banner
     */
    public void setLuckFloatBanner(Banner banner) {
        if (CommonUtil.isNull(luckFloatView) || CommonUtil.isNull(recyclerView)) {
            return;
        }
        luckFloatView.setData(banner);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) luckFloatView.getLayoutParams();
        // Waits for the list to be laid out, because row tops read before layout are not yet their
        // final positions.
        LayoutWaiter.create().whenLaidOut(recyclerView, new LayoutWaiter.LayoutListener() {
            @Override
            public void onLaidOut(View view) {
                if (CommonUtil.isNull(adapter) || CommonUtil.isEmpty(adapter.getData())) {
                    setFloatViewDefaultLocation(layoutParams);
                    return;
                }
                // Adapter position 1 is the row that updateFirstItem fills with banners. The float
                // view sits 26dp above that row: for a row top of 800px at a density of 3, the
                // margin is 800 - 78 = 722.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(1);
                if (CommonUtil.isNull(viewHolder)) {
                    setFloatViewDefaultLocation(layoutParams);
                    return;
                }
                View view1 = viewHolder.itemView;
                if (CommonUtil.isNull(view1)) {
                    setFloatViewDefaultLocation(layoutParams);
                    return;
                }
                layoutParams.topMargin = view1.getTop() - DensityUtils.dip2px(26.0f);
            }
        });
    }

    private void setFloatViewDefaultLocation(FrameLayout.LayoutParams layoutParams) {
        if (CommonUtil.isNull(layoutParams)) {
            return;
        }
        // Fallback position: a 2340px screen gives 2340 / 1.5 = 1560, while a 1920px screen is not
        // above 1920 and gives 1920 / 2 = 960.
        int screenHeight = DensityUtils.getScreenHeight(context);
        if (screenHeight > 1920) {
            layoutParams.topMargin = (int) (screenHeight / 1.5f);
        } else {
            layoutParams.topMargin = (int) (screenHeight / 2.0f);
        }
    }

    public void initTabs(){
        // A one-shot listener that applies the skin styling to the top bar and the how-to text the
        // first time the skin is shown.
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                SkinManager2.getInstance().removeListener(this);
                SkinStyler.setStatusBarBackground(topInfoLayout);
                SkinStyler.applyHowMakeMoneyStyle(makeMoneyText);
            }
        });
    }

    /**
     * 重置刷新状态
     */
    public void resetRefresh(){
        // Shares finishRefreshing, so resetting also refreshes the rank pages.
        finishRefreshing();
    }

    /**
     * 完成刷新
     */
    private void finishRefreshing() {
        // finishRefreshing runs at the start of every showWalkInfo, so each arrival of walk data
        // also refreshes the rank pages.
        getPresenter().refreshPages();
        if (!CommonUtil.isNull(refreshLayout)) {
            refreshLayout.f();
            refreshLayout.g();
        }
    }

    public void requestWalkData() {
        getPresenter().toggleWalkTimer();
    }

    public void showWalkInfo(WalkInfo walkInfo) {
        finishRefreshing();
        if (CommonUtil.isNull(walkInfo)) {
            return;
        }
        // Captured before the field is overwritten, so this is true only for the first non-null
        // walk info the view receives.
        boolean walkInfoEmpty = CommonUtil.isNull(this.walkInfo);
        this.walkInfo = walkInfo;
        promptLayout.setVisibility(GONE);
        // Forced path: the first row is rebuilt through refreshStep, with the tip style taken from
        // the presenter's ensureLoadHintManager and NO_BLE_CODE so the row's bleCode is kept.
        if(needForceRefresh || walkInfoEmpty){
            this.walkInfo.setNeedForce(true);
            refreshStep(getPresenter().ensureLoadHintManager(),NO_BLE_CODE);
            needForceRefresh = false;
        }else {
            this.walkInfo.setNeedForce(false);
            adapter.updateWalkInfo(walkInfo);
        }
    }

    /**
     * Does nothing unless the list has at least two rows. Row 0 is reset to display type 0 and
     * filled from the walkInfo field, and row 1 receives homeBannerList.
     */
    private void updateFirstItem(boolean showBleSearchingTip,int bleCode,boolean needForceRefresh) {
        if (CommonUtil.isNull(adapter)) {
            return;
        }
        List<WalkInfo> walkInfoList = adapter.getData();
        if (CommonUtil.isEmpty(walkInfoList) || walkInfoList.size() < 2) {
            return;
        }
        WalkInfo firstItem = walkInfoList.get(0);
        firstItem.setDisPlayType(0);
        firstItem.setBleStyle(showBleSearchingTip);
        if (bleCode != NO_BLE_CODE){
            firstItem.setBleCode(bleCode);
        }

        if (!CommonUtil.isNull(walkInfo)){
            // The step text comes from WalkManager's live count, not from walkInfo's own step; a
            // count of 1234 becomes "1234".
            firstItem.setStep(WalkManager.getInstance().getStepCount()+"");
            firstItem.setBtnText(walkInfo.getBtnText());
            firstItem.setDistance(walkInfo.getDistance());
            firstItem.setTime(walkInfo.getTime());
            firstItem.setKcal(walkInfo.getKcal());
            firstItem.setLuckBubbleList(walkInfo.getLuckBubbleList());
            firstItem.setTvTipText(walkInfo.getTvTipText());
            firstItem.setLevel(walkInfo.getLevel());
            firstItem.setCanGetStepAward(walkInfo.isCanGetStepAward());
            firstItem.setNextStep(walkInfo.getNextStep());
            firstItem.setNeedForce(walkInfo.isNeedForce());
        }

        // This local walkInfo shadows the field and refers to row 1, the banner row.
        WalkInfo walkInfo = walkInfoList.get(1);
        walkInfo.setBannerList(homeBannerList);
        // Two rows changed, so the whole adapter is notified.
        adapter.notifyDataSetChanged();
    }

    public void setStepData(Integer realStepCount, String routeStep) {
        if (realStepCount == null) {
            return;
        }
        if (!CommonUtil.isNull(adapter)){
            adapter.updateWalkState(realStepCount,routeStep);
        }
    }

    /**
     * 提示信息
     *
     * @param promptContent 提示内容
     */
    public void showPrompt(String promptContent) {
        if (CommonUtil.isNull(promptLayout) || CommonUtil.isEmpty(promptContent)) {
            return;
        }
        promptLayout.setVisibility(VISIBLE);
        promptText.setText(promptContent);
    }

    public void showLuckBubbles(ArrayList<LuckBubble> luckBubbles) {
        // An empty or null list is ignored, so the bubbles already shown stay as they are.
        if (CommonUtil.isEmpty(luckBubbles)){
            return;
        }
        if (!CommonUtil.isNull(adapter)){
            adapter.updateBubbles(luckBubbles);
        }
    }

    public void showBannerPush(BannerPushJump push,boolean canShow){
        if (!CommonUtil.isNull(adapter)){
            adapter.updateBannerJump(push,canShow);
        }
    }

    public void showRankInfo(RankInfo rankInfo) {
        if(CommonUtil.isNull(adapter)){
            return;
        }
        if (CommonUtil.isNull(rankInfo)) {
            // With no rank info, the tips are cleared to empty strings rather than left stale.
            adapter.updateTips("","");
            return;
        }
        adapter.updateTips(rankInfo.getUsercnt(),rankInfo.getExceed());
    }


    public void setRankPages(ArrayList<? extends ViewPageItem> pages, int targetPosition) {
        if (CommonUtil.isNull(viewPager)) {
            return;
        }
        viewPager.setPages(pages, targetPosition);
    }

    /**
     * The update waits until the skin is shown. The listener removes itself, so each call to
     * refreshStep produces exactly one updateFirstItem.
     */
    public void refreshStep(final boolean showBleTipStyle,final int bleCode) {
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                SkinManager2.getInstance().removeListener(this);
                updateFirstItem(showBleTipStyle,bleCode,SkinManager2.getInstance().hasSkin());
            }
        });
    }

    public void requestRankInfo(RankInfo rankInfo) {
        getPresenter().updateRank(rankInfo,true);
    }


    @Override
    public void onViewResume() {
        if (!CommonUtil.isNull(adapter)){
            // On resume the adapter and header are resumed before super; onViewPause mirrors this
            // by calling super first.
            adapter.resumeWalk();
        }
        if (!CommonUtil.isNull(headerView)){
            headerView.onViewResume();
        }
        super.onViewResume();
    }

    @Override
    public void onViewPause() {
        super.onViewPause();
        if (!CommonUtil.isNull(adapter)){
            adapter.pauseWalk();
        }
        if (!CommonUtil.isNull(headerView)){
            headerView.onViewPause();
        }
    }

    public void onPageHidden() {
        getPresenter().resumeWalkPage();
    }

    public void onPageShown() {
        EventTracker.reportActivity("mop_10073", "", "show");

        long time = System.currentTimeMillis() - lastShowTime;
        if (time >= REFRESH_INTERVAL) {
            requestWalkData();
        }
        // Updated on every show, so the interval is measured from the last show. For example,
        // shows at 0 and 4 minutes request nothing at 4, but a show at 9 minutes (5 minutes later)
        // does.
        lastShowTime = System.currentTimeMillis();
        getPresenter().onStart();
        // Registers a fresh one-shot config callback on every show.
        observeAppConfig();
        // Looked up by id each time and null-checked, since the layout may not contain the weather
        // view.
        WeatherView weatherView = (WeatherView) findView(R.id.view_weather);
        if (!CommonUtil.isNull(weatherView)) {
            weatherView.refreshOnShown();
        }
    }

    public void showDefaultWalkInfo(){
        // Placeholder data with step "0", shown until the real data arrives.
        WalkInfo walkInfo = new WalkInfo();
        walkInfo.setStep("0");
        walkInfo.setBtnText("继续努力");
        showWalkInfo(walkInfo);
        // Set after showWalkInfo, so the real data fetched by requestWalkData also takes the
        // forced rebuild path.
        needForceRefresh = true;
        requestWalkData();

        // Banner push is requested here only for VIP users.
        if (UserManager.getInstance().isVip()){
           getPresenter().requestBannerPush(true);
        }
    }

    /**
     * The location was just granted on a rank tab: the weather, which needs it, shows now.
     */
    public void onPageIdle(){
        WeatherView weatherView = (WeatherView) findView(R.id.view_weather);
        if (!CommonUtil.isNull(weatherView)) {
            weatherView.ensureVisible();
        }
    }

    /**
     * Reloads the home banners (the page is shown again).
     */
    public void refreshData() {
        getPresenter().requestBanners();
    }

    public void onPageStopped(){
        getPresenter().onPause();
    }

    private void observeAppConfig(){
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                unregisterSelf();
                // Closed only when a config exists and reports the home as not open; a null config
                // leaves the header and the how-to text visible.
                boolean isClose = !CommonUtil.isNull(appConfig) && !appConfig.isHomeOpen();
                if (!CommonUtil.isNull(headerView)){
                    headerView.setVisibility(isClose ? GONE : VISIBLE);
                }
                if (!CommonUtil.isNull(makeMoneyText)){
                    makeMoneyText.setVisibility(isClose ? GONE : VISIBLE);
                }
            }

            private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
            }
        });
    }

}
