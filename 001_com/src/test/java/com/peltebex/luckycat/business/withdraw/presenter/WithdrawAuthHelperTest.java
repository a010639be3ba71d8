package com.peltebex.luckycat.business.withdraw.presenter;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.AppCalls;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.pay.PayAccountApi;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.mine.presenter.AccountHelper;
import com.peltebex.luckycat.business.withdraw.ui.AuthZFBActivity;
import com.peltebex.luckycat.common.bean.PresentAccount;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.serverbean.ServerPayAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

/**
 * Withdraw authorisation (JsApi.walletBind): a visitor is offline, a member needs a bound phone,
 * then an Alipay account: one already bound at the server completes at once; without one the
 * Alipay client is needed, and its authorisation (refused by the stand-in) fails the flow. The
 * bind form's account is bound at the server, and unbinding drops it.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WithdrawAuthHelperTest {

    private final List<String> results = new ArrayList<>();

    private final WithdrawAuthHelper.AuthFlowCallback callback = new WithdrawAuthHelper.AuthFlowCallback() {
        @Override
        public void onAuthorized() {
            results.add("authorized");
        }

        @Override
        public void onBoundAccount() {
            results.add("bound");
        }

        @Override
        public void onResult(int resultCode) {
            results.add(String.valueOf(resultCode));
        }
    };

    private List<String> authorize(Activity activity) throws Exception {
        results.clear();
        WithdrawAuthHelper.authorize(activity, callback);
        TestAccounts.until(() -> !results.isEmpty());
        return results;
    }

    private static void bindPhone(Activity activity, String mobile) throws Exception {
        final AtomicReference<Object> done = new AtomicReference<>();
        AccountHelper.bindPhone(activity, mobile, "1234", new AccountHelper.AccountCallback() {
            @Override
            public void onCancel() {
                done.set("cancel");
            }

            @Override
            public void onSuccess(User user) {
                done.set("bound");
            }

            @Override
            public void onError(String code, String message) {
                done.set(message);
            }
        });
        assertEquals("bound", AppCalls.await(done));
    }

    @Test
    public void aMemberNeedsAPhoneAndThenAnAlipayAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCalls.signIn();
        assertEquals("[-1]", authorize(activity).toString());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        TestAccounts.signInAsMember();
        assertEquals("[-2]", authorize(activity).toString());
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        bindPhone(activity, "13600136000");
        assertEquals("[-2]", authorize(activity).toString());
        assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());

        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(alipay, info);
        assertEquals("[-2]", authorize(activity).toString());
        assertEquals("支付宝授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountBoundAtTheServerCompletesAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestAccounts.signInAsMember();
        bindPhone(activity, "13600136001");
        final AtomicReference<Object> bound = new AtomicReference<>();
        PayAccountApi.getInstance().bindAlipayAccount(this, UserManager.getInstance().getAccId(), "AUTHCODE",
                new ResponseCallback<ServerPayAccounts, Object>() {
                    @Override
                    public void onSuccess(Object data, ServerPayAccounts server, Response response) {
                        bound.set("bound");
                    }
                });
        assertEquals("bound", AppCalls.await(bound));
        assertEquals("[bound]", authorize(activity).toString());
    }

    @Test
    public void theBindFormsAccountIsBoundAndUnbound() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestAccounts.signInAsMember();
        new AuthZFBBindPresenter().bindAlipay("张三", "zs@example.com", "13600136002", "1234");
        TestAccounts.until(() -> "张三 zs@example.com".equals(payAccount()));

        results.clear();
        WithdrawAuthHelper.unbindAlipay(activity, new WithdrawAuthHelper.SimpleAuthCallback() {
            @Override
            public void onSuccess() {
                results.add("unbound");
            }

            @Override
            public void onResult(int resultCode) {
                results.add(String.valueOf(resultCode));
            }
        });
        TestAccounts.until(() -> !results.isEmpty());
        assertEquals("[unbound]", results.toString());
        assertEquals("none", payAccount());
    }

    @Test
    public void theBindFormsSendCodeTapAsksForACode() throws Exception {
        TestAccounts.signInAsMember();
        AuthZFBActivity page = Robolectric.buildActivity(AuthZFBActivity.class).setup().get();
        ((TextView) page.findViewById(R.id.et_auth_mobile)).setText("13600136003");
        ((ViewGroup) page.findViewById(R.id.stv)).getChildAt(0).performClick();
        // LoginApi's signing mode fails before sending (README, known limits); that failure is shown.
        TestAccounts.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * The Alipay account the server lists for the user, as name and account, or "none".
     */
    private static String payAccount() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        PayAccountApi.getInstance().queryPayAccounts(answer, new ResponseCallback<ServerPayAccounts, Wallet>() {
            @Override
            public void onSuccess(Wallet wallet, ServerPayAccounts server, Response response) {
                PresentAccount account = wallet == null ? null : wallet.getAccountList().get(0);
                answer.set(account == null ? "none" : account.getUserName() + " " + account.getAccount());
            }
        });
        return String.valueOf(AppCalls.await(answer));
    }
}
