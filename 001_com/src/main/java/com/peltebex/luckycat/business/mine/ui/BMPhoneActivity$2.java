/*
 * Handles clicks on the bind-phone screen's next button, passing them through the OnceClickAspectJ
 * aspect. onClick packs this listener, the view and a join point into a BMPhoneClickClosure and
 * hands it to the aspect's onceClick. The click logic itself is in onClick_aroundBody0, which
 * reads the typed mobile number and passes it to the presenter's showBindError.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BMPhoneActivity$2 implements View.OnClickListener {
    /**
     * Describes the onClick method. It is built once in the static initializer, so it exists
     * before the first click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BMPhoneActivity this$0;

    static {
        ajc$preClinit();
    }

    BMPhoneActivity$2(BMPhoneActivity activity) {
        this.this$0 = activity;
    }

    /**
     * The signature records onClick of this class with a single View parameter and a void return.
     */
    private static void ajc$preClinit() {

        Factory factory = new Factory("<Unknown>", BMPhoneActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.BMPhoneActivity$2", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * Reads etMobile and the presenter through this$0, the BMPhoneActivity that created this
     * listener.
     */
    static final void onClick_aroundBody0(BMPhoneActivity$2 listener, View view, JoinPoint jpv) {
        TrackMethodHook.onClick(view);
        // The presenter is only called when the field's text is non-null; an empty string still
        // goes through.
        if (!CommonUtil.isNull(listener.this$0.etMobile.getText())) {
            listener.this$0.getPresenter().showBindError(listener.this$0.etMobile.getText().toString());
        }
    }

    @Override
    @AOnceClick
    public void onClick(View view) {
        try {
            // A new join point is made for each click, holding this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            // The args array order (listener, view, join point) matches the parameters of
            // onClick_aroundBody0.
            aspect.onceClick(new BMPhoneClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
