package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BMPhoneClickClosure
		extends AroundClosure {
    public BMPhoneClickClosure(Object[] args) {
        super(args);

    }

    @Override
    public Object run(Object[] args) {
        // Calls BMPhoneActivity$2.onClick_aroundBody0 with the captured state; the args passed to run are
        // ignored.
        Object[] state = this.state;
        BMPhoneActivity$2.onClick_aroundBody0((BMPhoneActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
