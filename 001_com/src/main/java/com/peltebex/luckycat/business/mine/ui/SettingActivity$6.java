/*
 * Handles clicks on the clear cache text view. On each click it builds a join point from the
 * static part created at class load. It bundles that point with the listener and the view, and
 * passes a closure over them to OnceClickAspectJ.onceClick. The body, handleClearCacheClick,
 * records the click, reports its event with an empty second argument and asks the presenter to
 * clear the cache.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingActivity$6 implements View.OnClickListener {
   final SettingActivity settingActivity;
   /**
    * Initialised by the static block when the class loads, so Factory.makeJP always receives a
    * prepared static part.
    */
   private static JoinPoint.StaticPart joinPoint;

   static {
      initJoinPoint();
   }

   SettingActivity$6(SettingActivity activity) {
      this.settingActivity = activity;
   }

   private static void initJoinPoint() {
      Factory factory = new Factory("<Unknown>", SettingActivity$6.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.SettingActivity$5", "android.view.View", "arg0", "", "void"), 0);
   }

   // Click body, run by the once-click aspect through its closure.
   static final void handleClearCacheClick(SettingActivity$6 listener, View view, JoinPoint point) {
      TrackMethodHook.onClick(view);
      EventTracker.reportActivity("mop_10032", "", "click");
      // The activity's onResume refreshes the cache size text, not this handler.
      listener.settingActivity.getPresenter().clearCache();
   }

   @Override
   @AOnceClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         OnceClickAspectJ aspect = OnceClickAspectJ.aspectOf();
         // The array order of listener, view and join point matches the parameters of
         // handleClearCacheClick.
         Object[] args = new Object[]{this, view, point};
         aspect.onceClick((new SettingActivity6ClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Throwables from the aspect, checked ones included, pass to the caller without wrapping.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
