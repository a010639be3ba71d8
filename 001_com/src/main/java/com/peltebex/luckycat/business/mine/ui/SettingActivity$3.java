/*
 * Handles clicks on the common problem row in the same way as the other setting listeners. It
 * builds a join point from a static part created at class load and packs the listener, the view
 * and the point. It passes a closure over them to OnceClickAspectJ.onceClick. The body,
 * handleCommonProblemClick, records the click, reports its event with an empty second argument and
 * calls the presenter's openUserAgreement.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingActivity$3 implements View.OnClickListener {
   final SettingActivity settingActivity;
   /**
    * Shared by every instance and set once by the static initializer, before onClick can use it.
    */
   private static JoinPoint.StaticPart joinPoint;

   static {
      initJoinPoint();
   }

   SettingActivity$3(SettingActivity activity) {
      this.settingActivity = activity;
   }

   private static void initJoinPoint() {
      Factory factory = new Factory("<Unknown>", SettingActivity$3.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.SettingActivity$2", "android.view.View", "arg0", "", "void"), 0);
   }

   // Click body, run by the once-click aspect through its closure.
   static final void handleCommonProblemClick(SettingActivity$3 listener, View view, JoinPoint point) {
      TrackMethodHook.onClick(view);
      EventTracker.reportActivity("mop_10030", "", "click");
      // Unlike the user center click, this ignores login state and goes straight to the presenter.
      listener.settingActivity.getPresenter().openUserAgreement();
   }

   @Override
   @AOnceClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
         // The listener, the view and the join point are stored in the same order as
         // handleCommonProblemClick's parameters.
         Object[] args = new Object[]{this, view, point};
         aspect.onceClick((new SettingActivity3ClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Lets checked throwables leave onClick without being declared or wrapped.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
