/*
 * Handles clicks on the user center row. Each click builds an AspectJ join point from the
 * class-wide static part and packs the listener, the view and that point into an array. It then
 * hands a closure over that array to OnceClickAspectJ.onceClick. The click work lives in the
 * static handleUserCenterClick: it records the click, reports it with the activity's login state
 * and asks the presenter to prepare its load hint manager.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingActivity$1 implements View.OnClickListener {
   final SettingActivity settingActivity;
   /**
    * Filled by the static initializer when the class loads, so it is set before any onClick passes
    * it to Factory.makeJP. All instances share it.
    */
   private static JoinPoint.StaticPart joinPoint;

   static {
      initJoinPoint();
   }

   SettingActivity$1(SettingActivity activity) {
      this.settingActivity = activity;
   }

   private static void initJoinPoint() {
      Factory factory = new Factory("<Unknown>", SettingActivity$1.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.SettingActivity$1", "android.view.View", "arg0", "", "void"), 0);
   }

   // Click body, run by the once-click aspect through its closure.
   static final void handleUserCenterClick(SettingActivity$1 listener, View view, JoinPoint point) {
      TrackMethodHook.onClick(view);
      // The login state is read at click time, so a login made after the listener was attached is
      // still reported correctly.
      EventTracker.reportActivity("mop_10029", listener.settingActivity.getLoginState(), "click");
      listener.settingActivity.getPresenter().ensureLoadHintManager();
   }

   @Override
   @AOnceClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
         // The array holds the listener, the view and the join point in the same order as the
         // parameters of handleUserCenterClick.
         Object[] args = new Object[]{this, view, point};
         aspect.onceClick((new SettingActivity1ClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Checked throwables from the aspect reach the caller as they are, without a wrapping
         // exception.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
