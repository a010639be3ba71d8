/*
 * No-op AdsContainer base: getContainer returns null and setContentView ignores its argument.
 */
package com.peltebex.luckycat.business.ads_manager;

import android.view.View;
import android.view.ViewGroup;

public abstract class AdsContainerAdapter implements AdsContainer {


    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void setContentView(View view) {

    }
}
