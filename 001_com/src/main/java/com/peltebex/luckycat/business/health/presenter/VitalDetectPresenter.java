/*
 * Ties a VitalDetectActivity to ActivityHandlerRegistry. ensureLoadHintManager and onDestroy
 * resume the registry entry keyed by the view and its tag, and ensureLoadHintManager also asks the
 * view to finish. logDetect waits three seconds on the main looper, then dispatches the event
 * under the view's tag and finishes the view.
 */
package com.peltebex.luckycat.business.health.presenter;

import android.os.Handler;
import android.os.Looper;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.peltebex.luckycat.business.health.ui.VitalDetectActivity;

public class VitalDetectPresenter extends LoadHintFragmentBase<VitalDetectActivity> {

    @Override
    public void onDestroy() {
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().getTag());
        super.onDestroy();
    }

    public void ensureLoadHintManager() {
        logDetectEnd();
    }

    private void logDetectEnd() {
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().getTag());
        getView().finishIfNeeded(true);
    }

    public void logDetect(String event) {
        // The text argument is always the empty string on this path; only the event reaches
        // dispatchEventTo as the statics id.
        logDetectDelayed("", event);
    }

    private void logDetectDelayed(String text, String currentStaticsId) {
        if (ObjectUtils.isNull(getView()))
            return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the delayed task because the view or context may be gone after
                // three seconds; nothing here removes the posted task on destroy.
                if (ObjectUtils.isNull(getView()) || ObjectUtils.isNull(getContext())) {
                    return;
                }
                ActivityHandlerRegistry.getInstance().dispatchEventTo(getActivity(), getView().getTag(), text, currentStaticsId);
                getView().finishIfNeeded(true);
            }
        }, 3 * 1000);
    }

}
