package com.peltebex.luckycat.business.group.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.widget.imagepicker.ImagePicker;
import com.melrivik.core.common.widget.imagepicker.bean.ImageItem;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Creating a group: the form's checks, the avatar picked and uploaded to the image store (COS
 * stand-in), the daily target picker, then the server creates the group and the success page
 * shows its id and the QR code of its share link; sharing it to a friend hands the card to WeChat.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class GroupCreateTest {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, (byte) 0x90, 'w', 'S', (byte) 0xde, 0, 0, 0, 12, 'I', 'D', 'A', 'T',
            8, (byte) 0xd7, 99, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0, 0, 0, 3, 1, 1, 0, 24, (byte) 0xdd, (byte) 0x8d,
            (byte) 0xb0, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', 0x60, (byte) 0x82};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void pick(File image) {
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        AppEventHolder event = AppEventHolder.obtain();
        event.type = EventEnum.IMAGE_PICKER_RESULT;
        event.data = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        EventBus.getDefault().post(event);
    }

    @Test
    public void aMemberCreatesAGroupWithAnUploadedAvatar() throws Exception {
        TestAccounts.signInAsMember();
        final GroupCreateActivity page = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        assertEquals("创建群组", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        View create = page.findViewById(R.id.tv_create_group);
        TextView name = (TextView) page.findViewById(R.id.edit_name);
        create.performClick();
        assertEquals("请填写群名称", ShadowToast.getTextOfLatestToast());
        name.setText("ab");
        TestAccounts.afterAWhile();
        create.performClick();
        assertEquals("群名称不能小于3个字符", ShadowToast.getTextOfLatestToast());
        name.setText("走路 小队!");
        assertEquals("", name.getText().toString());
        name.setText("走路小队");
        TestAccounts.afterAWhile();
        create.performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        File image = new File(app().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(PNG);
        }
        pick(image);
        final View head = page.findViewById(R.id.civ_head);
        TestAccounts.until(() -> head.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.tv_head).getVisibility());

        TestAccounts.afterAWhile();
        create.performClick();
        assertEquals("请选择每日目标", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_group_target).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("5000", ((TextView) page.findViewById(R.id.tv_target)).getText().toString());
        TestAccounts.afterAWhile();
        create.performClick();
        assertEquals("请选择验证方式", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.rb_anyone).performClick();
        TestAccounts.afterAWhile();
        create.performClick();
        TestAccounts.until(page::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(GroupCreateSuccessActivity.class.getName(), next.getComponent().getClassName());
        String groupId = next.getStringExtra(GroupCreateSuccessActivity.GROUP_ID_EXTRA);

        final GroupCreateSuccessActivity success = Robolectric.buildActivity(GroupCreateSuccessActivity.class, next).setup().get();
        assertEquals("群ID：" + groupId, ((TextView) success.findViewById(R.id.tv_group_id)).getText().toString());
        final ImageView code = (ImageView) success.findViewById(R.id.iv_code);
        TestAccounts.until(() -> code.getDrawable() != null);
        success.findViewById(R.id.tv_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestAccounts.until(() -> "图片保存需要文件存储权限,请授权再试".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File card = new File(Environment.getExternalStorageDirectory(), "mpydshare.png");
        TestAccounts.afterAWhile();
        success.findViewById(R.id.tv_share).performClick();
        TestAccounts.until(() -> card.isFile() && card.length() > 0);

        success.findViewById(R.id.tv_finish).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void aCardThatCannotBeSavedSaysSoAndLeavesNoThreadBehind() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "mpydshare.png").mkdirs());

        Intent open = new Intent(app(), GroupCreateSuccessActivity.class).putExtra(GroupCreateSuccessActivity.GROUP_ID_EXTRA, "1001");
        View share = Robolectric.buildActivity(GroupCreateSuccessActivity.class, open).setup().get().findViewById(R.id.tv_share);
        TestAccounts.afterAWhile();
        share.performClick();
        TestAccounts.until(() -> "图片保存失败,请重试".equals(ShadowToast.getTextOfLatestToast())
                && Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(GroupCreateSuccessActivity.class.getName() + "$")));
    }

    @Test
    public void sharingToAFriendHandsTheCardToWechat() throws Exception {
        WXEntryActivityTest.installWechat();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent open = new Intent(app(), GroupCreateSuccessActivity.class).putExtra(GroupCreateSuccessActivity.GROUP_ID_EXTRA, "1001");
        View share = Robolectric.buildActivity(GroupCreateSuccessActivity.class, open).setup().get().findViewById(R.id.tv_share);
        TestAccounts.afterAWhile();
        share.performClick();
        TestAccounts.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=" + app().getString(R.string.wx_app_id), sent.getStringExtra("_mmessage_content"));
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
        assertTrue(request.message.mediaObject instanceof WXImageObject);

        // WeChat's answer comes back through the app's entry screen to the share, which logs it.
        LogHelper.getLogWriter().setDebugEnabled(true);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = request.transaction;
        WXEntryActivityTest.answerFromWechat(resp);
        assertTrue(ShadowLog.getLogsForTag(app().getPackageName()).stream().anyMatch(log -> log.msg.contains("shareSuccess")));
    }
}
