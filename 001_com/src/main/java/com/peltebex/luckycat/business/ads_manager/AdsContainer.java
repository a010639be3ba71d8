/*
 * Contract for a host that exposes an ad ViewGroup and accepts a content view.
 */
package com.peltebex.luckycat.business.ads_manager;

import android.view.View;
import android.view.ViewGroup;

public interface AdsContainer {

    ViewGroup getContainer();
    void setContentView(View view);
}
