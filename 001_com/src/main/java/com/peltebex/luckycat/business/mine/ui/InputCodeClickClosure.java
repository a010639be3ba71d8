/*
 * Wraps one intercepted click so the aspect can proceed to InputCodeActivity$1.handleClick when it
 * chooses to.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InputCodeClickClosure
		extends AroundClosure {
public InputCodeClickClosure(Object[] args) { super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Elements 0, 1 and 2 must be the listener, the clicked View and the JoinPoint, or these
		// casts throw ClassCastException.
		InputCodeActivity$1.handleClick((InputCodeActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
