/*
 * Opens the group-search notice dialog when the notice entry is tapped, with every tap first going
 * through OnceClickAspectJ as set by @AOnceClick(1000). onClick builds a join point from the
 * static part prepared when the class loads. It hands the listener, the view and that join point
 * to the aspect inside a GroupSearchActivity3ClickClosure, and the aspect decides whether
 * handleClick runs. handleClick reports the click to TrackMethodHook before touching the dialog.
 */
package com.peltebex.luckycat.business.group.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.peltebex.luckycat.common.dialog.GroupSearchNoticeDialog;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the notice entry of GroupSearchActivity. The click body runs inside
 * OnceClickAspectJ through GroupSearchActivity3ClickClosure.
 */
class GroupSearchActivity$3 implements View.OnClickListener {
    /**
     * Filled once by ajc$preClinit from the static initializer and shared by every click; it
     * describes onClick's signature, so each join point only adds the per-call this and view.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final GroupSearchActivity this$0;

    static {
        ajc$preClinit();
    }

    GroupSearchActivity$3(GroupSearchActivity activity) {
        this.this$0 = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", GroupSearchActivity$3.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.group.ui.GroupSearchActivity$3", "android.view.View", "v", "", "void"), 0);
    }

    /**
     * Static and takes the listener as an argument, so the closure can call it from the args array
     * it was built with; the joinPoint argument is not read here.
     */
    static final void handleClick(GroupSearchActivity$3 listener, View v, JoinPoint joinPoint) {
        TrackMethodHook.onClick(v);
        GroupSearchActivity activity = listener.this$0;
        // The dialog is created on first tap, reused afterwards and dismissed in onDestroy.
        if (activity.noticeDialog == null) {
            activity.noticeDialog = new GroupSearchNoticeDialog(activity);
        }
        activity.noticeDialog.show();
    }

    @Override
    @AOnceClick(value = 1000)
    public void onClick(View view) {
        // Anything the aspect throws, checked exceptions included, leaves onClick unchanged
        // through rethrow$.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.onceClick(new GroupSearchActivity3ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The cast to T is unchecked and has no effect at run time, so the original Throwable is
     * thrown as is while the method only declares RuntimeException.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
