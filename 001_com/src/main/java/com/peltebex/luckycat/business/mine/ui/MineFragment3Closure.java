/*
 * Wraps one intercepted click so the aspect can proceed to MineFragment$3.onClickBody when it
 * chooses to.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineFragment3Closure
		extends AroundClosure {
public MineFragment3Closure(Object[] args) {
super(args);
}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Elements 0, 1 and 2 must be the listener, the clicked View and the JoinPoint, or these
		// casts throw ClassCastException.
		MineFragment$3.onClickBody((MineFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
