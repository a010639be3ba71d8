/*
 * Handles clicks on the WeChat-binding row. onClick sends the click through
 * OnceClickAspectJ.onceClick by way of a closure, and the closure calls handleClick. handleClick
 * asks ThirdPlatformBinder whether platform 2 is bound and picks one of two paths. A bound
 * platform leads to an unbind confirmation. An unbound one starts binding. Each path sends its own
 * report to ActiveReportProxy and its own event id to EventTracker before it calls the presenter.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.prefaceio.tracker.ActiveReportProxy;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.business.mine.presenter.ThirdPlatformBinder;
import com.peltebex.luckycat.business.mine.presenter.UserCenterPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserCenterActivity$3
		implements View.OnClickListener {
	/**
	 * This is the outer activity. handleClick uses it for the rlBindWx row and for the presenter.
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
			// The closure keeps {this, view, joinPoint} for the aspect. If the aspect does not
			// proceed, neither branch of handleClick runs.
			aspectJ.onceClick((new UserCenterActivity3ClickClosure(objects)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void handleClick(final UserCenterActivity$3 proxy, View view, JoinPoint joinPoint) {
		// The click is logged first, before the bound-state check, so it is recorded on both
		// paths.
		TrackMethodHook.onClick(view);
		// 2 为微信
		if (ThirdPlatformBinder.isPlatformBound(2)) {
			// Bound path: the click is reported against the activity's rlBindWx row, and the
			// presenter is asked to confirm unbinding.
			ActiveReportProxy.reportView("点击解绑微信", "fd0144c5bd1eca7e",  1, proxy.this$0.rlBindWx);
			EventTracker.reportActivity("mop_10041", "", "click");
			((UserCenterPresenter) proxy.this$0.getPresenter()).confirmUnbindWechat();
		} else {
			// Unbound path: the click is reported with its own label and event id, and the
			// presenter starts binding.
			ActiveReportProxy.reportView("点击微信号去绑定", "c6d80a0830ea15f5",  1, proxy.this$0.rlBindWx);
			EventTracker.reportActivity("mop_10040", "", "click");
			((UserCenterPresenter) proxy.this$0.getPresenter()).bindWechat();
		}
	}

	static {
		// jpStaticPart is set here once, before any listener instance can run onClick.
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("<Unknown>", UserCenterActivity$3.class);
		jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.peltebex.luckycat.business.mine.ui.UserCenterActivity$3", "android.view.View", "arg0", "", "void"), 0);
	}

	private static JoinPoint.StaticPart jpStaticPart;

	UserCenterActivity$3(final UserCenterActivity userCenterActivity) {
		this$0 = userCenterActivity;
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Lets checked exceptions from the aspect escape onClick unchanged.
		throw (T) thrown;
	}
}
