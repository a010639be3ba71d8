/*
 * Handles clicks on the logout text view. On each click it builds a join point from the static
 * part made when the class loads. It passes the listener, the view and that point in a closure to
 * OnceClickAspectJ.onceClick. The body, handleLogoutClick, records the click, reports its event
 * with an empty second argument and asks the presenter to log out.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingActivity$8 implements View.OnClickListener {
   final SettingActivity settingActivity;
   /**
    * Created once by the static initializer and used by onClick for every click.
    */
   private static JoinPoint.StaticPart joinPoint;

   static {
      initJoinPoint();
   }

   SettingActivity$8(SettingActivity activity) {
      this.settingActivity = activity;
   }

   private static void initJoinPoint() {
      Factory factory = new Factory("<Unknown>", SettingActivity$8.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.SettingActivity$7", "android.view.View", "arg0", "", "void"), 0);
   }

   // Click body, run by the once-click aspect through its closure.
   static final void handleLogoutClick(SettingActivity$8 listener, View view, JoinPoint point) {
      TrackMethodHook.onClick(view);
      EventTracker.reportActivity("mop_10034", "", "click");
      // The activity's onResume shows this view only for VIP users, so the logout is reached only
      // from that state.
      listener.settingActivity.getPresenter().logout();
   }

   @Override
   @AOnceClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
         // The order of listener, view and join point matches the parameters of handleLogoutClick.
         Object[] args = new Object[]{this, view, point};
         aspect.onceClick((new SettingActivity8ClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves onClick unchanged through this unchecked rethrow.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
