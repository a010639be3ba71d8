/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Hears the outcome of NativeUnifiedAD.loadData.
 */
public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
