/*
 * Handles clicks on the check for update row. Each click turns the static part, made once at class
 * load, into a join point. It packs the listener, the view and that point for a closure handed to
 * OnceClickAspectJ.onceClick. The body, handleCheckUpdateClick, records the click, reports its
 * event with an empty second argument and asks the presenter to check for an update.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingActivity$7 implements View.OnClickListener {
   final SettingActivity settingActivity;
   /**
    * Shared static part, created before the first click by the static initializer and reused for
    * every join point.
    */
   private static JoinPoint.StaticPart joinPoint;

   static {
      initJoinPoint();
   }

   SettingActivity$7(SettingActivity activity) {
      this.settingActivity = activity;
   }

   private static void initJoinPoint() {
      Factory factory = new Factory("<Unknown>", SettingActivity$7.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.SettingActivity$6", "android.view.View", "arg0", "", "void"), 0);
   }

   // Click body, run by the once-click aspect through its closure.
   static final void handleCheckUpdateClick(SettingActivity$7 listener, View view, JoinPoint point) {
      TrackMethodHook.onClick(view);
      EventTracker.reportActivity("mop_10033", "", "click");
      // The activity's presenter does the update check; this listener only forwards the request to
      // it.
      listener.settingActivity.getPresenter().checkForUpdate();
   }

   @Override
   @AOnceClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
         // The listener, the view and the join point are stored in handleCheckUpdateClick's
         // parameter order.
         Object[] args = new Object[]{this, view, point};
         aspect.onceClick((new SettingActivity7ClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Re-raises whatever the aspect throws as is, so checked throwables need no throws clause
         // here.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
