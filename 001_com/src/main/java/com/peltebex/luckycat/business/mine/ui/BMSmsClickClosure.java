/*
 * Holds the captured click state so the around-advice can run BMSmsActivity$2.handleClick later.
 * run ignores its own argument.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BMSmsClickClosure
		extends AroundClosure {
public BMSmsClickClosure(Object[] args) {
super(args);
}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// state was filled by the constructor as listener, view, join point, and these casts
		// depend on that order.
		BMSmsActivity$2.handleClick((BMSmsActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
