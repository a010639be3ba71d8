/*
 * Runs the push SDK as a singleton for the whole process. init must come first. It restores the
 * on/off state into PushConfig, creates or reloads the client id from PushHelper's preferences,
 * and queues a registration post. Commands and reports return early while clientId is still null.
 * Every server call runs on one single-thread executor, so posts go out in the order they were
 * queued. deliver sends events to the registered STIntentService by packing an action code and its
 * data into a start-service intent.
 */
package com.my.sdk.stpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.business.services.STJobService;
import com.my.sdk.stpush.common.helper.PushHelper;
import com.my.sdk.stpush.common.inner.PushConfig;
import com.my.sdk.stpush.common.inner.PushHttp;
import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.my.sdk.stpush.support.control.IGTPushManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push SDK's entry point. {@link #init} gives the device its client id and registers it with
 * the push server; the app's {@link STIntentService} (see {@link #registerPushIntentService})
 * then receives the client id, the pass-through messages the server sends, and the results of
 * the alias and tag commands. Messages reach the SDK through {@link #deliverPenetrateMsg} (its own
 * channel, or a phone maker's through ThirdMsgManager).
 */
public class STPushManager {

    /**
     * Preference key that keeps the client id across starts, in the SDK's own preferences file.
     */
    private static final String KEY_CLIENT_ID = "client_id";
    /** The companion SDK started beside push, if the app carries it. */
    private static final String COMPANION = "com.valnozo.sdk.StValnoZoManager";

    /** Returned by the commands when the SDK has not been started. */
    public static final int ERROR_NOT_INITIALIZED = -1;
    /** Returned by the commands when their argument is empty. */
    public static final int ERROR_EMPTY_ARGUMENT = -2;

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile STPushManager instance;

    /**
     * One worker thread for all server posts. Requests never run on the caller's thread and are
     * sent one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set at the start of init and never cleared, so every later call to init returns at once.
     */
    private boolean initialized;
    /**
     * Null until init runs. Commands, reports and registerPushIntentService check it to tell
     * whether the SDK has started.
     */
    private String clientId;
    /**
     * The app's event service. registerPushIntentService writes it; the executor thread reads it
     * when a command result arrives.
     */
    private Class<? extends STIntentService> serviceClass;

    private STPushManager() {
    }

    public static STPushManager getInstance() {
        if (instance == null) {
            synchronized (STPushManager.class) {
                if (instance == null) {
                    instance = new STPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the SDK once per process: restores the kept push state, gives the device its client
     * id (made once and kept), registers it with the server, starts the companion SDK and the
     * keep-alive job.
     */
    public synchronized void init(Context context) {
        if (context == null || initialized) {
            return;
        }
        // Marked before the slow steps, so a repeated call returns at the check above.
        initialized = true;
        Context appContext = context.getApplicationContext();
        // Restores the saved on/off state before anything can deliver a message, so push turned
        // off in an earlier run stays off.
        PushConfig.setState(PushHelper.loadState(appContext));
        SharedPreferences prefs = PushHelper.prefs(appContext);
        clientId = prefs.getString(KEY_CLIENT_ID, null);
        // Only on the first start: a random UUID with its dashes removed gives a 32-character hex
        // id. The id is saved, so the device keeps the same id on later starts.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        // The parameter map is filled here on the caller's thread and only read by the queued
        // task.
        final Map<String, String> params = params();
        params.put("appid", appContext.getPackageName());
        if (StPushConfig.getInstance().isEnableMac()) {
            params.put("mac", readMac(appContext));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The server's code is only logged. Nothing here retries the registration.
                LogUtils.e("register>>" + PushHttp.post("/register", params));
            }
        });
        // The companion SDK and the keep-alive job start right after the registration is queued,
        // without waiting for its answer.
        startCompanion(appContext);
        STJobService.ensureJobRunning(appContext);
    }

    /**
     * Names the app's service that receives the SDK's events, and hands it the client id.
     */
    public void registerPushIntentService(Context context, Class<? extends STIntentService> service) {
        if (context == null || service == null) {
            return;
        }
        // When init has already run, the client id goes to the service right away. Registering
        // before init sends nothing at this point.
        serviceClass = service;
        if (clientId != null) {
            deliver(context, STIntentService.ACTION_CLIENT_ID, clientId);
        }
    }

    /**
     * This device's client id, or null before {@link #init}.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * Turns push on: messages are delivered again. Kept for the next start.
     */
    public void turnOnPush(Context context) {
        setState(context, PushConfig.STATE_ON);
    }

    /**
     * Turns push off: messages are dropped until it is turned on. Kept for the next start.
     */
    public void turnOffPush(Context context) {
        setState(context, PushConfig.STATE_OFF);
    }

    /**
     * The in-memory state takes effect at once for deliverPenetrateMsg. Saving needs a context, so
     * with a null context the change lasts only for this process.
     */
    private void setState(Context context, int state) {
        PushConfig.setState(state);
        if (context != null) {
            PushHelper.saveState(context.getApplicationContext(), state);
        }
    }

    /**
     * Binds an alias to this device on the server. Returns 0 when the command was sent; its result
     * reaches the intent service as an {@link STCmdMessage}.
     */
    public int bindAlias(Context context, String alias) {
        return command(context, STCmdMessage.ACTION_BIND_ALIAS, "/alias/bind", "alias", alias);
    }

    /**
     * Unbinds an alias from this device on the server, like {@link #bindAlias}.
     */
    public int unBindAlias(Context context, String alias) {
        return command(context, STCmdMessage.ACTION_UNBIND_ALIAS, "/alias/unbind", "alias", alias);
    }

    /**
     * Sets this device's tags on the server (replacing the earlier ones), like {@link #bindAlias}.
     */
    public int setTag(Context context, Tag[] tags) {
        // Without a group name, sn is sent with an empty value.
        return setTag(context, "", tags);
    }

    /**
     * Sets this device's tags on the server, with the name of the tag group (sn).
     */
    public int setTag(Context context, String groupName, Tag[] tags) {
        // Null tags are refused. An empty array, or one with only unnamed tags, goes on as an
        // empty tag list, which command lets through for ACTION_SET_TAG only.
        if (tags == null) {
            return ERROR_EMPTY_ARGUMENT;
        }
        StringBuilder names = new StringBuilder();
        for (Tag tag : tags) {
            if (tag != null && tag.getName() != null) {
                // Joins the named tags with commas and skips the rest. Tags named a, null and b
                // give "a,b".
                names.append(names.length() == 0 ? "" : ",").append(tag.getName());
            }
        }
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("sn", groupName == null ? "" : groupName);
        return command(context, STCmdMessage.ACTION_SET_TAG, "/tags", "tags", names.toString(), extra);
    }

    /**
     * Reports what became of a pass-through message: type 1 shown, 2 clicked. The symbol id is the
     * one the message came with.
     */
    public void reportPenetrateMsg(Context context, int type, String symbolId) {
        // Reports are sent only once init has given the device a client id. Before that they are
        // dropped without notice.
        if (clientId == null) {
            return;
        }
        final Map<String, String> params = params();
        params.put("type", String.valueOf(type));
        params.put("symbolId", symbolId == null ? "" : symbolId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PushHttp.post("/report", params);
            }
        });
    }

    /**
     * Reports that the app was woken up to start push, and whether another push channel woke it.
     */
    public void reportWakeUp(Context context, boolean wakeByGt) {
        if (clientId == null) {
            return;
        }
        final Map<String, String> params = params();
        params.put("wake_by_gt", wakeByGt ? "1" : "0");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PushHttp.post("/wakeup", params);
            }
        });
    }

    /**
     * Hands a pass-through message to the app's intent service. Returns false when it was dropped:
     * the SDK is not started, no service is registered, or push is off.
     */
    public boolean deliverPenetrateMsg(Context context, STPenetrateMessage message) {
        // Any missing piece drops the message and logs it. Push turned off through turnOffPush
        // drops it the same way. The caller learns of it only through the false result.
        if (context == null || message == null || serviceClass == null
                || PushConfig.getState() != PushConfig.STATE_ON) {
            LogUtils.e("penetrate message dropped>>" + message);
            return false;
        }
        // True when the system started the service for this intent.
        return deliver(context, STIntentService.ACTION_PENETRATE, message);
    }

    private int command(Context context, int action, String path, String key, String value) {
        return command(context, action, path, key, value, new LinkedHashMap<String, String>());
    }

    private int command(final Context context, final int action, final String path, String key, final String value,
                        Map<String, String> extra) {
        // Checked before the argument, so an SDK that has not started always returns
        // ERROR_NOT_INITIALIZED, even for an empty alias.
        if (context == null || clientId == null) {
            return ERROR_NOT_INITIALIZED;
        }
        // An empty value is refused for aliases but allowed for tags, so an empty tag list can be
        // sent.
        if (value == null || (action != STCmdMessage.ACTION_SET_TAG && value.length() == 0)) {
            return ERROR_EMPTY_ARGUMENT;
        }
        final Map<String, String> params = params();
        // Extra fields come after cid and before the command's own key. A later put replaces an
        // earlier value under the same name.
        params.putAll(extra);
        params.put(key, value);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The server's code, or "-1" when the server could not be reached, becomes the
                // STCmdMessage's code, and the command's value becomes its detail.
                String code = PushHttp.post(path, params);
                // serviceClass is read when the answer arrives, so a service registered after the
                // command was sent still receives the result.
                if (serviceClass != null) {
                    deliver(context, STIntentService.ACTION_COMMAND, new STCmdMessage(action, code, value));
                }
            }
        });
        // 0 only means the command was queued. Success or failure arrives later through the intent
        // service.
        return 0;
    }

    /**
     * Every request starts with the client id as cid. Callers add their own fields after it, and
     * the form keeps that order.
     */
    private Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cid", clientId);
        return params;
    }

    /**
     * Packs the action code and its data into one intent for the app's service. Parcelable data
     * such as STCmdMessage travels as it is; anything else, such as the client id, goes as its
     * string form.
     */
    private boolean deliver(Context context, int action, Object data) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, serviceClass);
        intent.putExtra(STIntentService.EXTRA_ACTION, action);
        if (data instanceof Parcelable) {
            intent.putExtra(STIntentService.EXTRA_DATA, (Parcelable) data);
        } else {
            intent.putExtra(STIntentService.EXTRA_DATA, String.valueOf(data));
        }
        try {
            // startService returns the component it started, or null when no such service exists.
            return appContext.startService(intent) != null;
        } catch (RuntimeException e) {
            // The system refuses to start a service of an app in the background on newer versions.
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Loads the companion class by reflection. Any failure, such as a missing class or one that
     * does not implement IGTPushManager, is logged, and push start carries on.
     */
    private static void startCompanion(Context context) {
        try {
            ((IGTPushManager) Class.forName(COMPANION).newInstance()).initialize(context);
        } catch (Throwable t) {
            LogUtils.e("companion not started>>" + t);
        }
    }

    /**
     * A missing Wi-Fi service, no connection info or no address each give an empty string, so the
     * registration still sends a mac field, only empty.
     */
    private static String readMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
