/*
 * Renders a group's detail screen and forwards user actions to GroupInfoPresenter2. initView binds
 * the views and sets up a horizontal list of operations. initData reads a GroupInfo from the
 * intent and closes the screen if it is missing or has no id. Otherwise it clears GroupDataManager
 * and asks the presenter to load data and fetch a share URL. The presenter then calls back into
 * bindGroupInfo, updateOperates and setTabs. groupInfo starts as the intent value and is replaced
 * by each bindGroupInfo call. operateTypes is the same list the adapter displays, so it is changed
 * in place.
 */
package com.peltebex.luckycat.business.group.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.simplifyspan.SimplifySpan;
import com.melrivik.core.common.widget.simplifyspan.unit.TextSpan;
import com.melrivik.core.common.widget.smarttablayout.SmartTabLayout;
import com.melrivik.core.common.widget.viewpage.CustomViewPager;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupInfoOperateAdapter;
import com.peltebex.luckycat.business.group.presenter.GroupDataManager;
import com.peltebex.luckycat.business.group.presenter.GroupInfoPresenter2;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.ClipboardUtils;
import com.peltebex.luckycat.common.widget.flingappbarlayout.AppBarLayout;

import java.util.ArrayList;

@RequiresPresenter(GroupInfoPresenter2.class)
public class GroupInfoActivity extends BaseWrapperActvity<GroupInfoPresenter2> {

    /**
     * Intent key whose Parcelable GroupInfo value initData requires.
     */
    public static final String EXTRA_GROUP_INFO = "group_info";

    private AppBarLayout appBarLayout;
    private SmartTabLayout tabLayout;
    private CustomViewPager viewPager;

    private CircleImageView headImage;
    private TextView groupNameView;
    private TextView rankView;
    private TextView userCountView;
    private TextView targetView;
    private TextView groupIdView;
    private TextView descView;
    private TextView todayCountView;
    private TextView yesterdayCountView;
    private RecyclerView operateList;
    private View divider;
    private TextView operateView;
    private View operateContainer;

    private GroupInfo groupInfo;
    private GroupInfoOperateAdapter operateAdapter;
    /**
     * Shared with operateAdapter by reference. It is refilled rather than reassigned, so the
     * adapter keeps seeing the current items.
     */
    private ArrayList<Type> operateTypes;

    /**
     * Derived from the role in bindGroupInfo. Together these flags decide whether the apply
     * section is shown and which show event is reported.
     */
    private boolean isOwner = false;
    private boolean isAdmin = false;

    /**
     * Returns an empty string, never null from this check, before any GroupInfo is held.
     */
    public String getGroupId() {
        return ObjectUtils.isNull(groupInfo) ? "" : groupInfo.getGroupId();
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleRes(R.string.group_detail);
        setTitleBackIconRes(R.drawable.ic_black_back);

        appBarLayout = (AppBarLayout) findView(R.id.app_bar);
        tabLayout = (SmartTabLayout) findView(R.id.stl_group_info);
        viewPager = (CustomViewPager) findView(R.id.cvp_rank);
        headImage = (CircleImageView) findView(R.id.civ_head);
        groupNameView = (TextView) findView(R.id.tv_group_name);
        rankView = (TextView) findView(R.id.tv_group_rank);
        userCountView = (TextView) findView(R.id.tv_group_user_count);
        targetView = (TextView) findView(R.id.tv_group_target);
        groupIdView = (TextView) findView(R.id.tv_group_id);
        descView = (TextView) findView(R.id.tv_group_desc);
        todayCountView = (TextView) findView(R.id.tv_today_count);
        yesterdayCountView = (TextView) findView(R.id.tv_yesterday_count);
        operateList = (RecyclerView) findView(R.id.rl_group_operate);
        divider = findView(R.id.v_line_3);
        operateView = (TextView) findView(R.id.tv_operate);
        operateContainer = findView(R.id.v_operate);

        // Links the tab strip to the pager so that tab titles follow the pages given to setTabs.
        viewPager.setStlTitle(tabLayout);

        operateTypes = new ArrayList<>();
        operateAdapter = new GroupInfoOperateAdapter(operateTypes);
        operateList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        operateList.setAdapter(operateAdapter);
    }

    public void bindGroupInfo(GroupInfo info) {
        // A null headImage means initView has not run yet, so the views cannot be filled and the
        // call is ignored.
        if (ObjectUtils.isNull(headImage)) {
            return;
        }
        if (ObjectUtils.isNull(info)) {
            return;
        }
        groupInfo = info;
        // Role "1" and "2" mark members who manage the group
        isOwner = !ObjectUtils.isNull(groupInfo) && StringUtils2.isEqual(info.getRole(), "1");
        isAdmin = !ObjectUtils.isNull(groupInfo) && StringUtils2.isEqual(info.getRole(), "2");
        // An empty avatar URL falls back to a fixed image, and the drawable is used as the
        // placeholder while loading.
        String headUrl = info.getGroupGroupAvr();
        if (ObjectUtils.isEmpty(headUrl)) {
            headUrl = "https://cdn.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.load(context, headImage, headUrl, R.drawable.ic_default_user_head);
        groupNameView.setText(info.getGroupName());
        // Builds one styled line from three colored pieces: a grey prefix, the rank in the accent
        // color, and a grey suffix with the owner's nickname.
        SimplifySpan span = new SimplifySpan();
        span.append(new TextSpan("排名：第").setTextColor(context.getResources().getColor(R.color._999999)));
        span.append(new TextSpan(info.getRank()).setTextColor(context.getResources().getColor(R.color._f19e61)));
        span.append(new TextSpan("名    群主：" + info.getMasterNickname()).setTextColor(context.getResources().getColor(R.color._999999)));
        rankView.setText(span.build());
        // The count and target are formatted into string resources, so each resource must hold a
        // placeholder that matches the value's type.
        userCountView.setText(String.format(context.getString(R.string.group_info_user_count), info.getGroupUsersCount()));
        targetView.setText(String.format(context.getString(R.string.group_info_target_step), info.getGroupTargetStep()));
        descView.setText(info.getGroupDesc());
        todayCountView.setText(String.valueOf(info.getTodayComplete()));
        yesterdayCountView.setText(String.valueOf(info.getYesterdayComplete()));

        // Owners and admins do not see the apply section. Any other role, including an unknown
        // one, sees it.
        operateContainer.setVisibility(isOwner || isAdmin ? View.GONE : View.VISIBLE);
        operateView.setVisibility(isOwner || isAdmin ? View.GONE : View.VISIBLE);
        // Reports a show event with one of two ids, depending on whether the viewer manages the
        // group.
        EventTracker.reportActivity(isOwner || isAdmin ? "mop_104916" : "mop_104943", "", "show");
    }

    public void updateOperates(ArrayList<Type> operates) {
        if (ObjectUtils.isNull(operateList)) {
            return;
        }
        if (ObjectUtils.isNull(operateAdapter)) {
            return;
        }
        // A null list hides the list and its divider. An empty non-null list shows both with no
        // items.
        if (ObjectUtils.isNull(operates)) {
            operateList.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }
        operateList.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // Clearing and refilling the shared list before notifyDataSetChanged keeps the adapter's
        // reference valid.
        operateTypes.clear();
        operateTypes.addAll(operates);
        operateAdapter.notifyDataSetChanged();
    }

    public void setTabs(ArrayList<GroupRankPage> pages, int defaultPosition) {
        if (ObjectUtils.isNull(viewPager)) {
            return;
        }
        viewPager.setPages(pages, defaultPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Takes the group from the launching intent. bindGroupInfo later replaces it with the
        // loaded data.
        if (getIntent() != null) {
            groupInfo = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
        }
        if (ObjectUtils.isNull(groupInfo) || ObjectUtils.isEmpty(groupInfo.getGroupId())) {
            finishIfNeeded(true);
            return;
        }
        // The shared GroupDataManager singleton is cleared before the presenter starts loading
        // this group.
        GroupDataManager.getInstance().clear();
        getPresenter().loadGroupData();
        getPresenter().ensureLoadHintManager();
        getPresenter().fetchShareUrl(false);

        SimplifySpan span = new SimplifySpan();
        span.append(new TextSpan("群ID：").setTextColor(context.getResources().getColor(R.color._999999)));
        span.append(new TextSpan(groupInfo.getGroupId()).setTextColor(context.getResources().getColor(R.color._999999)));
        // The trailing copy label gets its own color. The whole view is clickable, and a click
        // copies only the id.
        span.append(new TextSpan(" 复制").setTextColor(context.getResources().getColor(R.color._0ecdcb)));
        groupIdView.setText(span.build());
    }

    @Override
    protected void initListener() {
        viewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change is forwarded to the presenter so it can act on the selected
                // tab.
                getPresenter().selectTab(position);
            }
        });
        operateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ObjectUtils.isNull(operateTypes)) {
                    return;
                }
                // Guards against positions outside the list, which can occur if the list changes
                // between layout and click.
                if (position < 0 || position >= operateTypes.size()) {
                    return;
                }
                getPresenter().onMenuItemClick(operateTypes.get(position));
            }
        });
        operateView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The click event is reported before the presenter starts the application for the
                // currently held group.
                EventTracker.reportActivity("mop_104944", "", "click");
                getPresenter().applyToGroup(groupInfo);
            }
        });
        groupIdView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // groupInfo can be null only if initData did not finish setting it, so the copy is
                // skipped in that case.
                if (ObjectUtils.isNull(groupInfo)) {
                    return;
                }
                ClipboardUtils.copyToClipboard(context, groupInfo.getGroupId());
                ToastUtils.show(context, "复制成功");
            }
        });
    }

}
