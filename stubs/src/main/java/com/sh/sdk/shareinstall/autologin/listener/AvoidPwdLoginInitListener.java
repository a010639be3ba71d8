/* Stand-in for a listener of the ShareInstall auto-login SDK (carrier one-tap sign-in, not served here). */
package com.sh.sdk.shareinstall.autologin.listener;

public interface AvoidPwdLoginInitListener {
    void onInitSuccess();

    void onInitError(String errorMsg);
}
