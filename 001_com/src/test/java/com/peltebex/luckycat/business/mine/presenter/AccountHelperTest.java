package com.peltebex.luckycat.business.mine.presenter;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.business.mine.ui.BMPhoneActivity;
import com.peltebex.luckycat.business.mine.ui.WdPhoneBindActivity;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The phone bind that withdrawing asks for (JsApi.bindMobile/bindMobilev2): a member without a
 * phone binds one on the withdraw bind page and the caller hears of it; one with a phone completes
 * at once; a visitor is refused; leaving the page is a failure.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AccountHelperTest {

    private final List<String> answers = new ArrayList<>();

    private final AccountHelper.AccountSuccessCallback callback = new AccountHelper.AccountSuccessCallback() {
        @Override
        public void onComplete() {
            answers.add("complete");
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }

        @Override
        public void onSuccess(User user) {
            answers.add("success");
        }

        @Override
        public void onError(String code, String message) {
            answers.add("error");
        }
    };

    private static Activity signInAsMemberOn() throws Exception {
        TestAccounts.signInAsMember();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCachedUserWithoutAPlatformListTakesTheFetchedOnes() throws Exception {
        TestAccounts.signInAsMember().setThirdPlatformList(null);
        AtomicReference<Object> answer = new AtomicReference<>();
        UserInfoApi.getInstance().fetchAndCacheUser(answer, AppCalls.into(answer));
        User fetched = (User) AppCalls.await(answer);
        assertEquals(fetched.getThirdPlatformList(), UserManager.getInstance().getCurrentUser().getThirdPlatformList());
    }

    @Test
    public void aMemberWithoutAPhoneBindsOneOnTheWithdrawPage() throws Exception {
        Activity host = signInAsMemberOn();
        AccountHelper.bindMobile(host, true, callback);
        TestAccounts.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WdPhoneBindActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra(WdPhoneBindActivity.EXTRA_TAG));

        final WdPhoneBindActivity page = Robolectric.buildActivity(WdPhoneBindActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.et_mobile)).setText("13700137000");
        assertFalse(page.findViewById(R.id.tv_next).isEnabled());
        ((TextView) page.findViewById(R.id.et_ver_code)).setText("1234");
        assertTrue(page.findViewById(R.id.tv_next).isEnabled());
        page.findViewById(R.id.tv_next).performClick();
        TestAccounts.until(page::isFinishing);
        assertEquals("[success]", answers.toString());

        AccountHelper.bindMobile(host, true, callback);
        TestAccounts.until(() -> answers.size() == 2);
        assertEquals("complete", answers.get(1));
    }

    @Test
    public void leavingTheBindPageFailsAndTheSecondFormOpensThePhonePage() throws Exception {
        Activity host = signInAsMemberOn();
        AccountHelper.bindMobile(host, true, callback);
        TestAccounts.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WdPhoneBindActivity page = Robolectric.buildActivity(WdPhoneBindActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        page.onBackPressed();
        assertEquals("[error]", answers.toString());

        AccountHelper.bindMobileV2(host, true, callback);
        TestAccounts.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(BMPhoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        AccountHelper.bindMobileV2(host, false, callback);
        TestAccounts.until(() -> answers.size() == 2);

        AppCalls.signIn();
        AccountHelper.bindMobile(host, true, callback);
        assertEquals("[error, error, error]", answers.toString());
    }
}
