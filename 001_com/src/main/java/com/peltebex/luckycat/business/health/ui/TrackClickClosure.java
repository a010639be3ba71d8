/*
 * Closure that, when run, passes the listener, view and join point stored at state indices 0, 1
 * and 2 to HealthDetectClickListener.onClickBody and returns null.
 */
package com.peltebex.luckycat.business.health.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TrackClickClosure extends AroundClosure {
    public TrackClickClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = this.state;
        HealthDetectClickListener.onClickBody((HealthDetectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
