package com.gx.easttv.core.common.infrastructure.expansion.activity;

import android.app.Activity;

import com.gx.easttv.core.common.infrastructure.expansion.beam.BeamBase;

/**
 * 默认上活动策略
 * 
 * </p> {@link #getHostActivity()}
 */
public class DefaultActivity<T> extends BeamBase<T> {

	/**
	 * 解析并获取关联的 {@link Activity} 对象 </p>
	 * 
	 * @return 返回 {@link Activity} ，可能存在 null 的情况
	 */
	@Override
	protected Activity getHostActivity() {
		// The host may be an Activity, a Fragment of either kind, a Context or a View; any other
		// type, or null, gives null.
		return resolveActivity(host);
	}

}
