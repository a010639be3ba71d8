/*
 * Ties the event-bus subscription of the H5HealthFragment presenter to its lifecycle: onCreate
 * registers it once if a bus exists, and onDestroy unregisters it after the base teardown.
 */
package com.peltebex.luckycat.business.main.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.main.ui.H5HealthFragment;

public class H5HealthDelegate extends LoadHintFragmentBase<H5HealthFragment> {



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)){
            eventBus.unregister(this);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (eventBus != null && !eventBus.isRegistered(this)){
            eventBus.register(this);
        }
    }

    }
