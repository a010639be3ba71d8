/*
 * Runs the group search screen. It binds its views, then asks the presenter (obtained through
 * getPresenter) to load the user's own group and the banners. The presenter reports back through
 * showGroupInfo, showBanner and setPages. Those callbacks and the listener setup all null-check
 * the view fields bound in initView, so a view missing from the layout turns off only its own
 * part. A search from the keyboard stores a keyword on the presenter and refreshes the pager's
 * fragments. Tab changes are forwarded to the presenter too.
 */
package com.peltebex.luckycat.business.group.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.number.NumberUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.melrivik.core.common.widget.smarttablayout.SmartTabLayout;
import com.melrivik.core.common.widget.viewpage.CustomViewPager;
import com.melrivik.core.common.widget.viewpage.PageInfo;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupSearchAdapter;
import com.peltebex.luckycat.business.group.presenter.GroupSearchPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.dialog.GroupSearchNoticeDialog;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.widget.flingappbarlayout.MyRefreshLayout;

import java.util.ArrayList;

/**
 * Binds GroupSearchPresenter as the presenter type, so getPresenter() can be used without a cast
 * throughout the class.
 */
@RequiresPresenter(GroupSearchPresenter.class)
public class GroupSearchActivity extends BaseWrapperActvity<GroupSearchPresenter> {

    private EditText inputEdit;
    private ImageView finishView;
    private SmartTabLayout tabLayout;
    private MyRefreshLayout refreshLayout;
    private CustomViewPager viewPager;
    private RelativeLayout mineGroupLayout;
    private View mineLayout;

    /**
     * 我的群组
     */
    private CircleImageView groupHeadView;
    private TextView groupNameView;
    private TextView groupOwnerView;
    private TextView groupDescView;
    private TextView walkCountView;
    private TextView sexInfoView;
    private TextView targetCountView;
    private View noticeView;
    private ImageView floatView;
    /**
     * Not assigned anywhere in this class; onDestroy only dismisses it when it is non-null and
     * showing.
     */
    GroupSearchNoticeDialog noticeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.reportActivity("mop_104910", "", "show");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inputEdit = (EditText) findView(R.id.et_input);
        finishView = (ImageView) findView(R.id.iv_finish);
        tabLayout = (SmartTabLayout) findView(R.id.stl_rank);
        viewPager = (CustomViewPager) findView(R.id.cvp_group);
        mineGroupLayout = (RelativeLayout) findView(R.id.rl_mine_group);
        refreshLayout = (MyRefreshLayout) findView(R.id.srl_layout);
        mineLayout = findView(R.id.l_mine_layout);
        // The refresh layout starts with pull-to-refresh, load-more and overscroll bounce all
        // disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        groupHeadView = (CircleImageView) findView(R.id.civ_group_head);
        groupNameView = (TextView) findView(R.id.tv_group_name);
        groupOwnerView = (TextView) findView(R.id.tv_group_owner);
        groupDescView = (TextView) findView(R.id.tv_group_desc);
        walkCountView = (TextView) findView(R.id.tv_walk_count);
        sexInfoView = (TextView) findView(R.id.tv_sex_info);
        noticeView = findView(R.id.tv_notice);
        targetCountView = (TextView) findView(R.id.tv_target_count);
        floatView = (ImageView) findView(R.id.iv_float);
        // The divider and status label in the my-group section are hidden here, and showGroupInfo
        // never makes them visible again.
        findView(R.id.v_line).setVisibility(View.GONE);
        findView(R.id.tv_group_status).setVisibility(View.GONE);
        // Links the tab strip to the pager so the tabs follow the pages that setPages later
        // supplies.
        viewPager.setStlTitle(tabLayout);
        // ensureLoadHintManager runs before both loads; their results come back through
        // showGroupInfo and showBanner.
        getPresenter().ensureLoadHintManager();
        getPresenter().loadMyGroupInfo();
        getPresenter().loadBanners();
    }

    @Override
    protected void initListener() {
        // If any of the seven views is missing, no listener at all is attached, not just the one
        // for the missing view.
        if (CommonUtil.isNull(viewPager)
                || CommonUtil.isNull(finishView)
                || CommonUtil.isNull(noticeView)
                || CommonUtil.isNull(refreshLayout)
                || CommonUtil.isNull(mineLayout)
                || CommonUtil.isNull(inputEdit)
                || CommonUtil.isNull(floatView)) {
            return;
        }
        viewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index is forwarded unchanged, so presenter tab indexes match pager
                // positions.
                getPresenter().selectTab(position);
            }
        });
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Passes true to the base class's finishIfNeeded rather than calling finish()
                // directly.
                finishIfNeeded(true);
            }
        });
        // The notice, my-group and banner clicks run through the once-click aspect.
        noticeView.setOnClickListener(new GroupSearchActivity$3(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads the user's group and the fragments together; showGroupInfo ends the
                // refresh animation when the group data arrives.
                getPresenter().loadMyGroupInfo();
                getPresenter().refreshFragments();
            }
        });
        mineLayout.setOnClickListener(new GroupSearchActivity$5(this));
        floatView.setOnClickListener(new GroupSearchActivity$6(this));
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed (returns true). Any other
                // action returns false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EventTracker.reportActivity("mop_104915", "", "click");
                    onBackClick();
                    // Surrounding whitespace is trimmed, so input like "  walk  " becomes the
                    // keyword "walk".
                    String key = inputEdit.getText().toString().trim();
                    if (!CommonUtil.isBlank(key)) {
                        getPresenter().setKeyword(key);
                    } else {
                        // Blank input, such as only spaces, sets a null keyword rather than an
                        // empty string.
                        getPresenter().setKeyword(null);
                    }
                    // Runs in both branches, so the fragments are reloaded with whatever keyword
                    // was just set.
                    getPresenter().refreshFragments();
                    return true;
                }
                return false;
            }
        });
    }

    public void showGroupInfo(GroupInfo info) {
        // The refresh and load-more indicators are stopped before the null check, so a refresh
        // also ends when no group comes back.
        if (!CommonUtil.isNull(refreshLayout)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // With no group, the my-group section is hidden and none of its text fields are touched.
        if (CommonUtil.isNull(info)) {
            if (!CommonUtil.isNull(mineGroupLayout)) {
                mineGroupLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (!CommonUtil.isNull(mineGroupLayout)) {
            mineGroupLayout.setVisibility(View.VISIBLE);
            // The show event is reported on every non-null result, including results from each
            // refresh.
            EventTracker.reportActivity("mop_104911", "", "show");
        }
        if (!CommonUtil.isNull(groupHeadView)) {
            ImageLoader.loadWithPlaceholder(this, groupHeadView, info.getGroupGroupAvr(), R.drawable.ic_default_user_head);
        }
        if (!CommonUtil.isNull(groupNameView)) {
            groupNameView.setText(info.getGroupName());
        }
        if (!CommonUtil.isNull(groupOwnerView)) {
            // Prefixes the group master's nickname with the label "群主：".
            groupOwnerView.setText("群主：" + info.getMasterNickname());
        }
        if (!CommonUtil.isNull(groupDescView)) {
            groupDescView.setText(info.getGroupDesc());
        }
        if (!CommonUtil.isNull(walkCountView)) {
            // The total step count is parsed, formatted by formatWan, and the unit "步" is appended.
            String groupWalkCount = CommonUtils.formatWan(NumberUtils.parseInt(NumberUtils.format(info.getTotalStep())));
            walkCountView.setText(groupWalkCount + "步");
        }
        if (!CommonUtil.isNull(sexInfoView)) {
            // The gender line is built by the adapter's static helper, so it reads the same as in
            // the list rows.
            sexInfoView.setText(GroupSearchAdapter.buildSexInfo(info));
        }
        if (!CommonUtil.isNull(targetCountView)) {
            // The target step count is formatted and followed by the suffix "目标".
            targetCountView.setText(NumberUtils.format(info.getGroupTargetStep()) + "目标");
        }
    }

    public void showBanner(ArrayList<Banner> banners) {
        if (CommonUtil.isNull(floatView)) {
            return;
        }
        // Only the first banner is used. An empty list, a null list or a null first element all
        // fall through and hide the floating image.
        if (!CommonUtil.isEmpty(banners)) {
            Banner banner = banners.get(0);
            if (!CommonUtil.isNull(banner)) {
                floatView.setVisibility(View.VISIBLE);
                ImageLoader.load(this, floatView, banner.getPicUrl());
                return;
            }
        }
        floatView.setVisibility(View.GONE);
    }

    public void setPages(ArrayList<? extends PageInfo> pageInfos, int tabIndex) {
        if (CommonUtil.isNull(viewPager)) {
            return;
        }
        // The pages and the tab index are handed to the pager as they are, with no check here.
        viewPager.setData(pageInfos, tabIndex);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before super.onDestroy so it is not left attached to
        // the finishing activity.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        super.onDestroy();
    }
}
