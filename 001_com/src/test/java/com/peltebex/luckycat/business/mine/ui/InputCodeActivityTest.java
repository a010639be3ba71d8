/*
 * Takes the invite-code page through three attempts in one test, with a wait between them. It
 * listens on the default EventBus for the success event and then asks InviteBindManager for the
 * invite status. Two members sign in in turn: the first one's code serves as the inviter's, and
 * the second stays signed in, so its own code is the one the server refuses. The test object
 * registers as a subscriber only around the successful attempt and always unregisters in finally,
 * because the default bus is shared by the whole process.
 */
package com.peltebex.luckycat.business.mine.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.InviteBindManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.global.HostApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entering an inviter's code: a code of the wrong length is refused on the page, one the server
 * refuses keeps the page open, and an accepted one binds, is announced and closes the page; the
 * invite status the mine tab reads then counts the user as invited (no 填写邀请码 entry).
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class InputCodeActivityTest {

    /**
     * Event types delivered while this object is registered, in arrival order.
     */
    private final List<EventEnum> events = new ArrayList<>();

    /**
     * EventBus finds this method by its annotation and calls it with each posted AppEventHolder.
     * Only the type is kept.
     */
    @Subscribe
    public void onEvent(AppEventHolder holder) {
        events.add(holder.type);
    }

    @Test
    public void aMemberBindsTheInvitersCode() throws Exception {
        TestAccounts.agreeOnFirstRun();
        // The second signInAsMember replaces the first, so the page acts for the second member and
        // the first member's code is a foreign inviter code.
        String inviterCode = TestAccounts.signInAsMember().getInviteCode().getInviteCode();
        String ownCode = TestAccounts.signInAsMember().getInviteCode().getInviteCode();
        final InputCodeActivity page = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        assertEquals("填写邀请码", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        TextView code = (TextView) page.findViewById(R.id.et_invite_code);
        assertFalse(page.findViewById(R.id.tv_bind).isEnabled());
        // Four characters fail the page's own length check. The refusal toast is shown at once,
        // before any wait.
        code.setText("M123");
        page.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());

        TestAccounts.afterAWhile();
        // The member's own code passes the length check, but the server refuses it and the page
        // stays open.
        code.setText(ownCode);
        page.findViewById(R.id.tv_bind).performClick();
        TestAccounts.until(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        EventBus.getDefault().register(this);
        try {
            TestAccounts.afterAWhile();
            code.setText(inviterCode);
            page.findViewById(R.id.tv_bind).performClick();
            // Success finishes the page, so waiting for isFinishing also waits for the server
            // reply.
            TestAccounts.until(page::isFinishing);
            assertEquals("您已绑定成功", ShadowToast.getTextOfLatestToast());
            assertTrue(events.contains(EventEnum.SUCCESS_INVITE_BIND));
            AtomicBoolean invited = new AtomicBoolean();
            // onStatus arrives asynchronously, so the result passes through an AtomicBoolean that
            // the wait can read. onFailure leaves it false, so until never sees true.
            InviteBindManager.queryInviteStatus(new InviteBindManager.StatusCallback() {
                @Override
                public void onStatus(boolean bind, String inviteCode) {
                    invited.set(bind);
                }

                @Override
                public void onFailure() {
                }
            });
            TestAccounts.until(invited::get);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
