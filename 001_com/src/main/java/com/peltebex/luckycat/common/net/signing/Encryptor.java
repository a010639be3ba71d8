/*
 * Contract for objects that encrypt strings and parameter maps and sign HttpParams requests; the
 * key index chosen by setKeyIndex selects how they do it.
 */
package com.peltebex.luckycat.common.net.signing;

import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;

import java.util.Map;

public interface Encryptor {

	/**
	 * 对数据进行加密
	 */
	String encrypt(String originalDataStr);

	/**
	 * 对参数进行加密
	 * @return 返回加密后的参数
	 */
	Map<String, String> encryptParams(Map<String, Object> params);

	/**
	 * 设置签名索引
	 */
	void setKeyIndex(int keyIndex);

	/**
	 * 对请求进行签名
	 */
	void signParams(HttpParams httpRequestBuilder);

	/**
	 * 当前是否处于可用状态
	 */
	boolean isEnabled();
}
