/*
 * Shows one ranking list of a group's members in a pager page, with the list kind set by the type
 * key of the Type passed in. The constructor sets title and typeKey before calling init(), and
 * initView reads typeKey when it builds the adapter. setData refills the rankInfos list in place
 * and notifies the adapter, which holds that same list. Tapping a row opens that member's info
 * only after group data has arrived and only when the group role is "1" or "2". Each time the page
 * is selected it reports a click event chosen by the type key.
 */
package com.peltebex.luckycat.business.group.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.viewpage.BasePageView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupInfoVpAdapter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.util.IntentNavigator;

import java.util.ArrayList;

public class GroupRankPage extends BasePageView {

    /**
     * Type keys matched in reportClick. Each one picks a different event id, and any other key
     * reports nothing.
     */
    public static final String TYPE_TODAY = "type_today";
    public static final String TYPE_YESTERTODAY = "type_yestertoday";
    public static final String TYPE_RATE = "type_rate";

    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. setData changes it in place instead of replacing it,
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<RankInfo> rankInfos;
    private GroupInfoVpAdapter adapter;
    /**
     * Stays null until setData runs, and row taps are ignored while it is null.
     */
    private GroupInfo groupInfo;
    private String title;
    private String typeKey;

    public GroupRankPage(FragmentActivity context, Type data) {
        super(context, data);
        title = data.getTitle();
        typeKey = data.getType();
        // Called after both assignments so that the type key is already set for anything init()
        // leads to.
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_group_info_vp;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        rankInfos = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.rv_rank);
        // The adapter gets the same list object that setData later clears and refills, plus the
        // type key.
        adapter = new GroupInfoVpAdapter(rankInfos, typeKey);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come before setData has supplied group info or rows are dropped.
                if (ObjectUtils.isEmpty(groupInfo)
                        || ObjectUtils.isEmpty(rankInfos)) {
                    return;
                }
                // 只有角色为 1 或 2 时可以点击
                if (!StringUtils2.isEqual(groupInfo.getRole(), "1")
                        && !StringUtils2.isEqual(groupInfo.getRole(), "2")) {
                    return;
                }
                // Checks the index, since setData can clear or shorten the list after rows were
                // laid out.
                if (position >= 0 && position < rankInfos.size()) {
                    RankInfo info = rankInfos.get(position);
                    // 跳转
                    IntentNavigator.openGroupUserInfo(context, info);
                }
            }
        });
    }

    @Override
    public String getPageKey() {
        return buildPageKey(title, typeKey);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onPageSelected() {
        // Reports on every selection of the page, not only the first one.
        reportClick();
    }

    private void reportClick() {
        // Stays empty for an unknown type key, and the blank check below then skips reporting.
        String eId = "";
        switch (typeKey) {
            case TYPE_TODAY:
                eId = "mop_104920";
                break;
            case TYPE_YESTERTODAY:
                eId = "mop_104921";
                break;
            case TYPE_RATE:
                eId = "mop_104922";
                break;
            default:
                break;
        }
        if (ObjectUtils.isBlank(eId)) {
            return;
        }
        EventTracker.reportActivity(eId, "", "click");
    }

    public String getTypeKey() {
        return typeKey;
    }

    /**
     * 拿到数据刷新
     */
    public void setData(GroupInfo info, ArrayList<RankInfo> list) {
        groupInfo = info;
        // Handles a call made before initView has created the list.
        if (rankInfos == null) {
            rankInfos = new ArrayList<>();
        }
        // Clearing first means a null or empty list empties the page instead of leaving old rows
        // on screen.
        rankInfos.clear();
        if (!ObjectUtils.isEmpty(list)) {
            rankInfos.addAll(list);
        }
        // The adapter may not exist yet, and then only the list is updated.
        if (!ObjectUtils.isEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }
}
