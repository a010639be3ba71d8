/*
 * Handles a tap on the home tab. onClick wraps this listener, the tapped view and a join point
 * built from clickPoint in a closure for the once-click aspect. handleHomeClick takes those same
 * three values, records the click, selects TAB_HOME (10) and reports the event.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MainTabBar$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint = null;
    final MainTabBar this$0;


    static {
        initClickPoint();
    }
    MainTabBar$1(MainTabBar mainTabBar) {
    this.this$0 = mainTabBar;
}

    private static void initClickPoint() {
    Factory factory = new Factory("<Unknown>", MainTabBar$1.class);
    clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.common.widget.maintab.view.MainTabBar$1", "android.view.View", "arg0", "", "void"), 0);
}

    static final void handleHomeClick(MainTabBar$1 listener, View view, JoinPoint joinPoint) {
    TrackMethodHook.onClick(view);
    listener.this$0.selectTab(10);
    // The event is sent even when selectTab returns early because home was already selected.
    EventTracker.reportActivity("mop_10270", "", "click");
}

    // 点击经防重复点击切面转发
    @Override
    @AOnceClick(500)
public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.onceClick(new MainTabBarClick1Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, checked ones included, because the cast to T is unchecked;
     * the return type only lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
