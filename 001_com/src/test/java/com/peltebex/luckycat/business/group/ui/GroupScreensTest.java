package com.peltebex.luckycat.business.group.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.AppCalls;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.peltebex.luckycat.R;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.group.helper.GroupShareUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

/**
 * The group screens on the backend: the detail page for a stranger, a member and the master,
 * joining an open group, applying to a closed one and being accepted from the apply list, the
 * manage page (rename, leave, disband).
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class GroupScreensTest {

    /** The pages a test opens; they close after it, as their users' screens would. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Open pages stay subscribed to the group events; a later test's events would reload them. */
    @After
    public void closeThePages() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /** The signed-in user creates a group through the app's GroupApi; returns its id. */
    static String createGroup(String verification) throws Exception {
        final AtomicReference<Object> id = new AtomicReference<>();
        String name = "g" + UUID.randomUUID().toString().substring(0, 6);
        GroupApi.getInstance().createGroup(name, name, "a.png", "6000", verification,
                new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg data, ServerStateAndMsg server, Response response) {
                        id.set(server.data.groupId);
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        id.set("failed " + message);
                    }
                });
        String groupId = (String) AppCalls.await(id);
        assertTrue(groupId, !groupId.startsWith("failed"));
        return groupId;
    }

    static Intent detailOf(String groupId) {
        GroupInfo info = new GroupInfo();
        info.setGroupId(groupId);
        return new Intent(app(), GroupInfoActivity.class).putExtra(GroupInfoActivity.EXTRA_GROUP_INFO, info);
    }

    private static int operates(GroupInfoActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rl_group_operate);
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void aStrangerJoinsAnOpenGroupAndLeavesIt() throws Exception {
        TestAccounts.signInAsMember();
        final String groupId = createGroup("1");
        final GroupInfoActivity masterView = open(GroupInfoActivity.class, detailOf(groupId));
        TestAccounts.until(() -> operates(masterView) == 3);
        assertEquals(View.GONE, masterView.findViewById(R.id.tv_operate).getVisibility());

        TestAccounts.signInAsMember();
        final GroupInfoActivity page = open(GroupInfoActivity.class, detailOf(groupId));
        assertEquals("群组详情", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        final TextView name = (TextView) page.findViewById(R.id.tv_group_name);
        TestAccounts.until(() -> name.getText().length() > 0);
        assertEquals("1人", ((TextView) page.findViewById(R.id.tv_group_user_count)).getText().toString());
        assertEquals("目标步数：6000步", ((TextView) page.findViewById(R.id.tv_group_target)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_operate).getVisibility());

        page.findViewById(R.id.tv_operate).performClick();
        TestAccounts.until(() -> page.findViewById(R.id.tv_operate).getVisibility() == View.GONE);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, operates(page));
        assertEquals("2人", ((TextView) page.findViewById(R.id.tv_group_user_count)).getText().toString());

        RecyclerView menu = (RecyclerView) page.findViewById(R.id.rl_group_operate);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 200);
        menu.getChildAt(0).performClick();
        Intent manage = shadowOf(app()).getNextStartedActivity();
        assertEquals(GroupManagerActivity.class.getName(), manage.getComponent().getClassName());
        GroupManagerActivity info = open(GroupManagerActivity.class, manage);
        assertEquals("群组信息", ((TextView) info.findViewById(R.id.tv_title_content)).getText().toString());
        TextView leave = (TextView) info.findViewById(R.id.tv_group_delete);
        assertEquals("退出群组", leave.getText().toString());
        leave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestAccounts.until(page::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    @Test
    public void theMasterAcceptsAnApplicationRenamesAndDisbands() throws Exception {
        User master = TestAccounts.signInAsMember();
        final String groupId = createGroup("2");

        TestAccounts.signInAsMember();
        final GroupInfoActivity applicant = open(GroupInfoActivity.class, detailOf(groupId));
        TestAccounts.until(() -> ((TextView) applicant.findViewById(R.id.tv_group_name)).getText().length() > 0);
        applicant.findViewById(R.id.tv_operate).performClick();
        TestAccounts.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, applicant.findViewById(R.id.tv_operate).getVisibility());

        UserManager.getInstance().login(master, EventEnum.LOGIN_SUCCESS);
        final GroupInfoActivity detail = open(GroupInfoActivity.class, detailOf(groupId));
        TestAccounts.until(() -> operates(detail) == 3);
        final GroupManagerActivity manage = open(GroupManagerActivity.class,
                new Intent(app(), GroupManagerActivity.class).putExtra(GroupManagerActivity.EXTRA_GROUP_INFO, detail.getGroupInfo()));
        assertEquals("群组管理", ((TextView) manage.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("1", ((TextView) manage.findViewById(R.id.tv_apply)).getText().toString());

        manage.findViewById(R.id.tv_group_apply).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(GroupApplyActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GroupApplyActivity> applies = Robolectric.buildActivity(GroupApplyActivity.class, next).setup();
        final RecyclerView list = (RecyclerView) applies.get().findViewById(R.id.rlv_apply);
        TestAccounts.until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        TestAccounts.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, applies.get().findViewById(R.id.tv_empty).getVisibility());
        applies.destroy();
        TestAccounts.until(() -> "2人".equals(((TextView) detail.findViewById(R.id.tv_group_user_count)).getText().toString()));

        manage.findViewById(R.id.tv_group_name).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edit)).setText("ab");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("输入内容不能小于3个字符", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.edit)).setText("晨跑小分队");
        edit.findViewById(R.id.tv_title_right).performClick();
        TestAccounts.until(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("晨跑小分队", ((TextView) manage.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("晨跑小分队", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());

        TextView disband = (TextView) manage.findViewById(R.id.tv_group_delete);
        assertEquals("解散群组", disband.getText().toString());
        disband.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestAccounts.until(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    @Test
    public void theMasterSeesAMembersPageAndRemovesTheMember() throws Exception {
        User master = TestAccounts.signInAsMember();
        final String groupId = createGroup("1");
        TestAccounts.signInAsMember();
        final GroupInfoActivity joining = open(GroupInfoActivity.class, detailOf(groupId));
        TestAccounts.until(() -> joining.findViewById(R.id.tv_operate).getVisibility() == View.VISIBLE);
        joining.findViewById(R.id.tv_operate).performClick();
        TestAccounts.until(() -> joining.findViewById(R.id.tv_operate).getVisibility() == View.GONE);

        UserManager.getInstance().login(master, EventEnum.LOGIN_SUCCESS);
        final GroupInfoActivity detail = open(GroupInfoActivity.class, detailOf(groupId));
        TestAccounts.until(() -> operates(detail) == 3);
        Intent intent = new Intent(app(), GroupMemberActivity.class)
                .putExtra(GroupMemberActivity.EXTRA_GROUP_INFO, detail.getGroupInfo())
                .putExtra(GroupMemberActivity.EXTRA_OPERATE_TYPE, GroupMemberActivity.TYPE_DELETE);
        final GroupMemberActivity members = open(GroupMemberActivity.class, intent);
        final RecyclerView list = (RecyclerView) members.findViewById(R.id.rlv_member);
        TestAccounts.until(() -> list.getAdapter().getItemCount() == 2);
        int memberRow = members.getRankList().get(0).isMaster() ? 1 : 0;

        row(list, memberRow).performClick();
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(GroupUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        final GroupUserInfoActivity user = open(GroupUserInfoActivity.class, profile);
        assertEquals("个人主页", ((TextView) user.findViewById(R.id.tv_title_content)).getText().toString());
        final TextView name = (TextView) user.findViewById(R.id.tv_name);
        TestAccounts.until(() -> name.getText().length() > 0);
        // The member is in the viewer's own group, so the page shows no group card.
        TestAccounts.until(() -> user.findViewById(R.id.cl_group).getVisibility() == View.GONE);
        final TextView like = (TextView) user.findViewById(R.id.tv_like);
        like.performClick();
        TestAccounts.until(like::isSelected);
        assertEquals("1", like.getText().toString());

        TextView right = (TextView) members.findViewById(R.id.tv_title_right);
        assertEquals("删除", right.getText().toString());
        right.performClick();
        assertEquals("删除(0)", right.getText().toString());
        row(list, memberRow).findViewById(R.id.iv_check).performClick();
        assertEquals("删除(1)", right.getText().toString());
        members.findViewById(R.id.tv_operate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestAccounts.until(members::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        TestAccounts.until(() -> "1人".equals(((TextView) detail.findViewById(R.id.tv_group_user_count)).getText().toString()));
    }

    @Test
    public void aRemindCardThatCannotBeSavedSaysSoAndLeavesNoThreadBehind() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "share.png").mkdirs());
        Activity page = open(Activity.class, new Intent());
        GroupShareUtils.saveAndShareImage(GroupShareUtils.createShareView(page, "http://localhost/s/1", "走路小队", "1001", ""), page);
        TestAccounts.until(() -> "图片保存失败,请重试".equals(ShadowToast.getTextOfLatestToast())
                && Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(GroupShareUtils.class.getName() + "$")));
    }

    @Test
    public void anInviteWithoutAKnownCodeCarriesTheFetchedLink() throws Exception {
        TestAccounts.signInAsMember();
        String groupId = createGroup("1");
        Activity page = open(Activity.class, new Intent());
        GroupShareUtils.fetchShareUrlAndShare(this, page, "", groupId, "走路小队", "", null);
        TestAccounts.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_invite).performClick();
        Dialog scan = ShadowDialog.getLatestDialog();
        assertTrue(scan.isShowing());
        assertTrue(((android.widget.ImageView) scan.findViewById(R.id.iv_scan_code)).getDrawable() != null);
    }

    @Test
    public void theMembersPageWithoutAGroupCloses() {
        GroupMemberActivity members = open(GroupMemberActivity.class, new Intent(app(), GroupMemberActivity.class));
        assertTrue(members.isFinishing());
    }
}
