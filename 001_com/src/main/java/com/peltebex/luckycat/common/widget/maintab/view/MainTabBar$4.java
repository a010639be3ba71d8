/*
 * Handles a tap on the video tab. onClick gives the once-click aspect a closure of this listener,
 * the view and a join point built from clickPoint. handleVideoClick takes the same values, records
 * the click and selects TAB_VIDEO (15) with no event report.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MainTabBar$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint = null;
    final MainTabBar this$0;


    static {
        // Static initializers run in textual order, so this assignment follows the field's null
        // and sets clickPoint once when the class loads.
        initClickPoint();
    }
    MainTabBar$4(MainTabBar mainTabBar) {
    this.this$0 = mainTabBar;
}

    private static void initClickPoint() {
    Factory factory = new Factory("<Unknown>", MainTabBar$4.class);
    clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.common.widget.maintab.view.MainTabBar$4", "android.view.View", "arg0", "", "void"), 0);
}

    static final void handleVideoClick(MainTabBar$4 listener, View view, JoinPoint joinPoint) {
    TrackMethodHook.onClick(view);
    // When skipSameTab is on and video is already current, selectTab returns without repainting or
    // notifying.
    listener.this$0.selectTab(15);
}

    // 点击经防重复点击切面转发
    @Override
    @AOnceClick(500)
public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.onceClick(new MainTabBarClick4Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the Throwable unwrapped; the generic cast is unchecked, so checked exceptions pass
     * too.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
