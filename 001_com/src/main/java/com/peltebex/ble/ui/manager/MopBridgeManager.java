/*
 * Forwards banner, image, URL, token, version, report and color requests to the BannerManager
 * given to setBridge. Until a bridge is set, each forwarding call logs an error and does nothing,
 * and getColors returns {100000}. setBridge also installs this singleton as the SDK
 * ReportManager's report proxy, so SDK reports reach the bridge through report and report2. A
 * holder class creates the single instance on first access.
 */
package com.peltebex.ble.ui.manager;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.peltebex.ble.sdk.report.ReportManager;
import com.peltebex.ble.sdk.report.ReportProxy;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.bean.Banner;
import com.peltebex.ble.ui.manager.request.BannerManager;
import com.peltebex.ble.ui.util.ObjectUtils;

public class MopBridgeManager implements ReportProxy, BannerManager {

    private static final String TAG = "MopBridgeManager";
    private BannerManager bridge;

    public static MopBridgeManager getInstance() {
        return MopBridgeManagerHolder.INSTANCE;
    }

    private static class MopBridgeManagerHolder {
        private static final MopBridgeManager INSTANCE = new MopBridgeManager();
    }

    private MopBridgeManager() {

    }

    /**
     * Each forwarding method calls this first; it logs an error each time no bridge is set.
     */
    private boolean isBridgeSet() {
        if (!ObjectUtils.isEmpty(bridge)) {
            return true;
        }
        LogUtil.error(TAG, "未设置 IMopBridge 实现，请设置： MopBridgeManager.getInstance().setMopBridgeProxy()");
        return false;
    }

    @Override
    public void preload(Context context) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.preload(context);
    }

    @Override
    public void showImage(Context context, ImageView imageView, String url) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.showImage(context, imageView, url);
    }

    @Override
    public void onBannerClick(Context context, Banner banner) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.onBannerClick(context, banner);
    }

    @Override
    public void openUrl(Context context, String url, String title) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.openUrl(context, url, title);
    }

    @Override
    public void fetchToken(FragmentActivity activity, Callback2<String> callback) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.fetchToken(activity, callback);
    }

    @Override
    public void fetchVersion(Callback2<String> callback) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.fetchVersion(callback);
    }

    /**
     * Passing null leaves the forwarding methods inactive, but this object still becomes the
     * report proxy.
     */
    public void setBridge(BannerManager bridge) {
        this.bridge = bridge;
        ReportManager.getInstance().setReportProxy(this);
    }

    @Override
    public void report2(String event, String eventId, String time, String link) {
        // Delegates to report, so both entry points share the bridge check.
        report(event, eventId, time, link);
    }

    @Override
    public void report(String event, String eventId, String time, String link) {
        if (!isBridgeSet()) {
            return;
        }
        bridge.report(event, eventId, time, link);
    }

    @Override
    public int[] getColors() {
        int[] colors = {100000};
        if (!isBridgeSet()) {
            return colors;
        }
        int[] colorsTemp = bridge.getColors();
        if (ObjectUtils.isEmpty(colorsTemp)) {
            return colors;
        }
        return colorsTemp;
    }
}
