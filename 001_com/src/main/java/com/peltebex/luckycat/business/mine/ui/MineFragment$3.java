/*
 * Click listener for a MineFragment view, bound to the avatar in bindEvents, that routes each
 * click through OnceClickAspectJ instead of running its action inline. onClick builds a join point
 * from the static part created once at class load and gives the aspect a closure over the
 * listener, the view and that join point. onClickBody reports the click to the tracker, logs an
 * event tagged with the login state, and asks the presenter to open WeChat binding.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MineFragment$3
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final MineFragment this$0;

    static {
        preClinit();
    }

    MineFragment$3(MineFragment paramMineFragment) {
        this$0 = paramMineFragment;
    }

    private static void preClinit() {
        Factory factory = new Factory("<Unknown>", MineFragment$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.MineFragment$11",
                        "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickBody(MineFragment$3 listener, View paramView, JoinPoint paramJoinPoint) {
        TrackMethodHook.onClick(paramView);
        // The label comes from getLoginState, so it is "0" with no user object, "1" for a guest
        // and "2" for a logged-in user.
        EventTracker.onEvent("mop_10020", listener.this$0.getLoginState(), "click");
        listener.this$0.getPresenter().openWechatBinding();
    }

    // the once-click aspect runs onClickBody through the closure
    @Override
    @AOnceClick
    public void onClick(View paramView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, paramView);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = {this, paramView, joinPoint};
            aspect.onceClick(new MineFragment3Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
