/*
 * An AspectJ AroundClosure whose run() ignores its argument. It unpacks the bound state (the
 * GroupSearchActivity$6 instance, the View and the JoinPoint) into
 * GroupSearchActivity$6.handleClick.
 */
package com.peltebex.luckycat.business.group.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupSearchActivity6ClickClosure extends AroundClosure {
  public GroupSearchActivity6ClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    GroupSearchActivity$6.handleClick((GroupSearchActivity$6) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
