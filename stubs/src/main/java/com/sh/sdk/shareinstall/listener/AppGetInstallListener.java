/* Stand-in for a listener of the ShareInstall attribution SDK (not served here). */
package com.sh.sdk.shareinstall.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String data);
}
