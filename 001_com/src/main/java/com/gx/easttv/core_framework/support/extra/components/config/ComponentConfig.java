/*
 * Process-wide settings for the SDK components, held in one lazily created instance. Callers chain
 * the setters, each of which returns this, and later read values back through the getters. Only
 * setStoreDir and setAppKeyLower change their input; every other setter stores the value as given.
 * appKey, appKeyLower and appKeyEncrypted are separate fields, and setting one never fills in the
 * others, so each must be set on its own. enabled starts true, debug and writeErrorToLocal start
 * false, and the String fields without an initializer stay null until they are set.
 */
package com.gx.easttv.core_framework.support.extra.components.config;

import android.content.Context;

import com.gx.easttv.core_framework.support.extra.components.util.StringUtils;

public class ComponentConfig {

    //## --------

    private static ComponentConfig instance;

    private ComponentConfig() {
    }

    /**
     * Creates the instance on first use and checks for null a second time inside the class lock,
     * so that two threads racing on the first call do not each construct one.
     */
    public static ComponentConfig getInstance() {
        if (instance == null) {
            synchronized (ComponentConfig.class) {
                if (instance == null) {
                    instance = new ComponentConfig();
                }
            }
        }
        return instance;
    }

    //## --------

    private boolean enabled = true;

    //## --------

    protected String localStoreDir = "";

    /**
     * getStoreDir reads this field, which holds only what setStoreDir last wrote.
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
     * Tips: 处理后的AppKey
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

    protected String packageName;
    
    //## --------

    private String sdkVersionName = "";

    //## --------

    public String getStoreDir() {
        return storeDir;
    }

    public ComponentConfig setStoreDir(String val) {
        // A null or zero-length argument stores localStoreDir instead, so setStoreDir(null) and
        // setStoreDir("") both leave storeDir equal to whatever localStoreDir holds; "/data/x" is
        // stored as given.
        this.storeDir = StringUtils.isEmpty(val) ? localStoreDir : val;
        return this;
    }

    /**
     * Tips: Debug模式开关设置
     */
    public ComponentConfig setDebug(boolean debug) {
        // Writes the same field as setDebugFlag, so whichever of the two is called last decides
        // isDebug.
        this.debug = debug;
        return this;
    }

    /**
     * Tips: 设置应用Id
     */
    public ComponentConfig setAppId(String val) {
        this.appId = val;
        return this;
    }

    /**
     * Tips: 设置AppKey
     */
    public ComponentConfig setAppKey(String val) {
        // Stored exactly as passed; appKeyLower and appKeyEncrypted stay as they were, so a new
        // key also needs their setters.
        this.appKey = val;
        return this;
    }

    /**
     * Tips: 设置处理后的AppKey
     */
    public ComponentConfig setAppKeyEncrypted(String val) {
        this.appKeyEncrypted = val;
        return this;
    }

    /**
     * Tips: 设置AppTypeId
     */
    public ComponentConfig setAppTypeId(String val) {
        this.appTypeId = val;
        return this;
    }

    /**
     * Tips: 设置软件名称
     */
    public ComponentConfig setSoftName(String val) {
        this.softName = val;
        return this;
    }

    /**
     * Tips: 设置软件类型
     */
    public ComponentConfig setSoftType(String val) {
        this.softType = val;
        return this;
    }

    public ComponentConfig setAppKeyLower(String val) {
        // Lower-cases through StringUtils: "AbC" becomes "abc" and null stays null.
        // String.toLowerCase() with no argument follows the default locale.
        this.appKeyLower = StringUtils.toLowerCase(val);
        return this;
    }

    public ComponentConfig setDebugFlag(boolean flag) {
        this.debug = flag;
        return this;
    }

    public ComponentConfig setWriteErrorToLocal(boolean writeErrorToLocal) {
        this.writeErrorToLocal = writeErrorToLocal;
        return this;
    }

    public ComponentConfig setSdkVersionName(String val) {
        // Keeps whatever is passed, null included, replacing the initial non-null value.
        this.sdkVersionName = val;
        return this;
    }

    public ComponentConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public ComponentConfig setPackageName(String val) {
        this.packageName = val;
        return this;
    }

    public ComponentConfig setEnabled(boolean enabled) {
        // enabled starts true, so isEnabled reports true until this is called with false.
        this.enabled = enabled;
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

    public boolean isEnabled() {
        return enabled;
    }

    //## --------

    @Override
    public String toString() {
        // The three key forms follow appKey= with only quote marks between them: key "K",
        // encrypted "E", lower "k" print as appKey='K'E'k'. The mContext entry prints true when no
        // context has been set.
        return "CoreFrameworkDFTTSdkConfig{" +
                "LOCAL_STORE_DIR='" + localStoreDir + '\'' +
                ", storeDir='" + storeDir + '\'' +
                ", debug=" + debug +
                ", mContext=" + (context == null) +
                ", isWriteErrorToLocal=" + writeErrorToLocal +
                ", sdkVersionName='" + sdkVersionName + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' + "" + appKeyEncrypted + '\'' + "" + appKeyLower + '\'' +
                ", appTypeId='" + appTypeId + '\'' +
                ", softName='" + softName + '\'' +
                ", softType='" + softType + '\'' +
                ", currentLibraryPackageName='" + packageName + '\'' +
                '}';
    }
}
