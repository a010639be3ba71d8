/*
 * Presenter for the task fragment that stays on the event bus only while attached. It registers on
 * attach and unregisters on detach, and both steps check isRegistered so repeated calls neither
 * register twice nor unregister twice.
 */
package com.peltebex.luckycat.business.main.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.main.ui.TaskFragment;

public class TaskPresenter extends LoadHintFragmentBase<TaskFragment> {

    @Override
    public void onAttached() {
        super.onAttached();
        if (null != this.eventBus) {
            if (!this.eventBus.isRegistered(this)) {
                this.eventBus.register(this);
            }
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (null != this.eventBus && this.eventBus.isRegistered(this)) {
            this.eventBus.unregister(this);
        }
    }


}
