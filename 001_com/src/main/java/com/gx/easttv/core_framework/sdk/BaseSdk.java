package com.gx.easttv.core_framework.sdk;

import android.content.Context;

import com.gx.easttv.core_framework.Sdk;
import com.gx.easttv.core_framework.common.net.ServerTimeClient;
import com.gx.easttv.core_framework.base.RequestOptions;
import com.gx.easttv.core_framework.config.SdkConfig.Builder;
import com.gx.easttv.core_framework.crash.CrashHandler;
import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.support.extra.components.config.BaseSdkConfig;
import com.gx.easttv.core_framework.utils.ObjectUtils;

import java.io.InputStream;
import java.util.logging.Level;

/**
 * Lifecycle: applyConfig builds the framework, crash handler and network once. start then syncs
 * server time once and calls onStarted on every call.
 */
public abstract class BaseSdk implements RequestOptions {
    private static final String TAG = "a";
    /**
     * 当前启动同步是否执行过
     */
    private boolean started = false;
    /**
     * 崩溃日志
     */
    private boolean crashEnabled = false;
    /**
     * 上报日志
     */
    private boolean reportEnabled = true;
    /**
     * 追踪日志
     */
    private boolean tracingEnabled = true;
    /**
     * 当前调试状态
     */
    protected boolean debugMode;
    /**
     * 当前初始化是否完成
     */
    private boolean initialized = false;
    /**
     * 当前网络初始化是否完成
     */
    private boolean networkStarted = false;
    /**
     * Holds the application context, never the caller's own context.
     */
    protected Context appContext;
    protected BaseSdkConfig config;
    private LogPrinter2 logPrinter;
    private LogWriter logWriter;

    /**
     * 时间服务器地址
     */
    private String serverUrl = ServerTimeClient.defaultServerUrl();
    /**
     * 请求时间服务器默认超时是1分钟
     */
    private long timeout = 60000L;
    /**
     * 请求时间服务器默认读超时是1分钟
     */
    private long readTimeout = 60000L;
    /**
     * 请求时间服务器默认写超时是1分钟
     */
    private long writeTimeout = 60000L;
    /**
     * 请求时间服务器默认重试是3次
     */
    private int retryCount = 3;
    /**
     * 网络缓存
     */
    private boolean useCache = true;

    /**
     * 初始化SDK
     *
     * @param context   上下文
     * @param config 功能配置项
     */
    protected BaseSdk init(Context context, BaseSdkConfig config) {
        // applyConfig must come first, since start uses appContext.
        applyConfig(context, config);
        start();
        return this;
    }

    /**
     * 初始化SDK前配置
     *
     * @param context    上下文
     * @param config 功能参数配置项
     */
    protected BaseSdk applyConfig(Context context, BaseSdkConfig config) {
        // Fails fast with IllegalArgumentException when ObjectUtils.isEmpty reports the argument
        // empty.
        if (ObjectUtils.isEmpty(context)) {
            throw new IllegalArgumentException("context can't be null!!!");
        }
        if (ObjectUtils.isEmpty(config)) {
            throw new IllegalArgumentException("dFTTSdkConfig can't be null!!!");
        }

        this.appContext = context.getApplicationContext();
        config.setContext(appContext);
        // getSdkName returns null unless a subclass overrides it.
        config.setPackageName(getSdkName());
        this.config = config;
        // Copied once here, so later changes to Sdk.debug are not seen.
        this.debugMode = Sdk.debug;
        // appContext, config and debugMode must be set before this call, which reads them.
        // setLogger and setCrashEnabled must be called before applyConfig to take effect.
        initSdk();
        return this;
    }

    /**
     * 初始化各个组件服务
     */
    private void initSdk() {
        // Runs once per instance. Later applyConfig calls update fields but do not rebuild Sdk, the
        // crash handler or the network client.
        if (!initialized) {
            Sdk.init(new Builder().withContext(appContext).
                    withDebugMode(debugMode).
                    withLocalStoreDir(config.getStoreDir()).
                    withLogging(logPrinter, logWriter).
                    build());
            //========================= 设置崩溃异常上下文对象 =================
            if (isCrashEnabled()) {
                // Only when crash capture is on (off by default). init installs this new instance
                // as the process-wide default handler.
                CrashHandler crashHandler = new ConfiguredCrashHandler();
                //应用程序捕捉崩溃信息
                crashHandler.init(appContext);
            }
            //========================= 设置网络请求上下文对象 =================
            initNetwork();

            // Set last, after the crash handler and network are ready.
            initialized = true;
        }
    }

    /**
     * 初始化网络请求组件
     */
    private void initNetwork() {
        // Runs once. Timeout and retry values set after this point never reach the shared
        // OkHttpUtils client.
        if (!ObjectUtils.isEmpty(appContext) && !networkStarted) {
            //========================= 设置网络请求上下文对象 =================
            //网络client单例初始化
            OkHttpUtils
                    .getInstance()
                    .init(appContext.getApplicationContext());

            //网络client配置
            //设置Https证书
            OkHttpUtils.getInstance()
                    .setCertificates(new InputStream[]{})
                    .setLogging(debugMode, TAG, Level.INFO)
                    .setConnectTimeout(getTimeout())
                    .setRetryCount(getRetryCount())
                    .setReadTimeout(getReadTimeout())
                    .setWriteTimeout(getWriteTimeout())
                    .setCacheEnabled(useCache);
            networkStarted = true;
        }
    }

    /**
     * 启动SDK服务
     */
    protected void start() {
        // The sync runs only on the first call, but onStarted fires every time, including restarts
        // from PermissionSdk.
        if (!started) {
            syncTime(true);
            started = true;
        }
        onStarted();
    }

    /**
     * 同步服务器时间
     *
     * @param notify 是否需要回调通知
     */
    protected void syncTime(boolean notify) {
        requestServerTime(notify);
    }

    /**
     * sdk内部同步服务端时间,更改服务地址
     *
     * @param notify 是否需要回调通知
     */
    public void requestServerTime(final boolean notify) {
        // Tracing maps to upload, and reporting maps to auto request. Callbacks reach onTimeSynced
        // or onMessage only when notify is true.
        ServerTimeClient.getInstance()
                .setServerUrl(serverUrl)
                .setUploadEnabled(isTracingEnabled())
                .setAutoRequest(isReportEnabled())
                .init(appContext).request(new ServerTimeClient.RequestCallback() {
            @Override
            public void onSuccess() {
                if (notify) {
                    onTimeSynced();
                }
            }

            @Override
            public void onError(String msg) {
                if (notify) {
                    onMessage(msg);
                }
            }
        });
    }

    /**
     * 重新初始化网络并同步服务端时间
     *
     * @param notify 是否需要回调通知
     */
    public void refreshServerTime(final boolean notify) {
        // Does nothing before applyConfig has set the context.
        if (ObjectUtils.isEmpty(appContext)) {
            return;
        }

        // No-op when the network is already set up, so only the time request repeats.
        initNetwork();
        //api 更换刷新Sdk网络处理
        requestServerTimeAsync(notify);
    }

    /**
     * sdk内部同步服务端时间,更改服务地址
     *
     * @param notify 是否需要回调通知
     */
    public void requestServerTimeAsync(final boolean notify) {
        // Same request as requestServerTime, but it notifies through onSyncSucceeded or
        // onSyncFailed, and the error text is dropped.
        ServerTimeClient.getInstance()
                .setServerUrl(serverUrl)
                .setUploadEnabled(isTracingEnabled())
                .setAutoRequest(isReportEnabled())
                .init(appContext).request(new ServerTimeClient.RequestCallback() {
            @Override
            public void onSuccess() {
                if (notify) {
                    onSyncSucceeded();
                }
            }

            @Override
            public void onError(String msg) {
                if (notify) {
                    onSyncFailed();
                }
            }
        });
    }

    /**
     * 返回上下文内容
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * 是否是调试模式
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 获取SDK配置
     */
    protected BaseSdkConfig getConfig() {
        return config;
    }

    /**
     * 设置时间服务器地址
     */
    public BaseSdk setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    /**
     * Crash监听
     */
    public BaseSdk setCrashEnabled(boolean isCrashEnabled) {
        this.crashEnabled = isCrashEnabled;
        return this;
    }

    /**
     * 上报状态
     */
    public BaseSdk setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
        return this;
    }

    /**
     * 追踪状态
     */
    public BaseSdk setTracingEnabled(boolean enabled) {
        this.tracingEnabled = enabled;
        return this;
    }

    /**
     * 设置超时时间
     * @param timeout 超时
     */
    public RequestOptions setTimeout(long timeout) {
        // Zero or negative values are ignored and the previous value is kept. The same applies to
        // the read and write timeouts.
        if (timeout > 0) {
            this.timeout = timeout;
        }
        return this;
    }

    /**
     * 请求时间服务器网络错误重试次数
     * @param count 默认是3次
     */
    public RequestOptions setRetryCount(int count) {
        // Zero is accepted; negative counts are ignored.
        if (count >= 0) {
            this.retryCount = count;
        }
        return this;
    }

    /**
     * 设置读超时时间
     * @param timeout 超时
     */
    public BaseSdk setReadTimeout(long timeout) {
        if (timeout > 0) {
            this.readTimeout = timeout;
        }
        return this;
    }

    /**
     * 设置写超时时间
     * @param timeout 超时
     */
    public BaseSdk setWriteTimeout(long timeout) {
        if (timeout > 0) {
            this.writeTimeout = timeout;
        }
        return this;
    }

    /**
     * 是否使用网络缓存 (okhttp's HTTP cache); applied to the shared client at once when it is already
     * set up
     *
     * @param useCache 默认允许
     */
    public BaseSdk setUseCache(boolean useCache) {
        this.useCache = useCache;
        if (networkStarted) {
            OkHttpUtils.getInstance().setCacheEnabled(useCache);
        }
        return this;
    }

    /**
     * 开启日志打印
     * 注意：高频率区
     *
     * @param logPrinter 日志打印器
     * @param logWriter  日志处理器
     */
    public BaseSdk setLogger(LogPrinter2 logPrinter, LogWriter logWriter) {
        this.logPrinter = logPrinter;
        this.logWriter = logWriter;
        return this;
    }

    /**
     * 返回初始状态
     */
    public BaseSdk reset() {
        // Restores the network defaults only. Crash and logging settings and the init and start
        // flags are untouched, and an already configured client is not updated.
        reportEnabled = true;
        tracingEnabled = true;
        serverUrl = ServerTimeClient.defaultServerUrl();
        timeout = 60000L;
        readTimeout = 60000L;
        writeTimeout = 60000L;
        retryCount = 3;
        useCache = true;
        return this;
    }

    /**
     * 是否开启Crash监听
     */
    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    /**
     * 是否开启上报
     */
    public boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * 是否开启追踪
     */
    public boolean isTracingEnabled() {
        return tracingEnabled;
    }

    /**
     * 获取时间服务器地址
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * 获取超时配置
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 获取读超时配置
     */
    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * 获取写超时配置
     */
    public long getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * 获取重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 返回当前SDK的名称
     */
    public String getSdkName() {
        return null;
    }

    /**
     * 提示日志
     * 注意：高频率区
     */
    protected void onLogs(String... messages) {
    }

    /**
     * 开始提醒
     *
     * @param message 提示语
     */
    protected void onMessage(String message) {
    }

    /**
     * 提示日志
     * 注意：高频率区
     */
    protected void onMessages(String... messages) {
    }

    /**
     * 开始错误提醒
     *
     * @param message 错误语
     */
    protected void onError(String message) {
    }

    /**
     * 错误提示日志
     * 注意：高频率区,具体逻辑看子类实现要求
     */
    protected void onErrors(String... errors) {
    }

    /**
     * Called on every start, not only the first.
     */
    protected void onStarted() {
    }

    /**
     * 结束提醒
     */
    protected void onFinish() {
    }

    /**
     * sdk启动完成前同步完成提醒
     */
    protected void onTimeSynced() {
    }


    /**
     * sdk启动完成后同步完成提醒
     */
    protected void onSyncSucceeded() {
    }

    /**
     * sdk启动完成后同步失败提醒
     */
    protected void onSyncFailed() {
    }
}
