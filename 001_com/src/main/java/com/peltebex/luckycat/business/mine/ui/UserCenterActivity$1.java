/*
 * Handles clicks on the head row of UserCenterActivity. onClick does not run the handler directly.
 * It builds an AspectJ join point, packs it with the listener and view into a closure, and passes
 * the closure to OnceClickAspectJ.onceClick. That aspect decides whether the click goes ahead. If
 * it does, the closure calls handleClick, which only reports the view to TrackMethodHook.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.TrackMethodHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserCenterActivity$1 implements View.OnClickListener {
	/**
	 * This is the outer activity passed in through the constructor. This handler never reads it.
	 */
	final UserCenterActivity this$0;
	@AOnceClick
	@Override
	public void onClick(View view) {
		// 点击经 OnceClickAspectJ 转发，实际处理在 handleClick
		try {
			// Built from jpStaticPart, which the static initializer set when the class loaded, so
			// it is never null here.
			JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, view);
			OnceClickAspectJ aspectJ = OnceClickAspectJ.aspectOf();
			Object[] objects = new Object[]{this, view, joinPoint};
			// The array order {this, view, joinPoint} must match the casts in the closure's run
			// method.
			aspectJ.onceClick((new UserCenterActivity1ClickClosure(objects)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the aspect, checked ones included, is thrown on unchanged instead
			// of being wrapped.
			throw rethrow(throwable);
		}
	}

	static final void handleClick(final UserCenterActivity$1 proxy, View view, JoinPoint joinPoint) {
		TrackMethodHook.onClick(view);
	}

	static {
		// Class initialization runs before any instance exists, so every onClick sees a ready
		// static part.
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("<Unknown>", UserCenterActivity$1.class);
		jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.UserCenterActivity$1", "android.view.View", "arg0", "", "void"), 0);
	}

	private static JoinPoint.StaticPart jpStaticPart;

	UserCenterActivity$1(final UserCenterActivity userCenterActivity) {
		this$0 = userCenterActivity;
	}

	/**
	 * The unchecked cast to T lets a checked exception pass through without a throws clause. The
	 * method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
