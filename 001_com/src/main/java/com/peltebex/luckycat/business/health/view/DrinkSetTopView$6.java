/*
 * Handles taps on the select-all label of DrinkSetTopView. It uses the same once-click wrapping as
 * the time rows: onClick hands a closure over the listener, view and join point to
 * OnceClickAspectJ. handleClick calls ensureLoadHintManager on the presenter, and only when a
 * presenter exists.
 */
package com.peltebex.luckycat.business.health.view;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrinkSetTopView$6
  implements View.OnClickListener
{
  /**
   * Prepared once per class load and shared by every instance of this listener.
   */
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final DrinkSetTopView outerView;
  
  static
  {
    initStaticPart();
  }
  
  DrinkSetTopView$6(DrinkSetTopView outerView)
  {
    this.outerView = outerView;
  }
  
  private static void initStaticPart()
  {
    Factory factory = new Factory("<Unknown>", DrinkSetTopView$6.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.health.view.DrinkSetTopView$6", "android.view.View", "arg0", "", "void"), 0);
  }
  
  @Override
  @AOnceClick(1000L)
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      // Each tap creates a new closure and join point, but the static part is reused.
      OnceClickAspectJ.aspectOf().onceClick(new ClickHookClosure6(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  // Invoked through the once-click closure after the click has been let through
  static final void handleClick(DrinkSetTopView$6 listener, View view, JoinPoint joinPoint)
  {
    TrackMethodHook.onClick(view);
    if (CommonUtil.isNull(listener.outerView.getPresenter())) {
      return;
    }
    // getPresenter is called a second time here, so this relies on it returning the same non-null
    // presenter as in the check above.
    listener.outerView.getPresenter().ensureLoadHintManager();
  }
  
  /**
   * Erased generic cast, so checked throwables escape onClick without wrapping.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
