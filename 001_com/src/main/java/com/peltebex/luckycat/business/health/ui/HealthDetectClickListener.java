/*
 * Handles taps on the health screen's detect button and sends each one through the once-click
 * aspect rather than running the body directly. onClick packs the listener, the view and a join
 * point built from the shared static descriptor into a closure handed to OnceClickAspectJ.
 * onClickBody reports the click event and asks the owning fragment's presenter to request camera
 * permission.
 */
package com.peltebex.luckycat.business.health.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HealthDetectClickListener implements View.OnClickListener {
    /**
     * Static join-point descriptor shared by every instance. It must be set before any onClick
     * call builds a join point from it.
     */
    private static JoinPoint.StaticPart joinPointStatic = null;
    final HealthFragment outer;

    HealthDetectClickListener(HealthFragment fragment) {
        outer = fragment;
    }

    static {
        // Runs at class load, so joinPointStatic is already filled in when the first click
        // arrives.
        HealthDetectClickListener.initJoinPoint();
    }

    @AOnceClick
    @Override
    public void onClick(View view) {
        try {
            OnceClickAspectJ.aspectOf().onceClick(new TrackClickClosure(new Object[]{this, view, Factory.makeJP(HealthDetectClickListener.joinPointStatic, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything the aspect throws, checked or not, leaves onClick as is, without being
            // wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thr) throws T {
        // The cast to the type variable is erased, so nothing is checked here and the original
        // throwable propagates. The RuntimeException return type only lets callers write "throw".
        throw (T) thr;
    }

    // Click body, run through the once-click aspect closure
    static final void onClickBody(HealthDetectClickListener listener, View view, JoinPoint joinPoint) {
        TrackMethodHook.onClick(view);
        EventTracker.reportActivity("mop_10087", "", "click");
        listener.outer.getPresenter().requestCameraPermission();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("<Unknown>", HealthDetectClickListener.class);
        // Describes a void onClick(View) method execution under the given class name, and every
        // click's join point reuses it.
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.health.ui.HealthFragment$3", "android.view.View", "arg0", "", "void"), 0);
    }
}
