/*
 * Shows one walking leaderboard page in a pager, keyed by the rank type and title from the Type
 * passed in. The presenter loads data, and setRankData lays it out as the user's own row, the
 * ranked entries and a footer row, all in the one list given to the adapter. Each show reports a
 * click event, may scroll back to the top, and reloads when needRefresh is set, including when
 * location permission was granted since the last check. Item clicks and changes to the user's own
 * rank info go out to listeners set by the host.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.viewpage.BaseViewPage;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.adapter.WalkRankAdapter;
import com.peltebex.luckycat.business.walk.presenter.WalkRankPresenter2;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.Type;

import java.util.ArrayList;

/**
 * <pre>
 *     desc  : 步行-排行榜
 * </pre>
 */
@RequiresPresenter(WalkRankPresenter2.class)
public class WalkRankView extends BaseViewPage<WalkRankPresenter2> {

    /**
     * Handed to the adapter in initViews; setRankData and updateLikeState change this same
     * instance in place and then notify the adapter, rather than assigning a new list.
     */
    private ArrayList<RankInfo> rankItems = new ArrayList<>();
    private WalkRankAdapter rankAdapter;
    private String rankType;
    private String rankTitle;
    private boolean locationGranted;
    /**
     * Time of the previous onPageShow in milliseconds; 0 means not shown yet, which skips the
     * scroll-to-top check.
     */
    private long lastVisibleTimeMillis = 0;
    private RecyclerView rankRecycler;
    private OnRankItemClickListener itemClickListener;
    private OnRankInfoChangeListener rankListener;

    public interface OnRankItemClickListener {
        void onItemClick(int position, Object data);
    }

    public interface OnRankInfoChangeListener {
        void onRankInfoChanged(RankInfo info);
    }

    public WalkRankView(FragmentActivity activity, Type type) {
        super(activity, type);
        rankType = type.getType();
        rankTitle = type.getTitle();
        setup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_walk_rank_vp;
    }

    @Override
    protected void initPermissionState() {
        locationGranted = ObjectUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void initViews() {
        rankItems = new ArrayList<>();
        rankRecycler = (RecyclerView) findView(rootView, R.id.rv_rank);
        // The presenter is also cast to the adapter's item listener, so it must implement
        // ItemTypeGenericListener or this cast fails at runtime.
        rankAdapter = new WalkRankAdapter(rankItems, (ItemTypeGenericListener) getPresenter());
        rankRecycler.setLayoutManager(new LinearLayoutManager(activity));
        rankRecycler.setAdapter(rankAdapter);
    }

    @Override
    public String getPageKey() {
        return buildPageKey(rankTitle, rankType);
    }

    @Override
    public String getPageTitle() {
        return rankTitle;
    }

    /**
     * Maps rank types "1" to "4" to click event ids; any other type yields an empty string, which
     * reportClickEvent treats as nothing to report.
     */
    private String getClickEventId() {
        if (StringUtils2.equals(rankType, "1")) {
            return "mop_10484";
        }
        if (StringUtils2.equals(rankType, "2")) {
            return "mop_10485";
        }
        if (StringUtils2.equals(rankType, "3")) {
            return "mop_10486";
        }
        if (StringUtils2.equals(rankType, "4")) {
            return "mop_10487";
        }
        return "";
    }

    private void reportClickEvent() {
        String clickId = getClickEventId();
        if (ObjectUtils.isEmptyString(clickId)) {
            return;
        }
        EventTracker.reportActivity(clickId, "", "click");
    }

    /**
     * Arms a refresh when location permission was granted while the page was away. It does nothing
     * once the grant is already recorded, or for rank types "3" and "4".
     */
    private void checkLocationPermission() {
        if (locationGranted) {
            return;
        }
        if (StringUtils2.equals(rankType, "3") || StringUtils2.equals(rankType, "4")) {
            return;
        }
        boolean armed = ObjectUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (armed) {
            needRefresh = true;
            locationGranted = true;
        }
    }

    @Override
    public void onPageShow() {
        reportClickEvent();
        long nowMillis = System.currentTimeMillis();
        // Scrolls to the first row only on a repeat show more than 30 seconds after the last;
        // shown at 100000 ms and again at 145000 ms gives 45000 > 30000, so it scrolls.
        if (lastVisibleTimeMillis != 0 && ((nowMillis - lastVisibleTimeMillis) > 30 * 1000)) {
            if (!ObjectUtils.isEmpty(rankRecycler)) {
                rankRecycler.scrollToPosition(0);
            }
        }
        lastVisibleTimeMillis = nowMillis;
        // The permission check runs before the needRefresh test so that a grant detected now
        // reloads on this same show; the flag is then cleared so later shows skip the reload.
        checkLocationPermission();
        if (needRefresh) {
            refreshRankData();
            needRefresh = false;
        }
    }

    public String getExposureEventId() {
        if (StringUtils2.equals(rankType, "1")) {
            return "mop_104889";
        }
        if (StringUtils2.equals(rankType, "2")) {
            return "mop_104890";
        }
        if (StringUtils2.equals(rankType, "3")) {
            return "mop_104891";
        }
        if (StringUtils2.equals(rankType, "4")) {
            return "mop_104892";
        }
        return "";
    }

    public String getRankType() {
        return rankType;
    }

    public ArrayList<RankInfo> getRankItems() {
        return rankItems;
    }

    public void dispatchItemClick(int position, RankInfo info) {
        if (ObjectUtils.isEmpty(itemClickListener)) {
            return;
        }
        itemClickListener.onItemClick(position, info);
    }

    public void setItemClickListener(OnRankItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRankListener(OnRankInfoChangeListener listener) {
        rankListener = listener;
    }

    /**
     * Copies the liked flag and like count onto every row with a matching user id, which can
     * include the self row because setRankData gives it the account id.
     */
    public void updateLikeState(RankInfo info) {
        if (ObjectUtils.isEmpty(info) || ObjectUtils.isEmpty(rankItems)) {
            return;
        }
        for (RankInfo item : rankItems) {
            if (StringUtils2.equals(info.getUserId(), item.getUserId())) {
                item.setLiked(info.isLiked());
                item.setLikeNum(info.getLikeNum());
            }
        }
        if (!ObjectUtils.isEmpty(rankAdapter)) {
            rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows come out as the self row (display type 0), the items, then a footer (display type 2):
     * 10 items give 12 rows, and null or empty items give only header and footer, both marked
     * data-empty. Does nothing before initViews creates the adapter.
     */
    public void setRankData(RankInfo myRankInfo, ArrayList<RankInfo> items) {
        if (ObjectUtils.isEmpty(rankAdapter)) {
            return;
        }
        // The listener gets myRankInfo as passed in, possibly null, before the substitute below is
        // made.
        if (!ObjectUtils.isEmpty(rankListener)) {
            rankListener.onRankInfoChanged(myRankInfo);
        }
        rankItems.clear();
        if (ObjectUtils.isEmpty(myRankInfo)) {
            myRankInfo = new RankInfo();
        }
        myRankInfo.setType(rankType);
        myRankInfo.setDisPlayType(0);
        myRankInfo.setDataEmpty(ObjectUtils.isEmpty(items));
        myRankInfo.setUserId(UserManager.getInstance().getAccId());
        myRankInfo.setSelf(true);
        rankItems.add(myRankInfo);

        if (!ObjectUtils.isEmpty(items)) {
            rankItems.addAll(items);
        }

        RankInfo footer = new RankInfo();
        footer.setType(rankType);
        footer.setDisPlayType(2);
        footer.setDataEmpty(ObjectUtils.isEmpty(items));
        rankItems.add(footer);
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshRankData() {
        getPresenter().loadRankData();
    }
}
