package com.melrivik.core.app.sdk;

import android.app.Application;
import android.content.Context;

import com.gx.easttv.core_framework.common.net.ServerTimeClient;
import com.gx.easttv.core_framework.support.extra.components.config.BaseSdkConfig;
import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.AppConfig2;
import com.melrivik.core.common.util.AppConstants;

public class SdkConfig extends BaseSdkConfig {
    /**
     * Returned by obtainSdkVersionName.
     */
    public static final String VERSION = "1.4.1";
    private static SdkConfig instance;
    private boolean debugMode = false;
    private Integer titleColor = AppConfig2.defaultTitleColor;
    private String typeName;

    private SdkConfig() {

    }

    /**
     * 不能轻易调用!!!
     *
     * @param originQid
     */
    private String saveAppQid(String originQid, long installTime) {
        final Context context = getContext();
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(originQid)) {
            return originQid;
        }
        AppConstants.put(context, "com_gx_dfttsdk_components_config_appqid_origin", originQid);
        AppConstants.put(context, "com_gx_dfttsdk_components_config_ainstall_time", "" + installTime);
        originQid += DateUtils.format(installTime, "yyMMdd");
        AppConstants.put(context, "com_cyralin_toutiao_sdk_app_qid", originQid);
        return originQid;
    }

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

    /**
     * 优先返回已缓存的qid,没有时保存原始qid并生成新的qid
     *
     * @param originKey 原始qid
     * @return qid
     */
    @Override
    protected String encryptAppKey(String originKey) {
        final Context ctx = getContext();
        if (ObjectUtils.isEmpty(ctx)) {
            return originKey;
        }
        String appKey = AppConstants.get(ctx, "com_cyralin_toutiao_sdk_app_qid");
        if (!ObjectUtils.isEmpty(appKey)) {
            return appKey;
        }
        appKey = saveAppQid(originKey, System.currentTimeMillis());
        return appKey;
    }

    /**
     * 设置plugin qid
     *
     * @param pluginQid
     */
    public void setAppQid(String pluginQid) {
        final Context ctx = getContext();
        if (ObjectUtils.isEmpty(ctx) || ObjectUtils.isEmpty(pluginQid)) {
            return;
        }
        final String str = AppConstants.get(ctx, "com_gx_dfttsdk_components_config_ainstall_time");
        if (StringUtils2.isEmpty(StringUtils2.trim(str))) {
            return;
        }
        final long installTime = NumberParser.parseLong(str);
        pluginQid = saveAppQid(pluginQid, installTime);
        setAppKeyEncrypted(pluginQid, false);
        ConfigCache.saveConfigToCache(ctx, SdkConfig.getInstance());
        ServerTimeClient.getInstance().prepareAppInfo();
    }

    @Override
    public String obtainSdkVersionName() {
        return VERSION;
    }

    public boolean isDebug2() {
        return debugMode;
    }

    /**
     * 获取qid时采用
     *
     * @return
     */
    public String getOriginalAppQid() {
        final Context context = getContext();
        if (ObjectUtils.isEmpty(context)) {
            return "";
        }
        final String key = AppConstants.get(context, "com_gx_dfttsdk_components_config_appqid_origin");
        return key;
    }


    public Integer getTitleColor() {
        return titleColor;
    }


    /**
     * Takes the application as the context of the SDK settings.
     */
    public SdkConfig setApplication(Application application) {
        setContext(application);
        setPackageName(application.getPackageName());
        return this;
    }

    @Override
    public SdkConfig setDebug(boolean debug) {
        super.setDebug(debug);
        this.debugMode = debug;
        return this;
    }

    /**
     * The folder where the SDK keeps its files.
     */
    public SdkConfig setLocalStoreDir(String dir) {
        this.localStoreDir = dir;
        return this;
    }

    @Override
    public SdkConfig setSoftType(String val) {
        super.setSoftType(val);
        return this;
    }

    @Override
    public SdkConfig setSoftName(String val) {
        super.setSoftName(val);
        return this;
    }

    /**
     * The app's type id, which is also its id.
     */
    @Override
    public SdkConfig setAppTypeId(String val) {
        super.setAppTypeId(val);
        setAppId(val);
        return this;
    }

    public SdkConfig setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The product's name, which is also the app key the servers know the app by.
     */
    public SdkConfig setProductName(String productName) {
        AppConfig2.productName = productName;
        setAppKey(productName);
        return this;
    }

    public SdkConfig setChannel(String channel) {
        AppConfig2.channel = channel;
        return this;
    }

    /**
     * Takes the installed channel's qid as the origin from which the app qid is made (once: a qid
     * already made is kept); it is also the ads channel id (lower case).
     */
    public SdkConfig setAppQidOrigin(String originQid) {
        setAppKeyEncrypted(originQid, true);
        setAppKeyLower(originQid);
        return this;
    }

    /**
     * The app qid: the origin qid with the install date, as made by {@link #encryptAppKey(String)}.
     */
    public String getAppQid() {
        return getAppKeyEncrypted();
    }

    /**
     * The token the ad requests name the app by: its app key.
     */
    public String getAppToken() {
        return getAppKey();
    }

    public String getImei() {
        return DeviceUtils.getImei(getContext());
    }

    public String getAndroidId() {
        return DeviceUtils.getAndroidId(getContext());
    }

    /**
     * The OAID the app stored once the MSA SDK reported it, or "".
     */
    public String getOaid() {
        final Context context = getContext();
        if (ObjectUtils.isEmpty(context)) {
            return "";
        }
        return AppConstants.getString(context, "com_peltebex_luckycat_msa_oaid", "");
    }
}
