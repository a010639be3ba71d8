/*
 * Handles a tap on the health tab. onClick builds a join point from clickPoint and passes the
 * once-click aspect a closure of this listener, the view and that join point. handleHealthClick
 * takes the same three values, records the click, selects TAB_HEALTH (13) and reports the event.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MainTabBar$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint = null;
    final MainTabBar this$0;


    static {
        // Static initializers run in textual order, so this runs after the null initializer above
        // and clickPoint keeps the built value.
        initClickPoint();
    }
    MainTabBar$6(MainTabBar mainTabBar) {
    this.this$0 = mainTabBar;
}

    private static void initClickPoint() {
    Factory factory = new Factory("<Unknown>", MainTabBar$6.class);
    clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.common.widget.maintab.view.MainTabBar$6", "android.view.View", "arg0", "", "void"), 0);
}

    static final void handleHealthClick(MainTabBar$6 listener, View view, JoinPoint joinPoint) {
    TrackMethodHook.onClick(view);
    listener.this$0.selectTab(13);
    // Reported even when selectTab ignores the tap because health is already the current tab.
    EventTracker.reportActivity("mop_10271", "", "click");
}

    // 点击经防重复点击切面转发
    @Override
    @AOnceClick(500)
public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.onceClick(new MainTabBarClick6Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows without wrapping; the unchecked cast to T lets checked exceptions escape onClick.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
