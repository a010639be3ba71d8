/*
 * Shows one group's settings and lets the group's manager edit them, while ordinary members see
 * the same page read-only with an exit action. initData reads the GroupInfo from the launching
 * intent, works out the role, toggles the manager-only widgets and fills each row through the
 * refresh methods. initListener routes row taps to the GroupManagerFragment presenter, which
 * pushes results back through setGroupInfo, the refresh methods and setRankList. The groupInfo
 * field and the isManager flag are shared by every listener, and each edit listener returns early
 * for non-managers. The member grid is backed by rankList, which the adapter holds by reference.
 */
package com.peltebex.luckycat.business.group.ui;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.adapter.GroupMemberAdapter;
import com.peltebex.luckycat.business.group.presenter.GroupManagerFragment;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;

import java.util.ArrayList;

/**
 * 众群－群主管理页面
 *
 * @ClassName: GroupManagerActivity
 * @Description: 众群－群主管理页面
 */
@RequiresPresenter(GroupManagerFragment.class)
public class GroupManagerActivity extends BaseWrapperActvity<GroupManagerFragment> {

    /**
     * Intent key under which the caller passes the Parcelable GroupInfo that initData reads; if it
     * is missing, or the group id is empty, the page finishes at once.
     */
    public static final String EXTRA_GROUP_INFO = "group_info";

    // 群聊名称
    private TextView groupNameText;
    private TextView nameText;
    private ImageView nameArrow;
    // 群头像
    private TextView groupHeadText;
    private CircleImageView headImage;
    private ImageView headArrow;
    // 群公告
    private TextView groupDescText;
    private TextView descText;
    private ImageView descArrow;
    // 群健身目标
    private TextView targetLabel;
    private TextView targetText;
    private ImageView targetArrow;
    // 群所在地
    private TextView locationLabel;
    private TextView locationText;
    private ImageView locationArrow;
    // 进群验证
    private TextView verificationLabel;
    private RadioGroup verificationGroup;
    private RadioButton anyoneRadio;
    private RadioButton agreeRadio;
    // 申请待处理
    private TextView applyLabel;
    private TextView applyText;
    // 群主可操作的模块
    private Group masterGroup;
    // 群成员
    private TextView memberCountText;
    private RecyclerView memberList;
    // 删除
    private TextView deleteText;

    /**
     * Current group snapshot; replaced by setGroupInfo and read by every refresh method and
     * listener.
     */
    private GroupInfo groupInfo;
    /**
     * True only when the group's role string is "1"; it decides which title, delete label and
     * arrows are shown and gates every edit action.
     */
    private boolean isManager = false;

    /**
     * Backing list for the member grid; the adapter holds this same instance, so setRankList
     * refills it in place rather than replacing it.
     */
    private ArrayList<RankInfo> rankList;
    private GroupMemberAdapter memberAdapter;

    /**
     * Each refresh method below does nothing until both groupInfo and its target view exist, so a
     * call made before initView or initData have filled them is simply skipped.
     */
    public void refreshGroupName() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(nameText)) return;

        nameText.setText(groupInfo.getGroupName());
    }

    public void refreshGroupAvatar() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(headImage)) return;

        ImageLoader.loadImage(context, headImage, groupInfo.getGroupGroupAvr(), R.drawable.ic_default_user_head);
    }

    public void refreshDesc() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(descText)) return;

        descText.setText(groupInfo.getGroupDesc());
    }

    public void refreshTarget() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(targetText)) return;

        targetText.setText(groupInfo.getGroupTargetStep());
    }

    public void refreshLocation() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(locationText)) return;

        locationText.setText(CommonUtils.formatLocation(groupInfo.getGroupLocation()));
    }

    public void refreshVerification() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(verificationGroup)) return;

        RadioButton selectedRadio;
        // Verify value "2" checks the agree radio and clears the anyone radio; any other value
        // does the reverse. This matches the listener in initListener, which saves "1" for anyone
        // and "2" for agree.
        if (StringUtils2.equals("2", groupInfo.getGroupVerify())) {
            agreeRadio.setChecked(true);
            selectedRadio = anyoneRadio;
        } else {
            anyoneRadio.setChecked(true);
            selectedRadio = agreeRadio;
        }
        selectedRadio.setChecked(false);
    }

    public void refreshApplyNum() {
        if (ObjectUtils.isEmpty(groupInfo)) return;
        if (ObjectUtils.isEmpty(applyText)) return;

        // The count is shown only when positive: 3 pending shows "3", while 0 hides the view.
        // Because applyTheme runs after initData, this replaces the role-based visibility set
        // there.
        applyText.setText(String.valueOf(groupInfo.getApplyNum()));
        applyText.setVisibility(groupInfo.getApplyNum() > 0 ? View.VISIBLE : View.GONE);
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Refreshes the pending-apply badge and then the member-count link, whose format string
     * receives the group's user count.
     */
    public void applyTheme() {
        refreshApplyNum();

        if (!ObjectUtils.isEmpty(memberCountText))
            memberCountText.setText(String.format(context.getString(R.string.group_see_member), groupInfo.getGroupUsersCount()));
    }

    public void setGroupInfo(GroupInfo info) {
        groupInfo = info;
    }

    /**
     * Does nothing until initData has created the adapter. Keeps at most the first nine members
     * and then appends a sentinel item of type "type_invite" labelled 邀请, so the five-column grid
     * shows at most ten cells in two rows; for example 12 members give 9 plus the invite cell. A
     * null or empty list yields the invite cell alone.
     */
    public void setRankList(ArrayList<RankInfo> list) {
        if (ObjectUtils.isEmpty(memberAdapter)) return;
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        rankList.clear();
        if (!ObjectUtils.isEmpty(list)) {
            rankList.addAll(list.size() > 9 ? list.subList(0, 9) : list);
        }
        RankInfo inviteItem = new RankInfo();
        inviteItem.setType("type_invite");
        inviteItem.setNickName("邀请");
        rankList.add(inviteItem);
        memberAdapter.notifyDataSetChanged();
    }

    // =============================================
    // Activity基本方法重写
    // =============================================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (null != getIntent()) {
            groupInfo = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
        }

        // A missing group or blank id finishes the page before any view is touched, so the later
        // steps can rely on groupInfo being non-null.
        if (ObjectUtils.isEmpty(groupInfo) || ObjectUtils.isEmptyText(groupInfo.getGroupId())) {
            finishIfNeeded(true);
            return;
        }

        // Role "1" marks the manager; any other role leaves the page read-only.
        if (StringUtils2.equals(groupInfo.getRole(), "1"))
            isManager = true;

        setTitleBackIconRes(R.drawable.ic_black_back);
        setTitleRes(isManager?R.string.group_manager:R.string.group_info);
        deleteText.setText(isManager?R.string.group_delete:R.string.group_exit);

        // The arrows and the manager-only block only show which rows are editable; the click
        // listeners enforce the same rule on their own.
        nameArrow.setVisibility(isManager ? View.VISIBLE : View.GONE);
        headArrow.setVisibility(isManager ? View.VISIBLE : View.GONE);
        descArrow.setVisibility(isManager ? View.VISIBLE : View.GONE);
        targetArrow.setVisibility(isManager ? View.VISIBLE : View.GONE);
        locationArrow.setVisibility(isManager ? View.VISIBLE : View.GONE);
        masterGroup.setVisibility(isManager?View.VISIBLE:View.GONE);
        applyText.setVisibility(isManager?View.VISIBLE:View.GONE);
        refreshGroupName();
        refreshGroupAvatar();
        refreshDesc();
        refreshTarget();
        refreshLocation();
        refreshVerification();
        applyTheme();

        // The adapter is built over this list and the grid uses five columns; setRankList depends
        // on this instance staying the one the adapter holds.
        rankList = new ArrayList<>();
        memberAdapter = new GroupMemberAdapter(rankList);
        memberList.setLayoutManager(new GridLayoutManager(context, 5));
        memberList.setAdapter(memberAdapter);

        // Once the views are populated, the presenter prepares its loading hint and the share URL.
        getPresenter().ensureLoadHintManager();

        getPresenter().refreshShareUrl();

        EventTracker.reportActivity("mop_104928", "", "show");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        groupNameText = (TextView) findView(R.id.tv_group_name);
        nameText = (TextView) findView(R.id.tv_name);
        nameArrow = (ImageView) findView(R.id.iv_arrow_name);
        groupHeadText = (TextView) findView(R.id.tv_group_head);
        headImage = (CircleImageView) findView(R.id.civ_head);
        headArrow = (ImageView) findView(R.id.iv_arrow_head);
        groupDescText = (TextView) findView(R.id.tv_group_desc);
        descText = (TextView) findView(R.id.tv_desc);
        descArrow = (ImageView) findView(R.id.iv_arrow_desc);
        targetLabel = (TextView) findView(R.id.tv_group_target);
        targetText = (TextView) findView(R.id.tv_target);
        targetArrow = (ImageView) findView(R.id.iv_arrow_target);
        locationLabel = (TextView) findView(R.id.tv_group_location);
        locationText = (TextView) findView(R.id.tv_location);
        locationArrow = (ImageView) findView(R.id.iv_arrow_location);
        verificationLabel = (TextView) findView(R.id.tv_group_verification);
        verificationGroup = (RadioGroup) findView(R.id.rg_verification);
        anyoneRadio = (RadioButton) findView(R.id.rb_anyone);
        agreeRadio = (RadioButton) findView(R.id.rb_agree);
        applyLabel = (TextView) findView(R.id.tv_group_apply);
        applyText = (TextView) findView(R.id.tv_apply);
        masterGroup = (Group) findView(R.id.group_master);
        memberCountText = (TextView) findView(R.id.tv_member);
        memberList = (RecyclerView) findView(R.id.rlv_member);
        deleteText = (TextView) findView(R.id.tv_group_delete);
    }

    @Override
    protected void initListener() {
        // Every edit listener rechecks isManager and groupInfo, so the hidden arrows are not the
        // only guard. Each one hands the row's current value to the matching presenter editor.
        groupNameText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                getPresenter().showGroupNameEdit(groupInfo.getGroupName());
            }
        });
        groupHeadText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                getPresenter().openImagePicker();
            }
        });
        groupDescText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                // The description row opens the presenter's showGroupNumberEdit with the current
                // description.
                getPresenter().showGroupNumberEdit(groupInfo.getGroupDesc());
            }
        });
        targetLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                getPresenter().showAmountPicker(groupInfo.getGroupTargetStep());
            }
        });
        locationLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                getPresenter().showCityPicker(groupInfo.getGroupLocation());
            }
        });
        verificationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tracking hook runs first, so the change is recorded even when the role check
                // below returns.
                TrackMethodHook.onCheckedChanged(this, group, checkedId);
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                // Only the verification field is sent: the five other arguments are empty strings,
                // and the value is "1" when the anyone radio is checked, else "2".
                getPresenter().saveGroupInfo("", "", "", "", "", anyoneRadio.isChecked() ? "1" : "2");
            }
        });
        applyLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isManager || ObjectUtils.isEmpty(groupInfo)) return;
                IntentNavigator.openGroupApply(context);
            }
        });
        // The member count is clickable for every role and always opens the member page in
        // TYPE_DELETE mode; that page hides its action button for non-managers.
        memberCountText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                IntentNavigator.openGroupMembers(context, groupInfo, GroupMemberActivity.TYPE_DELETE);
            }
        });
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is bounds-checked against rankList before use. The sentinel invite
                // cell creates an invite code. A real member opens that member's profile for
                // ordinary members, but a removal confirmation for the manager.
                if (ObjectUtils.isEmpty(rankList)) return;
                if (position < 0 || position >= rankList.size()) return;
                RankInfo info = rankList.get(position);

                if (StringUtils2.equals(info.getType(), "type_invite")) {
                    getPresenter().createInviteCode();
                } else {
                    if (!isManager) {
                        IntentNavigator.openGroupUserInfo(context, info);
                    } else {
                        getPresenter().showRemoveMemberConfirm(info);
                    }
                }
            }
        });
        // The same button deletes the group for the manager and exits it for everyone else, each
        // through the presenter's confirm step.
        deleteText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (isManager) {
                    getPresenter().showDeleteGroupConfirm();
                } else {
                    getPresenter().showExitGroupConfirm();
                }
            }
        });
    }
}
