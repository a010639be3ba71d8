/*
 * Starts the SDK from a SdkConfig. The first non-null config is kept, and its values are pushed
 * into the CacheManager singleton, which sets up logging, storage folders and the HTTP helper.
 * Later calls do nothing.
 */
package com.gx.easttv.core_framework;

import android.content.Context;

import com.gx.easttv.core_framework.config.CacheManager;
import com.gx.easttv.core_framework.config.SdkConfig;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;

public class Sdk {
	public static boolean debug = false;
	private static SdkConfig config;

	/**
	 * Order matters here: the store dir and debug flag must be set before init, because init reads
	 * the debug flag for logging and CacheDirs fixes its root name from the store dir when it is
	 * first loaded.
	 */
	private static void applyConfig(boolean isDebug,
									Context context,
									String localStoreDir,
									LogPrinter2 logPrinter,
									LogWriter logDbPrinter) {
		// 初始化缓存类
		CacheManager.getInstance().setStoreDir(context,localStoreDir);
		CacheManager.getInstance().setDebugEnabled(isDebug);
		CacheManager.getInstance().init(context, logPrinter, logDbPrinter);
	}

	/*
		获取缓存操作类对象
	 */
	public static CacheManager getCacheManager() {
		return CacheManager.getInstance();
	}

	/**
	 * 初始化sdk
     */
	public static void init(SdkConfig newConfig) {
		// A null config is a caller error and is rejected before any state changes.
		if (newConfig == null) {
			throw new IllegalArgumentException(
					"DFTTSdkConfig configuration can not be initialized with null");
		}
		// Only the first successful call takes effect; a later call with a different config is
		// ignored without any error or log.
		if (config == null) {
			config = newConfig;
			// 初始化 SDK 的一些配置
			applyConfig(newConfig.isDebugMode(),
					config.getContext(),
					config.getLocalStoreDir(),
					config.getLogApi(),
					config.getLogSink());
			// 输出SDK配置信息
			LogHelper.info("configuration>>" + config);
		}
	}
}
