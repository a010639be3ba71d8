/*
 * Lists a group's members and, for the group's manager, switches into a multi-select mode to
 * remind or delete members in one batch. The launching intent supplies the GroupInfo and an
 * operation type, TYPE_REMIND or TYPE_DELETE, which fixes the title-bar label, the tracking key
 * and what the batch does. The right title button enters the mode through applyOperateMode, and
 * the left button or applyTheme leaves it. The GroupMemberOperateAdapter reports item events to
 * the GroupMemberFragment presenter, which reads getRankList and calls updateOperateState.
 * rankList and inOperateMode are shared by these paths, and each member's canCheck and checked
 * flags carry the selection.
 */
package com.peltebex.luckycat.business.group.ui;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupMemberOperateAdapter;
import com.peltebex.luckycat.business.group.presenter.GroupMemberFragment;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.util.IntentNavigator;

import java.util.ArrayList;

/**
 * 众群－群成员页面
 *
 * @ClassName: GroupMemberActivity
 * @Description: 众群－群成员页面
 */
@RequiresPresenter(GroupMemberFragment.class)
public class GroupMemberActivity extends BaseWrapperActvity<GroupMemberFragment> {

    public static final String EXTRA_GROUP_INFO = "group_info";

    /**
     * Intent key for the operation type. A missing value becomes TYPE_NONE, which leaves the right
     * button without a label and makes applyOperateMode change only the item flags.
     */
    public static final String EXTRA_OPERATE_TYPE = "operate_type";

    public static final int TYPE_REMIND = 1001;
    public static final int TYPE_DELETE = 1002;
    private static final int TYPE_NONE = -1;

    // topbar
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    // 全选
    private ImageView selectAllIcon;
    private Group selectAllGroup;
    // 成员列表
    private RecyclerView memberList;
    // 底部操作区
    private View operateView;
    private TextView operateText;

    private GroupInfo groupInfo;
    private boolean isManager = false;

    /**
     * Written only in initData, so it stays fixed for the activity's life.
     */
    private int operateType = TYPE_NONE;
    /**
     * True while the checkbox mode is on. It makes the left button cancel instead of finish and
     * the right button confirm instead of enter, and it blocks opening a member's profile.
     */
    private boolean inOperateMode = false;

    private ArrayList<RankInfo> rankList;
    private GroupMemberOperateAdapter memberAdapter;

    /**
     * For remind or delete, retitles the bar, shows the select-all group and the bottom action
     * with a count of 0, then marks every member checkable. The action stays disabled and at 40%
     * opacity until something is checked. An empty list returns before the items and the button
     * state are touched.
     */
    private void applyOperateMode() {
        if (operateType == TYPE_REMIND) {
            inOperateMode = true;

            leftText.setBackground(null);
            leftText.setText(context.getString(R.string.group_cancel));
            titleText.setText(context.getString(R.string.group_remind_member));
            rightText.setText(String.format(context.getString(R.string.group_remind_num), "0"));

            selectAllGroup.setVisibility(View.VISIBLE);
            operateView.setVisibility(View.VISIBLE);
            operateText.setVisibility(View.VISIBLE);
            operateText.setText(context.getString(R.string.group_remind_now));
        } else if (operateType == TYPE_DELETE) {
            inOperateMode = true;

            leftText.setBackground(null);
            leftText.setText(context.getString(R.string.group_cancel));
            titleText.setText(context.getString(R.string.group_delete));
            rightText.setText(String.format(context.getString(R.string.group_delete_num), "0"));

            selectAllGroup.setVisibility(View.VISIBLE);
            operateView.setVisibility(View.VISIBLE);
            operateText.setVisibility(View.VISIBLE);
            operateText.setText(context.getString(R.string.group_delete_now));
        }

        if (ObjectUtils.isEmpty(rankList)) return;

        for (RankInfo info : rankList) {
            info.setCanCheck(true);
        }

        if (!ObjectUtils.isEmpty(operateText)) {
            operateText.setEnabled(countChecked() > 0);
            operateText.setAlpha(countChecked() > 0 ? 1.0f : 0.4f);
        }

        notifyAdapter();
    }

    /**
     * Linear count of members whose checked flag is set; returns 0 for a null or empty list.
     */
    private int countChecked() {
        int count = 0;

        if (ObjectUtils.isEmpty(rankList)) return count;

        for (RankInfo rank : rankList) {
            if (rank.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Leaves operate mode. It restores the back icon, title and right-button label, hides the
     * selection controls, and clears both flags on every member so no stale selection survives the
     * next entry.
     */
    public void applyTheme() {
        if (ObjectUtils.isEmpty(leftText)) return;

        inOperateMode = false;

        leftText.setText("");
        leftText.setBackgroundResource(R.drawable.ic_black_back);
        titleText.setText(context.getString(R.string.group_member));
        if (operateType == TYPE_DELETE) {
            rightText.setText("删除");
        } else if (operateType == TYPE_REMIND) {
            rightText.setText("提醒");
        }

        selectAllGroup.setVisibility(View.GONE);
        selectAllIcon.setSelected(false);
        operateView.setVisibility(View.GONE);
        operateText.setVisibility(View.GONE);

        if (ObjectUtils.isEmpty(rankList)) return;
        for (RankInfo info : rankList) {
            info.setCanCheck(false);
            info.setChecked(false);
        }

        notifyAdapter();
    }

    public ArrayList<RankInfo> getRankList() {
        return rankList;
    }

    /**
     * Called after a selection changes. Writes the checked count into the right button and enables
     * the action only when at least one member is checked. Select-all is lit when the checked
     * count equals the list size minus one; for example, 5 checked out of 6 items lights it.
     */
    public void updateOperateState() {
        notifyAdapter();

        if (!ObjectUtils.isEmpty(rightText)) {
            if (operateType == TYPE_DELETE) {
                rightText.setText(String.format(context.getString(R.string.group_delete_num), String.valueOf(countChecked())));
            } else if (operateType == TYPE_REMIND) {
                rightText.setText(String.format(context.getString(R.string.group_remind_num), String.valueOf(countChecked())));
            }
        }

        int checkedCount = countChecked();

        if (!ObjectUtils.isEmpty(operateText)) {
            operateText.setEnabled(checkedCount > 0);
            operateText.setAlpha(checkedCount > 0 ? 1.0f : 0.4f);
        }

        if (!ObjectUtils.isEmpty(selectAllIcon) && !ObjectUtils.isEmpty(rankList)) {
            selectAllIcon.setSelected(checkedCount > 0 && checkedCount == rankList.size() - 1);
        }
    }

    public void notifyAdapter() {
        if (!ObjectUtils.isEmpty(memberAdapter)) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    public int getOperateType() {
        return operateType;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Appends the given members to the existing list rather than replacing it, so repeated calls
     * accumulate. Every member, old and new, is then reset to unchecked and not checkable.
     */
    public void setRankList(ArrayList<RankInfo> list) {
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        if (!ObjectUtils.isEmpty(list)) {
            rankList.addAll(list);
        }
        for (RankInfo info : rankList) {
            info.setCanCheck(false);
            info.setChecked(false);
        }
        if (!ObjectUtils.isEmpty(memberAdapter)) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    // =============================================
    // Activity基本方法重写
    // =============================================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (null != getIntent()) {
            groupInfo = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
            operateType = getIntent().getIntExtra(EXTRA_OPERATE_TYPE, TYPE_NONE);
        }

        // A missing group or blank id closes the page before any view setup.
        if (ObjectUtils.isEmpty(groupInfo) || ObjectUtils.isEmptyText(groupInfo.getGroupId())) {
            finishIfNeeded(true);
            return;
        }

        if (StringUtils2.equals(groupInfo.getRole(), "1"))
            isManager = true;

        // Only the manager sees the right button, and its listener also checks the role, so
        // non-managers never reach applyOperateMode.
        rightText.setVisibility(isManager?View.VISIBLE:View.GONE);

        // The tracking key depends on the operation type and stays empty for TYPE_NONE, in which
        // case no show event is reported.
        String reportKey = "";

        if (operateType == TYPE_DELETE) {
            rightText.setText("删除");
            reportKey = "mop_104933";
        } else if (operateType == TYPE_REMIND) {
            rightText.setText("提醒");
            reportKey = "mop_104926";
        }

        rankList = new ArrayList<>();
        // The presenter is cast to ItemTypeGenericListener and passed to the adapter, so it must
        // implement that interface or the cast throws ClassCastException.
        memberAdapter = new GroupMemberOperateAdapter(rankList, (ItemTypeGenericListener) getPresenter());
        memberList.setLayoutManager(new LinearLayoutManager(context));
        memberList.setAdapter(memberAdapter);

        getPresenter().ensureLoadHintManager();

        if (!ObjectUtils.isEmptyText(reportKey)) {
            EventTracker.reportActivity(reportKey, "", "show");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        leftText = (TextView) findView(R.id.tv_title_left);
        titleText = (TextView) findView(R.id.tv_title);
        rightText = (TextView) findView(R.id.tv_title_right);
        selectAllIcon = (ImageView) findView(R.id.iv_all_selected);
        selectAllGroup = (Group) findView(R.id.group_all_selected);
        memberList = (RecyclerView) findView(R.id.rlv_member);
        operateText = (TextView) findView(R.id.tv_operate);
        operateView = findView(R.id.v_operate);

        // Default non-operate look of the bar, the same look applyTheme restores.
        leftText.setBackgroundResource(R.drawable.ic_black_back);
        titleText.setText(context.getString(R.string.group_member));
    }

    @Override
    protected void initListener() {
        operateText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The bottom action works only for a manager in operate mode. A remind batch is
                // also tracked before the presenter confirms it.
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                if (!inOperateMode) return;

                if (operateType == TYPE_REMIND) {
                    EventTracker.reportActivity("mop_104927", "", "click");
                }

                getPresenter().confirmBatchAction();
            }
        });
        rightText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;

                // The first tap enters operate mode; later taps confirm the same batch as the
                // bottom action.
                if (inOperateMode) {
                    getPresenter().confirmBatchAction();
                } else {
                    applyOperateMode();
                }
            }
        });
        leftText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // In operate mode the left button cancels the selection instead of closing the
                // page.
                if (inOperateMode) {
                    applyTheme();
                } else {
                    finishIfNeeded(true);
                }
            }
        });
        selectAllIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The icon flips first, and its new state tells the presenter whether to check or
                // uncheck all members.
                selectAllIcon.setSelected(!selectAllIcon.isSelected());
                getPresenter().setAllChecked(selectAllIcon.isSelected());
            }
        });
        // The item listener is attached only if initData has already built the adapter; otherwise
        // item taps do nothing.
        if (ObjectUtils.isEmpty(memberAdapter)) return;
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A profile opens only outside operate mode and after the position passes a bounds
                // check against rankList.
                if (inOperateMode) return;
                if (ObjectUtils.isEmpty(rankList)) return;
                if (position < 0 || position >= rankList.size()) return;
                RankInfo info = rankList.get(position);
                IntentNavigator.openGroupUserInfo(context, info);
            }
        });
    }
}
