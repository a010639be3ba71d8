/*
 * Handles clicks on the about us row. Each click makes a join point from the static part built
 * when the class loads. The listener, the view and the point go into an array that a closure
 * carries to OnceClickAspectJ.onceClick. The body, handleAboutUsClick, records the click, reports
 * its event with an empty second argument and asks the presenter to open the about page.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingActivity$4 implements View.OnClickListener {
   final SettingActivity settingActivity;
   /**
    * Set once in the static initializer and reused by every click on every instance of this
    * listener.
    */
   private static JoinPoint.StaticPart joinPoint;

   static {
      initJoinPoint();
   }

   SettingActivity$4(SettingActivity activity) {
      this.settingActivity = activity;
   }

   private static void initJoinPoint() {
      Factory factory = new Factory("<Unknown>", SettingActivity$4.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.SettingActivity$3", "android.view.View", "arg0", "", "void"), 0);
   }

   // Click body, run by the once-click aspect through its closure.
   static final void handleAboutUsClick(SettingActivity$4 listener, View view, JoinPoint point) {
      TrackMethodHook.onClick(view);
      EventTracker.reportActivity("mop_10031", "", "click");
      // The presenter is fetched from the activity on each click, not cached in this listener.
      listener.settingActivity.getPresenter().openAboutPage();
   }

   @Override
   @AOnceClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
         // The entries follow the parameter order of handleAboutUsClick: listener, view, join
         // point.
         Object[] args = new Object[]{this, view, point};
         aspect.onceClick((new SettingActivity4ClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // A checked throwable from the aspect propagates unchanged through this unchecked
         // rethrow.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
