/*
 * Wraps one intercepted click so the aspect can proceed to MineFragment$14.onClickBody when it
 * chooses to.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineFragment14Closure
		extends AroundClosure {
public MineFragment14Closure(Object[] args) {
super(args);
}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Elements 0, 1 and 2 must be the listener, the clicked View and the JoinPoint, or these
		// casts throw ClassCastException.
		MineFragment$14.onClickBody((MineFragment$14) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
