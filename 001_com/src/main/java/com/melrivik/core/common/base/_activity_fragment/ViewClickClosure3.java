/*
 * AspectJ around closure: run unpacks its saved state array (listener, clicked View, JoinPoint)
 * and passes it to BaseActivity.AnonymousClass3.onClickTracked, then returns null.
 */
package com.melrivik.core.common.base._activity_fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure3 extends AroundClosure {
public ViewClickClosure3(Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
  Object[] state = (Object[]) this.state;
  BaseActivity.AnonymousClass3.onClickTracked((BaseActivity.AnonymousClass3)(state[0]), (View)(state[1]), (JoinPoint) (state[2]));
  return null;
}
}
