package com.gx.easttv.core.common.infrastructure.expansion.activity;

import com.gx.easttv.core.common.infrastructure.bijection.impl.BijectionBase;
import com.gx.easttv.core.common.infrastructure.bijection.base.Bijection;

/**
 * 基于 Activity 的 Bijection 的实现基类
 * </p> {@link Bijection}
 */
public abstract class ActivityBase<T extends Bijection> extends BijectionBase<T> {

	/**
	 * Constructor
	 */
	public ActivityBase() {
		// Delegates with a null host, so code that reads the host must accept null.
		this(null);
	}

	/**
	 * Constructor
	 * 
	 * @param host : the "host" holder of this bijection
	 */
	public ActivityBase(Object host) {
		super(host);
	}

}
