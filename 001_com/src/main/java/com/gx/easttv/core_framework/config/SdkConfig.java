/*
 * Holds the SDK settings in one shared instance that Sdk.init reads. Builder collects the values,
 * and build copies them into that same instance and returns it, so each build overwrites earlier
 * settings instead of producing a separate config.
 */
package com.gx.easttv.core_framework.config;

import android.content.Context;

import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;

/**
 * @desc: 用于配置SDK的信息，唯一实例；
 */
public class SdkConfig {

	private static SdkConfig instance;

	/**
	 * Set by build or setBuilder. setLocalStoreDir and setDebugMode also write into it, so one of
	 * those must have run first.
	 */
	private Builder builder;
	private Context context;
	private String localStoreDir;
	private boolean debugMode;
	private LogPrinter2 logApi;
	private LogWriter logSink;

	/**
	 * 获取实例;
	 */
	public static SdkConfig getInstance() {
		if (instance == null) {
			synchronized (SdkConfig.class) {
				if (instance == null) {
					instance = new SdkConfig();
				}
			}
		}
		return instance;
	}

	private SdkConfig() {

	}

	/**
	 * 从建造者中获取
	 */
	private void applyBuilder(Builder builder) {
		this.builder = builder;
		this.context = builder.context;
		this.localStoreDir = builder.localStoreDir;
		this.debugMode = builder.debugMode;
		this.logApi = builder.logApi;
		this.logSink = builder.logSink;
	}

	/**
	 * Changes only this object. A later build or setBuilder overwrites it with the builder's
	 * value.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setLocalStoreDir(String localStoreDir) {
		// Written to both the builder and this object, so the value survives a later setBuilder
		// with the same builder.
		this.builder.localStoreDir = localStoreDir;
		this.localStoreDir = localStoreDir;
	}

	public String getLocalStoreDir() {
		return this.localStoreDir;
	}

	public void setDebugMode(boolean debugMode) {
		this.builder.debugMode = debugMode;
		this.debugMode = debugMode;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * Unlike setLocalStoreDir and setDebugMode, this does not touch the builder, so a later build
	 * or setBuilder replaces these values.
	 */
	public void setLogging(LogPrinter2 logApi, LogWriter logSink) {
		this.logApi = logApi;
		this.logSink = logSink;
	}

	public LogPrinter2 getLogApi() {
		return logApi;
	}

	public LogWriter getLogSink() {
		return logSink;
	}

	public Builder getBuilder() {
		return builder;
	}

	/**
	 * applyBuilder replaces every field, including any context or logging set directly on this
	 * object.
	 */
	public void setBuilder(Builder builder) {
		this.builder = builder;
		applyBuilder(builder);
	}

	@Override
	public String toString() {
		// Omits the context and logging objects; Sdk.init logs this string after setup.
		return "DFTTSdkConfig{" +
				"builder=" + builder +
				", localStoreDir='" + localStoreDir + '\'' +
				", isDebug=" + debugMode +
				'}';
	}

	/**
	 * @desc: SdkConfig配置的统一管理（构建者模式）；
	 */
	public static class Builder {

		private Context context;
		private String localStoreDir;
		private boolean debugMode;
		private LogPrinter2 logApi;
		private LogWriter logSink;

		public Builder withContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder withLocalStoreDir(String localStoreDir) {
			this.localStoreDir = localStoreDir;
			return this;
		}

		public Builder withDebugMode(boolean debugMode) {
			this.debugMode = debugMode;
			return this;
		}

		public Builder withLogging(LogPrinter2 logApi, LogWriter logSink) {
			this.logApi = logApi;
			this.logSink = logSink;
			return this;
		}

		/**
		 * 创建SdkConfig并返回；
		 */
		public SdkConfig build() {
			// Returns the shared singleton after overwriting its fields, not a new object.
			SdkConfig sdkConfig = SdkConfig.getInstance();
			sdkConfig.applyBuilder(this);
			return sdkConfig;
		}

		@Override
		public String toString() {
			return "Builder{" +
					", localStoreDir='" + localStoreDir + '\'' +
					", isDebug=" + debugMode +
					'}';
		}
	}

}
