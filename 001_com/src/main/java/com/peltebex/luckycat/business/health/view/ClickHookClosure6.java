/*
 * Wraps an intercepted click so around advice can resume it. run ignores its argument and unpacks
 * the stored state as handler, view and join point for DrinkSetTopView$6.handleClick, returning
 * null.
 */
package com.peltebex.luckycat.business.health.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickHookClosure6 extends AroundClosure {
  public ClickHookClosure6(Object[] args) {
    super(args);
  }

  /**
   * AspectJ 环绕切面方法执行。
   *
   * @param args 环绕切入点的参数。
   **/
  @Override
  public Object run(Object[] args) {
    Object[] ajc$aroundClosureArgs = this.state;
    DrinkSetTopView$6.handleClick((DrinkSetTopView$6)(ajc$aroundClosureArgs[0]), (View)(ajc$aroundClosureArgs[1]), (JoinPoint)(ajc$aroundClosureArgs[2])); return null;
  }
}
