/*
 * Holds the settings of an SDK built on the framework and mirrors every value into the shared
 * ComponentConfig as it is set, so other code can read them from that store. A subclass supplies
 * the SDK version name, which the constructor pushes to the store, and it can override
 * encryptAppKey. Setters return this so that calls can be chained, and each one writes only its
 * own field. For example, setAppKey doesn't touch appKeyLower or appKeyEncrypted, so those must be
 * set by their own calls.
 */
package com.gx.easttv.core_framework.support.extra.components.config;

import android.content.Context;

import com.gx.easttv.core_framework.support.extra.components.util.StringUtils;

public abstract class BaseSdkConfig {

    //## --------

    protected String localStoreDir = "";

    /**
     * Set only through setStoreDir; falls back to localStoreDir, which is "" unless a subclass
     * changes it.
     */
    protected String storeDir = "";

    /**
     * Tips: 是否开启Debug模式
     */
    protected boolean debug;

    /**
     * Tips: 外部(注入)上下文
     */
    protected Context context;

    /**
     * Tips: 是否开启写入错误日志到本地
     */
    protected boolean writeErrorToLocal = false;
    
    /**
     * Tips: AppId
     */
    protected String appId;

    /**
     * Tips: AppKey
     */
    protected String appKey;

    /**
     * Tips: 小写AppKey
     */
    protected String appKeyLower;
    
    /**
     * Tips: 经encryptAppKey处理后的AppKey
     */
    protected String appKeyEncrypted;

    /**
     * Tips: AppTypeId
     */
    protected String appTypeId;

    /**
     * Tips: 软件名称
     */
    protected String softName;

    /**
     * Tips: 软件类型
     */
    protected String softType;

    /**
     * Tips: 当前lib库包名
     */
    protected String packageName;

    //## --------

    private ComponentConfig store = ComponentConfig.getInstance();

    public BaseSdkConfig() {

        // obtainSdkVersionName runs during superclass construction, before the subclass's own
        // field initializers, so an override must not depend on them.
        sdkVersionName = obtainSdkVersionName();

        // If the field initializer got null from getInstance, the lookup is tried once more before
        // the store is used.
        if (store == null) {
            store = ComponentConfig.getInstance();
        }
        store.setSdkVersionName(sdkVersionName);
    }

    private String sdkVersionName = "";
    public abstract String obtainSdkVersionName();

    public String getStoreDir() {
        return storeDir;
    }

    public BaseSdkConfig setStoreDir(String val) {
        // When StringUtils.isEmpty judges val empty, the store gets localStoreDir instead.
        this.storeDir = StringUtils.isEmpty(val) ? localStoreDir : val;
        store.setStoreDir(storeDir);
        return this;
    }

    /**
     * Tips: Debug模式开关设置
     */
    public BaseSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        store.setDebug(debug);
        return this;
    }

    /**
     * Tips: 设置应用Id
     */
    public BaseSdkConfig setAppId(String val) {
        this.appId = val;
        store.setAppId(appId);
        return this;
    }

    /**
     * Tips: 是否开启写入SDK错误日志到本地
     */
    public BaseSdkConfig setWriteErrorToLocal(boolean writeErrorToLocal) {
        this.writeErrorToLocal = writeErrorToLocal;
        store.setWriteErrorToLocal(writeErrorToLocal);
        return this;
    }

    /**
     * Tips: 设置AppKey
     */
    public BaseSdkConfig setAppKey(String val) {
        this.appKey = val;
        store.setAppKey(appKey);
        return this;
    }

    /**
     * Tips: 经encryptAppKey处理后设置AppKey
     */
    public BaseSdkConfig setEncryptedAppKey(String appKey) {
        return setAppKeyEncrypted(appKey, true);
    }

    /**
     * Tips: 按needEncrypt决定是否经encryptAppKey处理后设置AppKey
     */
    public BaseSdkConfig setAppKeyEncrypted(String appKey, boolean needEncrypt) {
        if (needEncrypt) {
            // With needEncrypt true, the key passes through encryptAppKey, which by default
            // returns it unchanged. setEncryptedAppKey always takes this path.
            appKey = encryptAppKey(appKey);
        }
        this.appKeyEncrypted = appKey;
        store.setAppKeyEncrypted(appKeyEncrypted);
        return this;
    }
    /**
     * Tips: 子类可重写以加密AppKey, 默认原样返回
     */
    protected String encryptAppKey(String appKey) {
        // Subclasses override this hook to transform the key before it is stored as
        // appKeyEncrypted.
        return appKey;
    }

    /**
     * Tips: 设置AppTypeId
     */
    public BaseSdkConfig setAppTypeId(String val) {
        this.appTypeId = val;
        store.setAppTypeId(appTypeId);
        return this;
    }

    /**
     * Tips: 设置软件名称
     */
    public BaseSdkConfig setSoftName(String val) {
        this.softName = val;
        store.setSoftName(softName);
        return this;
    }

    /**
     * Tips: 设置软件类型
     */
    public BaseSdkConfig setSoftType(String val) {
        this.softType = val;
        store.setSoftType(softType);
        return this;
    }

    public BaseSdkConfig setAppKeyLower(String val) {
        // The key is lowercased by StringUtils.toLowerCase before it is kept and sent to the
        // store.
        this.appKeyLower = StringUtils.toLowerCase(val);
        store.setAppKeyLower(appKeyLower);
        return this;
    }

    public BaseSdkConfig setContext(Context context) {
        // A null context leaves the previous context in place, both here and in the store.
        if (context == null) return this;//abort
        // Only the application context is kept, so this long-lived config never holds on to an
        // activity.
        this.context = context.getApplicationContext();
        store.setContext(this.context);
        return this;
    }

    public BaseSdkConfig setPackageName(String packageName) {
        this.packageName = packageName;
        store.setPackageName(packageName);
        return this;
    }

    //## --------
    
    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppKeyEncrypted() {
        return appKeyEncrypted;
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getSoftName() {
        return softName;
    }

    public String getSoftType() {
        return softType;
    }

    public String getAppKeyLower() {
        return appKeyLower;
    }

    public Context getContext() {
        return context;
    }

    public boolean isWriteErrorToLocal() {
        return writeErrorToLocal;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    //## --------

    public ComponentConfig getStore() {
        return store;
    }

    @Override
    public String toString() {
        // The appKey entry prints appKey, appKeyEncrypted and appKeyLower run together with no
        // separator between them.
        return "CoreFrameworkDFTTSdkConfig{" +
                "LOCAL_STORE_DIR='" + localStoreDir + '\'' +
                ", storeDir='" + storeDir + '\'' +
                ", debug=" + debug +
                ", mContext=" + context +
                ", isWriteErrorToLocal=" + writeErrorToLocal +
                ", sdkVersionName='" + sdkVersionName + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + "" + appKeyEncrypted + "" + appKeyLower + '\'' +
                ", appTypeId='" + appTypeId + '\'' +
                ", softName='" + softName + '\'' +
                ", softType='" + softType + '\'' +
                ", currentLibraryPackageName='" + packageName + '\'' +
                '}';
    }

}
