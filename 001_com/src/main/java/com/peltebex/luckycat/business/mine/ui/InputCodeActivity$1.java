/*
 * Bind-button listener of InputCodeActivity. onClick wraps the click in an AspectJ join point and
 * an InputCodeClickClosure and passes them to OnceClickAspectJ.onceClick. The body in handleClick
 * reaches the presenter only through that closure, as in BMSmsActivity$2.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the bind button of InputCodeActivity. The click body runs inside
 * OnceClickAspectJ through InputCodeClickClosure.
 */
class InputCodeActivity$1 implements View.OnClickListener {
    /**
     * Created once by ajc$preClinit in the static block. It describes onClick(View) for makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final InputCodeActivity this$0;

    static {
        ajc$preClinit();
    }

    InputCodeActivity$1(InputCodeActivity activity) {
        this.this$0 = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", InputCodeActivity$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.InputCodeActivity$1", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * The click body: binds the typed invite code.
     */
    static final void handleClick(InputCodeActivity$1 listener, View view, JoinPoint joinPoint) {
        TrackMethodHook.onClick(view);
        // getInviteCode trims the text, so surrounding spaces never reach bindInviteCode.
        listener.this$0.getPresenter().bindInviteCode(listener.this$0.getInviteCode());
    }

    @Override
    @AOnceClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.onceClick(new InputCodeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // rethrow$ lets checked throwables from the aspect leave onClick unchanged, even
            // though onClick declares none.
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
