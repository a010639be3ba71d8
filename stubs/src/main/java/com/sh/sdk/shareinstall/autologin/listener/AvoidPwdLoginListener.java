/* Stand-in for a listener of the ShareInstall auto-login SDK (carrier one-tap sign-in, not served here). */
package com.sh.sdk.shareinstall.autologin.listener;

public interface AvoidPwdLoginListener {
    void onViewClicked(int viewId);

    void onGetLoginTokenSuccess(String operatorType, String token, String secureMobile);

    void onGetLoginTokenFaild(String operatorType, String code, String errorMsg);

    void onOtherWayLogin();
}
