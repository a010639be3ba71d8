/* Stand-in for the ShareInstall auto-login SDK: one-tap sign-in with the phone number that the
 * mobile carrier vouches for (a sign-in service, not served here). The real SDK asks the carrier's
 * gateway over mobile data for a masked number ("pre-get"), shows an authorisation page and then
 * hands back a carrier token. No carrier gateway is reachable from this host, so the SDK starts,
 * reads the carrier from the SIM, and every pre-get and sign-in fails as it does without mobile
 * data; the app then falls back to its own login page. */
package com.sh.sdk.shareinstall.autologin;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sh.sdk.shareinstall.autologin.bean.AuthLoginThemeConfig;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigManager;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;

public class AutoLoginManager {

    /** Error code of a sign-in that could not reach the carrier. */
    public static final String CODE_NO_CARRIER_NETWORK = "1002";

    private static final AutoLoginManager INSTANCE = new AutoLoginManager();

    private Context context;
    private boolean initSuccess;
    private boolean preGetNumberSuccess;

    public static AutoLoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initAvoidPwd(Context context, boolean debug, AvoidPwdLoginInitListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onInitError("context is null");
            }
            return;
        }
        this.context = context.getApplicationContext();
        initSuccess = true;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public void setThemeConfig(AuthLoginThemeConfig config) {
        AuthConfigManager.getInstance().setThemeConfig(config);
    }

    /**
     * Asks the carrier for the masked number. It cannot be reached from here, so the pre-get
     * fails.
     */
    public synchronized void preAvoidPwdLogin(AvoidPwdLoginStatusCallBack callBack) {
        preGetNumberSuccess = false;
        if (callBack != null) {
            callBack.callBack(initSuccess, preGetNumberSuccess, getOperatorType());
        }
    }

    public synchronized boolean isPreGetNumberSuccess() {
        return preGetNumberSuccess;
    }

    public synchronized void cancelPreAvoidPwdLogin() {
        preGetNumberSuccess = false;
    }

    public void getAvoidPwdLoginStatus(AvoidPwdLoginStatusCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(initSuccess, isPreGetNumberSuccess(), getOperatorType());
        }
    }

    /**
     * Signs in with the pre-got number; without one it fails the way the SDK does when the
     * carrier cannot be reached.
     */
    public void doAvoidPwdLogin(Activity activity, AvoidPwdLoginListener listener) {
        if (listener == null) {
            return;
        }
        listener.onGetLoginTokenFaild(getOperatorType(), CODE_NO_CARRIER_NETWORK,
                "the carrier cannot be reached");
    }

    /**
     * Closes the carrier's authorisation page. This stand-in never opens one, so there is none to
     * close.
     */
    public void closeOperatorActivity() {
    }

    /**
     * The carrier of the SIM: "1" China Mobile, "2" China Unicom, "3" China Telecom, "-1" none or
     * another.
     */
    private String getOperatorType() {
        if (context == null) {
            return "-1";
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator == null) {
            return "-1";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "-1";
        }
    }
}
