/* Stand-in for a listener of the ShareInstall auto-login SDK (carrier one-tap sign-in, not served here). */
package com.sh.sdk.shareinstall.autologin.listener;

import android.content.Context;

public interface LoginBtnListener {
    void onLoginBtnClickStart(Context context, boolean checkBoxVal);

    void onLoginBtnClickEnd();
}
