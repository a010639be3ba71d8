/*
 * Shows one rank tab page inside the walk page's pager. It lists the user's own group as the first
 * row, other groups below it, and a "see more" footer. WalkRankPresenter supplies the data through
 * setGroupData and handles clicks and refreshes. Page selection applies any pending refresh and
 * may scroll the list back to the top.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.viewpage.BasePagerView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.adapter.WalkRankGroupAdapter;
import com.peltebex.luckycat.business.walk.presenter.WalkRankPresenter;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.click.DebouncedClickListener;

import java.util.ArrayList;

@RequiresPresenter(WalkRankPresenter.class)
public class WalkRankPageView extends BasePagerView<WalkRankPresenter> {
    private RecyclerView recyclerView;
    private View footView;
    private WalkRankGroupAdapter rankAdapter;

    private String typeKey;
    private String titleText;

    /**
     * The adapter holds the list created in initViews, so setGroupData clears and refills it in
     * place rather than assigning a new list.
     */
    private ArrayList<GroupInfo> rankItems = new ArrayList<>();
    private TextView seeMoreView;
    private boolean needRefresh;
    private long lastRefreshTime = 0;

    public WalkRankPageView(FragmentActivity fragmentActivity, Type type) {
        super(fragmentActivity, type);
        // Type and title are stored before init() runs.
        typeKey = type.getType();
        titleText = type.getTitle();
        init();
    }

    @Override
    public String getPageId() {
        return buildPageId(titleText, typeKey);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_walk_rank_vp;
    }

    @Override
    protected View getContentView() {
        return null;
    }


    @Override
    protected void initViews() {
        rankItems = new ArrayList<>();
        recyclerView = (RecyclerView) findView(rootView, R.id.rv_rank);
        rankAdapter = new WalkRankGroupAdapter(rankItems, (ItemTypeGenericListener) getPresenter());
        footView = LayoutInflater.from(activity).inflate(R.layout.item_rank_group_foot_view, null);
        seeMoreView = (TextView) footView.findViewById(R.id.tv_see_more);

        rankAdapter.addFooterView(footView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(rankAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The debounced listener reports the click event and opens the group list.
        seeMoreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getPresenter().reportEvent("mop_104904", "click");
                getPresenter().openMoreGroups();
            }
        });
    }

    @Override
    public String getTabTitle() {
        // 每个页面独立设定 TabTitle
        return titleText;
    }

    @Override
    public void refresh() {
        getPresenter().refreshRank();
    }

    private void reportEntryClick() {
        EventTracker.reportActivity("mop_104896", "", "click");
    }

    @Override
    public void onPageSelected() {
        getPresenter().onSelected();
        reportEntryClick();
        long now = System.currentTimeMillis();
        // Scrolls back to the top only when this is not the first selection (lastRefreshTime is
        // not 0) and more than 30000 ms have passed since the last one. Reselecting after 45 s
        // scrolls to the top; after 10 s the position is kept.
        if ((now - lastRefreshTime) > (30 * 1000) && lastRefreshTime != 0 && !ObjectUtils.isNull(recyclerView)) {
            recyclerView.scrollToPosition(0);
        }
        // Records the time of selection, not of a refresh.
        lastRefreshTime = now;
        // needRefresh is a one-shot flag: the first selection after setNeedRefresh(true) refreshes
        // and then clears it.
        if (needRefresh) {
            refresh();
            needRefresh = false;
        }
    }

    /**
     * @param needRefresh 是否需要刷新，true 为需要
     */
    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getTypeKey() {
        return typeKey;
    }


    /**
     * Row 0 is always the user's group, replaced by an empty GroupInfo when null and forced to
     * display type 0, followed by any other groups.
     */
    public void setGroupData(GroupInfo groupInfo, ArrayList<GroupInfo> groups) {
        if (ObjectUtils.isNull(rankAdapter)) {
            return;
        }
        rankItems.clear();
        if (ObjectUtils.isNull(groupInfo)){
            groupInfo = new GroupInfo();
        }
        groupInfo.setDisPlayType(0);
        rankItems.add(groupInfo);
        if (!ObjectUtils.isEmpty(groups)) {
            rankItems.addAll(groups);
        }
        rankAdapter.notifyDataSetChanged();

        getPresenter().onGroupDataChanged(groupInfo,groups);

        if (!ObjectUtils.isNull(seeMoreView)) {
            // The "show" event is reported whenever the footer was hidden before this update.
            if (seeMoreView.getVisibility() == View.GONE){
                getPresenter().reportEvent("mop_104904", "show");
            }

            // The footer is visible only when other groups exist.
            seeMoreView.setVisibility(ObjectUtils.isEmpty(groups) ? View.GONE : View.VISIBLE);
        }
    }
}
