/*
 * Handles taps on the sleep time row of DrinkSetTopView. The flow matches the get-up row: onClick
 * wraps the listener, view and a join point built from the class-load static part in a closure for
 * OnceClickAspectJ. handleClick then asks the presenter for the time picker keyed "sleep_time".
 */
package com.peltebex.luckycat.business.health.view;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.health.presenter.DrinkSetTopPresenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrinkSetTopView$5
  implements View.OnClickListener
{
  /**
   * Filled in by initStaticPart during class loading, before any onClick call can read it.
   */
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final DrinkSetTopView outerView;
  
  static
  {
    initStaticPart();
  }
  
  DrinkSetTopView$5(DrinkSetTopView outerView)
  {
    this.outerView = outerView;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("<Unknown>", DrinkSetTopView$5.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.health.view.DrinkSetTopView$5", "android.view.View", "arg0", "", "void"), 0);
  }
  
  @Override
  @AOnceClick(1000L)
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      // The Object array order (listener, view, join point) matches the parameters of handleClick.
      OnceClickAspectJ.aspectOf().onceClick(new ClickHookClosure5(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  // Invoked through the once-click closure after the click has been let through
  static final void handleClick(DrinkSetTopView$5 listener, View view, JoinPoint joinPoint)
  {
    TrackMethodHook.onClick(view);
    // A missing presenter ends the click after tracking, with no picker shown.
    if (CommonUtil.isNull(listener.outerView.getPresenter())) {
      return;
    }
    DrinkSetTopPresenter presenter = listener.outerView.getPresenter();
    presenter.showTimePicker("sleep_time");
  }
  
  /**
   * Passes the caught Throwable on as it was, including checked types that onClick cannot declare,
   * because the generic cast is erased.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
