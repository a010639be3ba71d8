/*
 * Click listener for BMSmsActivity's next button. Its onClick doesn't run the bind directly: it
 * builds an AspectJ join point, packs the listener, view and join point into a BMSmsClickClosure,
 * and hands that to OnceClickAspectJ.onceClick. handleClick holds the click body and takes those
 * three values in the same order as the args array.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the bind button of BMSmsActivity. The click body runs inside
 * OnceClickAspectJ through BMSmsClickClosure.
 */
class BMSmsActivity$2 implements View.OnClickListener {
    /**
     * A static join-point part, built once in the static initializer by ajc$preClinit and reused
     * on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BMSmsActivity this$0;

    static {
        ajc$preClinit();
    }

    BMSmsActivity$2(BMSmsActivity activity) {
        this.this$0 = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", BMSmsActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.BMSmsActivity$2", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * The click body: binds the page's phone number with the typed code.
     */
    static final void handleClick(BMSmsActivity$2 listener, View view, JoinPoint joinPoint) {
        // The phone and the trimmed code are read when the body runs, so the latest typed code is
        // used.
        TrackMethodHook.onClick(view);
        BMSmsActivity activity = listener.this$0;
        activity.getPresenter().bindPhone(activity.getPhone(), activity.etVerCode.getText().toString().trim());
    }

    @Override
    @AOnceClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.onceClick(new BMSmsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Throws any Throwable without declaring it, because T is inferred as an unchecked type at the
     * call site. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
