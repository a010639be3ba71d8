/*
 * AspectJ around-closure that lets advice wrapped around a SettingActivity$1 click continue into
 * its user-center click handler.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingActivity1ClickClosure extends AroundClosure {
  public SettingActivity1ClickClosure(Object[] vars) {
    super(vars);
  }

  @Override
  public Object run(Object[] vars) {
    Object[] state = this.state;
    // The captured state is read as listener, clicked View, JoinPoint; any other slot order fails
    // the casts.
    SettingActivity$1.handleUserCenterClick((SettingActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
