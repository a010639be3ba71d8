/*
 * Shows a paged list of groups of one type, optionally filtered by a search keyword, as a pager
 * page. A load starts from onPageSelected (on the first selection, or after setNeedRefresh(true))
 * or from refresh(), and it continues through the adapter's load-more callback. Both routes go
 * through loadGroups, which keeps the page number, a loading flag and a request sequence so that
 * only the newest response reaches showGroups. showGroups replaces or appends to the list the
 * adapter holds, shows or hides the empty hint and tells the adapter whether more pages remain.
 * Item taps are throttled to one per second and open the group detail page.
 */
package com.peltebex.luckycat.business.group.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.viewpage.BasePageView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupSearchAdapter;
import com.peltebex.luckycat.business.group.api.GroupMiscApi;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerGroupSearchInfo;

import java.util.ArrayList;

import okhttp3.Response;

public class GroupSearchPage extends BasePageView {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private GroupSearchAdapter adapter;
    private String title;
    private String groupType;
    private String keyword;
    /**
     * Allocated here and again in initView. The adapter is bound to the initView list, which
     * showGroups clears and fills in place.
     */
    private ArrayList<GroupInfo> groups = new ArrayList<>();
    /**
     * True until the first selection has loaded data. setNeedRefresh can set it again so that the
     * next selection reloads.
     */
    private boolean needRefresh = true;

    /**
     * Page number of the last request, starting at 1. A failed load-more moves it back by one.
     */
    private int page = 1;
    private long lastRefreshTime; // 上次刷新时间
    private boolean loading; // 加载状态
    /**
     * Raised by one for each request. A callback whose captured seq no longer equals this value is
     * discarded.
     */
    private int requestSeq; // 最新请求序号
    private long lastItemClickTime; // 上次item点击时间

    public GroupSearchPage(FragmentActivity context, Type data) {
        super(context, data);
        groupType = data.getType();
        title = data.getTitle();
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_group_type;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        groups = new ArrayList<>();
        recyclerView = findView(rootView, R.id.rv_group);
        emptyView = findView(rootView, R.id.tv_empty);
        adapter = new GroupSearchAdapter(groups, groupType);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The event is reported before the throttle check, so every rapid tap is still
                // reported.
                EventTracker.reportActivity("mop_104914", "", "click");
                // Taps within 1000 ms of the last accepted tap are ignored. For example, a tap at
                // 1500 ms after one accepted at 1000 ms gives 500 < 1000 and is dropped.
                if (System.currentTimeMillis() - lastItemClickTime < 1000L) {
                    return;
                }
                lastItemClickTime = System.currentTimeMillis();
                if (ObjectUtils.isEmpty(groups) || position < 0 || position >= groups.size()) {
                    return;
                }
                GroupInfo info = groups.get(position);
                onGroupClick(info);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Load-more asks for the next page with the current keyword.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadGroups(groupType, false, keyword);
            }
        }, recyclerView);
    }

    /**
     * 点击事件
     */
    private void onGroupClick(GroupInfo info) {
        if (ObjectUtils.isEmpty(info)) {
            return;
        }
        // 跳转到组队信息详情页
        IntentNavigator.openGroupInfo(getContext(), info);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public String getPageKey() {
        return buildPageKey(title, groupType);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onPageSelected() {
        // 超过30s后自动滚动到顶
        long currentTime = System.currentTimeMillis();
        // A lastRefreshTime of 0 means this is the first selection, so nothing scrolls.
        // Re-selecting 45 s after the last selection jumps to the top, while 20 s does not.
        if (lastRefreshTime != 0 && (currentTime - lastRefreshTime > 30 * 1000) && !ObjectUtils.isEmpty(recyclerView)) {
            recyclerView.scrollToPosition(0);
        }
        // Updated on every selection, even when no reload happens, so the 30 s window counts from
        // the last selection.
        lastRefreshTime = currentTime;

        // Only the first selection, or one after setNeedRefresh(true), triggers a reload.
        if (needRefresh) {
            refresh();
            needRefresh = false;
        }
        reportClick();
    }

    private void reportClick() {
        String eId = "";
        // Only the hot and new types have an event id. Other types leave eId blank and report
        // nothing.
        if (StringUtils2.isEqual(groupType, "group_type_hot")) {
            eId = "mop_104912";
        } else if (StringUtils2.isEqual(groupType, "group_type_new")) {
            eId = "mop_104913";
        }
        if (ObjectUtils.isBlank(eId)) {
            return;
        }
        EventTracker.reportActivity(eId, "", "click");
    }

    @Override
    public void setKeyword(String keyword) {
        // Only stores the keyword for the next load and does not reload by itself.
        this.keyword = keyword;
    }

    @Override
    public void setNeedRefresh(boolean needClear) {
        // Only sets up the reload for the next onPageSelected and clears nothing by itself.
        this.needRefresh = needClear;
    }

    @Override
    public void refresh() {
        loadGroups(groupType, true, keyword);
    }

    /**
     * 加载数据
     *
     * @param type 组队类型
     */
    private void loadGroups(String type, boolean refresh, String keyword) {
        // One load-more at a time. A load-more arriving while a request is in flight is
        // dropped; a refresh replaces the request in flight, whose result is then ignored.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        // seq is captured as a final local so that each callback can compare it with the newest
        // requestSeq.
        final int seq = ++requestSeq;
        if (refresh) {
            // A refresh starts again at page 1, and load-more advances first, for example from
            // page 2 to page 3 before the request is sent.
            page = 1;
        } else {
            page++;
        }
        GroupMiscApi.getInstance().searchGroups(hashCode(), type, page, keyword,
                new ResponseCallback<ServerGroupSearchInfo, ArrayList<GroupInfo>>() {
                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // A superseded response returns without resetting loading, because the
                        // newer request now owns that flag.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A failure is shown like an empty result. A refresh clears the list, and
                        // a load-more tells the adapter that no more data remains.
                        showGroups(null, refresh);
                        loading = false;
                        // Undoes the page advance so the next load-more asks for the same page
                        // again. For example, a failed page 3 leaves page at 2.
                        if (!refresh && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<GroupInfo> groupInfos, ServerGroupSearchInfo serverGroupSearchInfo, Response response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The flag is reset after showing, so a load-more triggered during
                        // showGroups is still refused.
                        showGroups(groupInfos, refresh);
                        loading = false;
                    }
                });
    }

    /**
     * 展示数据
     */
    private void showGroups(ArrayList<GroupInfo> list, boolean refresh) {
        // 整块处理好加载情况
        if (ObjectUtils.isEmpty(adapter)) {
            // Responses that arrive before initView has built the adapter are dropped.
            return;
        }
        if (!ObjectUtils.isEmpty(emptyView)) {
            // The hint is hidden first, and only a refresh with no results and a non-blank keyword
            // shows it again.
            emptyView.setVisibility(View.GONE);
        }
        if (refresh) {
            groups.clear();
            if (!ObjectUtils.isEmpty(list)) {
                groups.addAll(list);
            }
            // setNewData gets the same groups list the adapter was built with.
            adapter.setNewData(groups);

            if (ObjectUtils.isEmpty(list) && !ObjectUtils.isBlank(keyword) && !ObjectUtils.isEmpty(emptyView)) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Without a keyword, a non-empty first page leaves load-more open. With a keyword,
            // load-more always ends after the first page.
            if (ObjectUtils.isBlank(keyword)) {
                if (ObjectUtils.isEmpty(list)) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            // 底部刷新
            if (!ObjectUtils.isEmpty(list)) {
                // Appends to the list the adapter already holds. An empty or failed page ends
                // load-more instead.
                groups.addAll(list);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
