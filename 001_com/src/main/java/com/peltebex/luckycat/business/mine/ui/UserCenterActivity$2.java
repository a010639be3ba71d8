/*
 * Handles clicks on the mobile-binding row. As in the other listeners, onClick sends the click
 * through OnceClickAspectJ.onceClick with a closure, and the closure calls handleClick.
 * handleClick logs the click to TrackMethodHook, EventTracker and ActiveReportProxy. It then calls
 * the activity's presenter only when no WeChat binding is reported.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.ActiveReportProxy;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.mine.presenter.AccountHelper;
import com.peltebex.luckycat.business.mine.presenter.UserCenterPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserCenterActivity$2 implements View.OnClickListener {
	/**
	 * This is the outer activity. handleClick reads its rlBindMobile row and its presenter through
	 * this field.
	 */
	final UserCenterActivity this$0;
	@AOnceClick
	@Override
	public void onClick(View view) {
		// 点击经 OnceClickAspectJ 转发，实际处理在 handleClick
		try {
			JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, view);
			OnceClickAspectJ aspectJ = OnceClickAspectJ.aspectOf();
			Object[] objects = new Object[]{this, view, joinPoint};
			// The closure stores {this, view, joinPoint} in that order. handleClick is reached
			// only if the aspect lets the call go ahead.
			aspectJ.onceClick((new UserCenterActivity2ClickClosure(objects)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The method is static, so the listener comes in as proxy, and every access to the activity
	 * goes through proxy.this$0.
	 */
	static final void handleClick(final UserCenterActivity$2 proxy, View view, JoinPoint joinPoint) {
		TrackMethodHook.onClick(view);
		EventTracker.reportActivity("mop_10039", "", "click");
		// The reported view is the activity's bound row, not the clicked view argument. The
		// activity must still hold its bindings when this runs.
		ActiveReportProxy.reportView("点击手机号去绑定", "3605b96f11c8e4b5",  1, proxy.this$0.rlBindMobile);
		// When hasWechatBound() returns true, the click is only logged and nothing else happens.
		if (!AccountHelper.hasWechatBound()) {
			((UserCenterPresenter) proxy.this$0.getPresenter()).ensureLoadHintManager();
		}
	}

	static {
		// Sets jpStaticPart once at class load, so that onClick can build its join point.
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("<Unknown>", UserCenterActivity$2.class);
		jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.UserCenterActivity$2", "android.view.View", "arg0", "", "void"), 0);
	}

	private static JoinPoint.StaticPart jpStaticPart;

	UserCenterActivity$2(final UserCenterActivity userCenterActivity) {
		this$0 = userCenterActivity;
	}

	/**
	 * Throws the caught Throwable unchanged through an unchecked generic cast. It never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
