/*
 * Sends a tap on the my-group card to the presenter's jumpToGroupInfo, after two click reports.
 * onClick wraps the listener, the view and a fresh join point in a
 * GroupSearchActivity5ClickClosure and passes it to OnceClickAspectJ, which decides whether
 * handleClick runs, as set by @AOnceClick(1000). The static part for the join point is built once
 * when the class loads.
 */
package com.peltebex.luckycat.business.group.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the my-group card of GroupSearchActivity. The click body runs inside
 * OnceClickAspectJ through GroupSearchActivity5ClickClosure.
 */
class GroupSearchActivity$5 implements View.OnClickListener {
    /**
     * Built once in ajc$preClinit and reused for every click; it names onClick of this class with
     * one View parameter.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final GroupSearchActivity this$0;

    static {
        ajc$preClinit();
    }

    GroupSearchActivity$5(GroupSearchActivity activity) {
        this.this$0 = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", GroupSearchActivity$5.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.group.ui.GroupSearchActivity$5", "android.view.View", "v", "", "void"), 0);
    }

    /**
     * The joinPoint argument is carried by the closure but not read here.
     */
    static final void handleClick(GroupSearchActivity$5 listener, View v, JoinPoint joinPoint) {
        TrackMethodHook.onClick(v);
        // Both reports come before the presenter check, so a tap is counted even when it leads
        // nowhere.
        EventTracker.reportActivity("mop_104911", "", "click");
        // With no presenter attached, the tap does nothing beyond the two reports.
        if (!CommonUtil.isNull(listener.this$0.getPresenter())) {
            listener.this$0.getPresenter().jumpToGroupInfo();
        }
    }

    @Override
    @AOnceClick(value = 1000)
    public void onClick(View view) {
        // A Throwable from the aspect goes out unchanged through rethrow$, which lets onClick
        // throw checked exceptions without declaring them.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.onceClick(new GroupSearchActivity5ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
