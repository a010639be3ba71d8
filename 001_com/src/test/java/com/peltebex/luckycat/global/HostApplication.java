/*
 * Runs the program's own onCreate after preparing the host. Its steps run in a fixed order:
 * SoLoader's test mode, the news partner settings, a running backend, then the WeChat API address.
 * The last one copies luckycat.server, so it can only come after ensureRunning has set that
 * property.
 */
package com.peltebex.luckycat.global;

import com.facebook.soloader.SoLoader;
import com.peltebex.luckycat.R;

/**
 * The program's own Application (MApplication) on this host. Before the program starts it sets up
 * what the host lacks: SoLoader has no native library dir under Robolectric, so it runs in its
 * test mode (Fresco.initialize then starts without native libraries); and the backend stand-in is
 * running with the server setting and WeChat's API host (luckycat.wechat.api) pointed at it, knowing
 * the news partner by this build's settings.
 * Host side only: the program's code is unchanged.
 */
public class HostApplication extends MApplication {

    @Override
    public void onCreate() {
        // Must precede super.onCreate, which initialises Fresco and so SoLoader.
        SoLoader.setInTestMode();
        // The partner name and key are read from this build's string resources into system
        // properties before the program starts.
        System.setProperty("luckycat.news.partner", getString(R.string.ttnews_partner));
        System.setProperty("luckycat.news.key", getString(R.string.ttnews_secure_key));
        BackendHost.ensureRunning();
        // WeChat's API calls go to the same backend as everything else.
        System.setProperty("luckycat.wechat.api", System.getProperty("luckycat.server"));
        super.onCreate();
    }
}
