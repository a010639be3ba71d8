/*
 * Handles a click on one of MineFragment's views by passing it to OnceClickAspectJ as a closure
 * rather than acting directly. The static block prepares a join-point static part once, and
 * onClick combines it with this listener and the view into a join point for the aspect.
 * onClickBody holds the effect: it reports the click to the tracker, logs an event with an empty
 * label, and asks the presenter to open the strategy page.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MineFragment$14
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    /**
     * Outer fragment passed in by bindEvents; onClickBody reaches the presenter through it, so the
     * listener keeps the fragment alive while it stays attached to the view.
     */
    final MineFragment this$0;

    static {
        preClinit();
    }

    MineFragment$14(MineFragment paramMineFragment) {
        this$0 = paramMineFragment;
    }

    private static void preClinit() {
        Factory factory = new Factory("<Unknown>", MineFragment$14.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.MineFragment$7",
                        "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickBody(MineFragment$14 listener, View paramView, JoinPoint paramJoinPoint) {
        TrackMethodHook.onClick(paramView);
        EventTracker.onEvent("mop_10023", "", "click");
        listener.this$0.getPresenter().openStrategy();
    }

    // the once-click aspect runs onClickBody through the closure
    @Override
    @AOnceClick
    public void onClick(View paramView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = {this, paramView, joinPoint};
            aspect.onceClick(new MineFragment14Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
