/*
 * AspectJ around-closure that lets advice on a SettingActivity$6 click proceed into its
 * clear-cache click handler.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingActivity6ClickClosure extends AroundClosure {
  public SettingActivity6ClickClosure(Object[] vars) {
    super(vars);
  }

  @Override
  public Object run(Object[] vars) {
    Object[] state = this.state;
    // Slot order listener, View, JoinPoint is required by these casts; the handler's outcome is
    // not returned.
    SettingActivity$6.handleClearCacheClick((SettingActivity$6) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
