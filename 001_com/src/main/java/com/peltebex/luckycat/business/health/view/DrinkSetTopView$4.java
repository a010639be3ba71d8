/*
 * Handles taps on the get-up time row of DrinkSetTopView. onClick builds an AspectJ join point
 * from the static part prepared when the class loads, then passes a closure holding this listener,
 * the view and that join point to OnceClickAspectJ. The click work itself sits in handleClick,
 * which asks the presenter to open the time picker for the get-up time.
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

class DrinkSetTopView$4
  implements View.OnClickListener
{
  /**
   * Set once by the static initializer, so makeJP in onClick never receives a null static part.
   */
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final DrinkSetTopView outerView;
  
  static
  {
    initStaticPart();
  }
  
  DrinkSetTopView$4(DrinkSetTopView outerView)
  {
    this.outerView = outerView;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("<Unknown>", DrinkSetTopView$4.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.health.view.DrinkSetTopView$4", "android.view.View", "arg0", "", "void"), 0);
  }
  
  @Override
  @AOnceClick(1000L)
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      OnceClickAspectJ.aspectOf().onceClick(new ClickHookClosure4(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  // Invoked through the once-click closure after the click has been let through
  static final void handleClick(DrinkSetTopView$4 listener, View view, JoinPoint joinPoint)
  {
    TrackMethodHook.onClick(view);
    // With no presenter the tap does nothing beyond the tracking call above.
    if (CommonUtil.isNull(listener.outerView.getPresenter())) {
      return;
    }
    DrinkSetTopPresenter presenter = listener.outerView.getPresenter();
    // The "get_up_time" key tells the presenter which of the two times the picker edits;
    // DrinkSetTopView$5 passes "sleep_time" instead.
    presenter.showTimePicker("get_up_time");
  }
  
  /**
   * Throws any Throwable, checked or not, unwrapped, because the cast to T is erased; the
   * RuntimeException return type only lets callers write throw rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
