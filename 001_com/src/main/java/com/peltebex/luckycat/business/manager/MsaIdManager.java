/*
 * Obtains device identifiers through MdidSdkHelper, stores them in preferences and hands the
 * stored values to registered callbacks. initMsa or logInitCode starts the SDK with this object as
 * its listener, and the SDK then calls OnSupport. OnSupport copies the identifiers and posts
 * persistIds to the main thread, which saves them, sets ready and runs dispatchCallbacks.
 * Callbacks added before ready is set wait in the callbacks map; after that, addCallback
 * dispatches at once. startMsaIdFetch registers a one-shot callback that leads to reportMsaStatus,
 * whose outcome is kept as the uploaded flag.
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.helper.VersionTracker;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * <p/>
 * MSA 标识管理类 统一初始化 并维护 SDK回调
 **/
public class MsaIdManager implements IIdentifierListener {
    private static MsaIdManager instance;

    private MsaIdManager() {
    }

    /**
     * Every call locks on the class, so the inner checks only repeat the outer one; the first call
     * creates the instance that all later calls return.
     */
    public static MsaIdManager getInstance() {
        synchronized (MsaIdManager.class) {
            if (instance == null) {
                synchronized (MsaIdManager.class) {
                    if (instance == null) {
                        instance = new MsaIdManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 上报MSA标识状态
     *
     * @param context
     */
    private void reportMsaStatus(Context context) {
        final MsaIdManager manager = getInstance();
        // The report is skipped when the uploaded flag is already stored as true or no OAID is
        // stored yet, so it depends on persistIds having run first.
        if (manager.isUploaded()) {
            return;
        }
        if (CommonUtil.isEmpty(manager.getOaid())) {
            return;
        }
        boolean needUpdate = VersionTracker.needsUpdateNotice(context);
        String batchId = VersionTracker.getInstallBatchId(context);
        // Success stores the uploaded flag as true and an error stores false, so a later call with
        // a stored OAID tries again.
        StatReporter.getInstance().reportInstallRetry(needUpdate ? "1" : "0",
                "2", batchId, new ResponseCallback<ServerStateAndMsg,String>() {
                    @Override
                    public void onSuccess(String key, ServerStateAndMsg bean, Response response) {
                        setUploaded(true);
                    }

                    @Override
                    public void onError(String key, String error, Response response, Exception e) {
                        setUploaded(false);
                    }
                });
    }

    /**
     * 本地持久化
     *
     */
    private void persistIds() {
        //在主线程执行
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Identifiers are saved only when the SDK reported support with a non-empty OAID;
                // otherwise nothing is saved, but ready is still set and callbacks still receive
                // whatever preferences already hold.
                if (supported) {
                    if (!CommonUtil.isEmpty(oaid)) {
                        Context context = CommonUtils.getAppContext();
                        CatPreferences.saveString(context, "com_peltebex_luckycat_msa_oaid", oaid);
                        if (!CommonUtil.isNull(context)) {
                            //检测下sp中aid的值是否已存在
                            final String localAaid = CatPreferences.getString(context, "com_peltebex_luckycat_msa_aaid");
                            // A new AAID is a hash of a random UUID, made only when neither the
                            // SDK nor preferences has one. If the SDK value is empty but a stored
                            // one exists, aaid stays empty, the save below is skipped and the
                            // stored value is kept.
                            if (CommonUtil.isEmpty(aaid) && CommonUtil.isEmpty(localAaid)) {
                                //以UUID生成 aaid
                                aaid = HashUtils.hash(UUID.randomUUID().toString() + "");
                            }
                            if (!CommonUtil.isEmpty(aaid)) {
                                CatPreferences.saveString(context, "com_peltebex_luckycat_msa_aaid", aaid);
                            }
                        }
                    }
                }

                // Set before dispatching, so a callback added afterwards is dispatched by
                // addCallback straight away.
                ready.set(true);

                dispatchCallbacks();
            }
        });
    }

    private String oaid;
    private String aaid;
    private String vaid;
    /**
     * 是否支持OAID/AAID
     */
    private boolean supported;


    /**
     * MSA SDK 获取标识结果的回调
     */
    @Override
    public void OnSupport(boolean IsSupport,
                          IdSupplier _supplier) {
        // Without a supplier the callbacks run on whatever preferences already hold, and ready
        // stays false.
        if (CommonUtil.isNull(_supplier)) {
            dispatchCallbacks();
            return;
        }

        oaid = _supplier.getOAID();
        vaid = _supplier.getVAID();
        aaid = _supplier.getAAID();

        this.supported = IsSupport;

        // The supplier is shut down once its values are copied; persistIds works only from the
        // fields.
        _supplier.shutDown();

        persistIds();
    }


    /**
     * SDK回调标识
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * 以[子类名_子类引用hashCode] 为key 的缓存map
     */
    private ConcurrentHashMap<String, IdCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * 生成任意继承于Object类对象的key
     *
     * @param <T>
     * @param t
     * @return
     */
    public static <T> String buildKey(T t) {
        // A null object gives an empty key, which addCallback and removeCallback skip. Otherwise
        // the key joins class name and hashCode, e.g. class x.Listener with hashCode 42 gives
        // "x.Listener_42"; objects sharing both share a key, and the later one replaces the
        // earlier.
        if (CommonUtil.isNull(t)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(t.getClass().getName());
        buffer.append("_");
        buffer.append(t.hashCode());
        return buffer.toString();
    }

    /**
     * 以本地保存的OAID/AAID回调
     *
     * @param callback
     */
    private synchronized void notifyCallback(IdCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context) || CommonUtil.isNull(callback)) {
            return;
        }
        // Values come from preferences, not the fields, so callbacks get persisted identifiers;
        // supported comes from the field and stays false until the SDK reports.
        String localAaid = CatPreferences.getString(context, "com_peltebex_luckycat_msa_aaid");
        String localOaid = CatPreferences.getString(context, "com_peltebex_luckycat_msa_oaid");
        callback.onResult(supported, localOaid, localAaid);
    }

    /**
     * 分发回调
     */
    private synchronized void dispatchCallbacks() {
        if (CommonUtil.isNull(callbacks)) {
            return;
        }
        Set<Map.Entry<String, IdCallback>> entrySet = callbacks.entrySet();
        // A ConcurrentHashMap iterator tolerates removals during the loop, and the lock is
        // reentrant, so the startMsaIdFetch callback can remove itself from inside onResult.
        for (Map.Entry<String, IdCallback> next : entrySet) {
            if (CommonUtil.isNull(next)) {
                continue;
            }
            notifyCallback(next.getValue());
        }
    }

    private synchronized int initSdk(Context context) {
        if (CommonUtil.isNull(context)) {
            return 1008615;
        }
        try {
            // Passing this object as listener makes OnSupport receive the result; a null context
            // or any Throwable gives the fixed code below instead of the SDK's.
            return MdidSdkHelper.InitSdk(context.getApplicationContext(), false, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 1008615;
    }

    public synchronized void logInitCode(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Only the code is logged; the identifiers arrive later through OnSupport.
        int code = initMsa(context.getApplicationContext());
        LogHelper.e("MsaManager--code>>" + code);
    }


    public synchronized void removeCallback(IdCallback callback) {
        if (CommonUtil.isNull(callbacks)) {
            return;
        }
        if (CommonUtil.isNull(callback)) {
            return;
        }
        String key = buildKey(callback);
        if (CommonUtil.isEmpty(key)) {
            return;
        }
        callbacks.remove(key);
    }

    public synchronized void clearCallbacks() {
        if (CommonUtil.isNull(callbacks)) {
            return;
        }
        callbacks.clear();
    }

    public synchronized void addCallback(IdCallback callback) {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            // Without an application context the callback is not put in the map.
            notifyCallback(callback);
            return;
        }
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<>();
        }
        String key = buildKey(callback);
        if (!CommonUtil.isEmpty(key)) {
            callbacks.put(key, callback);
        }
        // Once ready, every registered callback is dispatched again, not only the new one.
        if (ready.get()) {
            dispatchCallbacks();
        }
    }

    public void startMsaIdFetch(final Context context) {
        // The callback removes itself on its first result, so each startMsaIdFetch call reports at
        // most once.
        addCallback(new IdCallback() {
            @Override
            public void onResult(boolean isSupport, String oaid, String aaid) {
                removeCallback(this);
                LogHelper.e("isSupport>>" + isSupport + "\noaid>>" + oaid + "\naaid>>" + aaid);
                if (isSupport && !CommonUtil.isEmpty(oaid)) {
                    reportMsaStatus(context);
                }
            }
        });
    }


    public interface IdCallback {
        void onResult(boolean isSupport, String oaid, String aaid);
    }

    public synchronized void setUploaded(boolean uploaded) {
        CatPreferences.saveBoolean(CommonUtils.getAppContext(), "com_peltebex_luckycat_msa_upload", uploaded);
    }


    public void uploadIfNeeded(boolean check, boolean is) {
        // check is written only when is is true and the stored flag is false, so a true flag is
        // never changed here.
        if (is && !isUploaded()) {
            setUploaded(check);
        }
    }

    public synchronized String getAaid() {
        Context context = CommonUtils.getAppContext();
        // Both getters read persisted values and return null without an application context.
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return CatPreferences.getString(context, "com_peltebex_luckycat_msa_aaid");
    }

    public synchronized String getOaid() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return CatPreferences.getString(context, "com_peltebex_luckycat_msa_oaid");
    }

    /**
     * 调用方法前 请在外部判空
     */
    public synchronized boolean isUploaded() {
        return CatPreferences.getBoolean(CommonUtils.getAppContext(), "com_peltebex_luckycat_msa_upload", false);
    }

    public synchronized int initMsa(Context context) {
        return  initSdk(context);
    }
}
