package com.gx.easttv.core.common.infrastructure.expansion.beam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.Bijection;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;

/**
 * 以 Beam 方式传递数据并启动 {@link Activity} 的基类
 * 
 * </p> {@link Bijection}
 */
public abstract class BeamBase<T> extends Bijection<T> {

	/*Beam Id 值键名*/
	public static final String BEAM_ID_KEY = "Beam_id";

	/*Beam Data 值键名*/
	public static final String BEAM_DATA_KEY = "Beam_data";

	/**
	 * 解析目标对象并返回关联的 {@link Activity} ，当 obj 是 {@link Activity} 时直接返回，其他情况则需要解析
	 * </p>
	 * 
	 * @param obj : 待解析的对象，类型有 {@link Activity} 、 {@link android.app.Fragment} 或
	 *            {@link android.support.v4.app.Fragment} 、 {@link Context} 、 {@link View}
	 * @return 返回 {@link Activity} 或 null
	 */
	protected Activity resolveActivity(Object obj) {
		// Null and unsupported types both yield null, so every caller must handle a missing
		// activity.
		if (ObjectUtils.isNull(obj)) {
			return null;
		}
		// Activity is tested before Context because an Activity is itself a Context; it is
		// returned as is, without scanning.
		if (obj instanceof Activity) {
			return (Activity) obj;
		}
		if (obj instanceof Fragment) {
			return ContextUtils.findActivity((Fragment) obj);
		}
		if (obj instanceof Context) {
			return ContextUtils.scanForActivity((Context) obj);
		}
		if (obj instanceof View) {
			return ContextUtils.findActivity((View) obj);
		}
		if (obj instanceof android.app.Fragment) {
			return ContextUtils.findActivity((android.app.Fragment) obj);
		}
		return null;
	}

	/**
	 * 从 {@link View} 中查找关联的 {@link Activity} 对象 </p>
	 * 
	 * @see ContextUtils#findActivity(View)
	 */
	protected Activity findActivity(View v) {
		if (v == null) {
			return null;
		}
		return ContextUtils.findActivity(v);
	}

	/**
	 * 从 {@link Context} 中查找关联的 {@link Activity} 对象 </p>
	 * 
	 * @see ContextUtils#scanForActivity(Context)
	 */
	protected Activity findActivity(Context context) {
		return ContextUtils.scanForActivity(context);
	}

	/**
	 * 获取 Beam ID 值 </p>
	 * 
	 * @return 默认 key = "Beam_id" </p>
	 */
	public String getBeamId() {
		// Without a host activity this returns an empty string; without an intent, or without the
		// extra, it returns null.
		Activity activity = getHostActivity();
		if (activity == null) {
			return "";
		}
		// 获取 Intent
		Intent intent = activity.getIntent();
		if (intent == null) {
			return null;
		}
		// 将 data 提取出来
		return intent.getStringExtra(BEAM_ID_KEY);
	}

	/**
	 * 获取 Beam Data
	 * 
	 * @return 默认 key = "Beam_data" </p>
	 */
	public <M> M getBeamData() {
		// M is not checked here. The caller picks it, and a mismatch surfaces as a
		// ClassCastException where the result is assigned.
		Activity activity = getHostActivity();
		if (activity == null) {
			return null;
		}
		// 获取 Intent
		Intent intent = activity.getIntent();
		if (intent == null) {
			return null;
		}
		// 将 data 提取出来
		return intent.getParcelableExtra(BEAM_DATA_KEY);
	}

	/**
	 * <p>
	 * 通过 Beam 方式启动 {@link Activity}
	 * 
	 * @param intent 需要启动的 {@link Intent}
	 *
	 * @see #launchActivity(Class)
	 * @see #launchActivityWithId(String, Class)
	 * @see #launchActivityWithIdAndData(String, Parcelable, Class)
	 * @see #launchActivityWithData(Parcelable, Class)
	 */
	public void launch(Intent intent) {
		// The intent is started as given, with no flags added. Nothing happens when no host
		// activity is found.
		Activity activity = getHostActivity();
		if (activity == null) {
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * 通过 Beam 方式启动 {@link Activity} 。创建目标活动时将 {@link Intent#FLAG_ACTIVITY_NEW_TASK} 作为标识
	 * </p>
	 * 
	 * @see #launch(Intent)
	 * @see #launchActivityWithId(String, Class)
	 * @see #launchActivityWithIdAndData(String, Parcelable, Class)
	 * @see #launchActivityWithData(Parcelable, Class)
	 */
	public void launchActivity(Class<? extends Activity> clazz) {
		// Without a host activity the call is dropped silently, and the caller gets no signal that
		// nothing was started.
		Activity activity = getHostActivity();
		// 当管理类中的 activity 为 null 时，直接返回
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, clazz);
		// setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone. Every
		// launchActivity variant starts its target this way.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 通过 Beam 方式启动 {@link Activity}并传递字符型的 ID
	 * 
	 * @param id 将 id 作为 key-value 传递值
	 *
	 * @see #launch(Intent)
	 * @see #launchActivity(Class)
	 * @see #launchActivityWithIdAndData(String, Parcelable, Class)
	 * @see #launchActivityWithData(Parcelable, Class)
	 */
	public void launchActivityWithId(String id, Class<? extends Activity> clazz) {
		Activity activity = getHostActivity();
		// 当管理类中的 activity 为 null 时，直接返回
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, clazz);
		// Stored under BEAM_ID_KEY so the target reads it back with getBeamId.
		intent.putExtra(BEAM_ID_KEY, id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 通过 Beam 方式启动 {@link Activity}并传递字符型的 ID 和 {@link Parcelable} 型的
	 * data
	 * 
	 * @param id 将 id 作为 key-value 传递值
	 * @param data 将 data 作为对象 value 传递值
	 *
	 * @see #launch(Intent)
	 * @see #launchActivity(Class)
	 * @see #launchActivityWithId(String, Class)
	 * @see #launchActivityWithData(Parcelable, Class)
	 */
	public void launchActivityWithIdAndData(String id, Parcelable data, Class<? extends Activity> clazz) {
		Activity activity = getHostActivity();
		// 当管理类中的 activity 为 null 时，直接返回
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, clazz);
		intent.putExtra(BEAM_ID_KEY, id);
		// Stored under BEAM_DATA_KEY so getBeamData on the target returns it.
		intent.putExtra(BEAM_DATA_KEY, data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 通过 Beam 方式启动 {@link Activity}并传递参数 data
	 * 
	 * @param data 将 data 作为对象 value 传递值
	 *
	 * @see #launch(Intent)
	 * @see #launchActivity(Class)
	 * @see #launchActivityWithId(String, Class)
	 * @see #launchActivityWithIdAndData(String, Parcelable, Class)
	 */
	public void launchActivityWithData(Parcelable data, Class<? extends Activity> clazz) {
		Activity activity = getHostActivity();
		// 当管理类中的 activity 为 null 时，直接返回
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, clazz);
		intent.putExtra(BEAM_DATA_KEY, data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 获取 host 对象关联的 {@link Activity} </p>
	 * 
	 * @return 返回 {@link Activity} ，可能存在 null 的情况
	 */
	protected abstract Activity getHostActivity();

}
