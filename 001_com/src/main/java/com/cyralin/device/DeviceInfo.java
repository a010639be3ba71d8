/*
 * Static front end over several device-information collectors. init stores the application context
 * and the requested flag bits, starts the activity tracker at once and posts a hook check to the
 * main thread. start2 later starts the battery, network, device-id and storage collectors named by
 * those same bits, and it begins a background photo count. stop undoes start2 using the stored
 * bits, and the getters read current values from the collector singletons or query system settings
 * directly. Getters that use appContext need init to have run first, and start2 and stop do
 * nothing without it.
 */
package com.cyralin.device;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.cyralin.device.network.NetworkInfo2;
import com.cyralin.device.activity.ActivityTracker;
import com.cyralin.device.storage.StorageInfo;
import com.cyralin.device.report.JsonReporter;
import com.cyralin.device.identity.DeviceIdInfo;
import com.cyralin.device.battery.BatteryMonitor;

public class DeviceInfo {
    /**
     * Bit flags combined with | and passed to init, each switching on one collector; for example
     * FLAG_BATTERY | FLAG_STORAGE (0x11) makes start2 start only the battery receiver and the
     * storage collector.
     */
    public static final int FLAG_BATTERY = 0x01;
    public static final int FLAG_NETWORK = 0x02;
    public static final int FLAG_DEVICE_ID = 0x04;
    public static final int FLAG_MISC = 0x08;
    public static final int FLAG_STORAGE = 0x10;
    public static final int FLAG_ACTIVITY = 0x20;
    public static final int FLAG_HOOK_CHECK = 0x40;
    /**
     * Sets all twenty low bits, which covers every flag above.
     */
    public static final int FLAG_ALL = 0xfffff;
    public static final String DEFAULT_VALUE = "null|null|null";

    /**
     * Bound to the main looper, so the hook check posted by init runs on the main thread whatever
     * thread calls init.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static Context appContext;
    /**
     * Guards start2 and stop, so collectors are started once per start and only stopped after a
     * start.
     */
    static boolean started = false;
    static Bundle extras = null;
    /**
     * Written by the thread started in countPhotos, so it stays 0 until that thread finishes.
     */
    static int photoCount = 0;
    /**
     * Set when the storage read permission was not granted at the last count, which lets
     * getPhotoCount try again later.
     */
    static boolean storagePermissionMissing = false;
    static int enabledFlags;
    public static void init(Context context, int flags){
        if(context == null){
            return;
        }
        // The application context is stored instead of the caller's, so this static field does not
        // hold a short-lived context.
        appContext = context.getApplicationContext();
        // The activity tracker starts here rather than in start2, so stop never stops it.
        if((flags & FLAG_ACTIVITY) != 0) {
            ActivityTracker.getInstance(context).start();
        }
        if((flags & FLAG_HOOK_CHECK) != 0){
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    HookDetector.ensureDetected();
                }
            };
            mainHandler.post(task);
        }
        CollectorHub.init();
        // Read by start2 and stop; apart from the activity and hook flags, nothing is started
        // until start2 runs.
        enabledFlags = flags;
    }

    /**
     * 启动init时已启用的各项信息采集
     * */
    public synchronized static void start2(){
        // Returns early before init or while already running, so repeated calls register no
        // duplicate receivers.
        if(appContext == null || started) {
            return;
        }
        int flags = enabledFlags;
        if ((flags & FLAG_BATTERY) != 0) {
            BatteryMonitor.getInstance(appContext).register();
        }
        if ((flags & FLAG_NETWORK) != 0) {
            NetworkInfo2.getInstance().start(appContext);
        }
        if((flags & FLAG_DEVICE_ID) != 0) {
            DeviceIdInfo.getInstance(appContext).start();
        }
        if((flags & FLAG_STORAGE) != 0) {
            StorageInfo.getInstance(appContext).start();
        }
        // Photo counting runs on every start, whatever flags were given.
        countPhotos();
        started = true;
    }
    public synchronized static void stop(){
        // Does nothing unless start2 has run, which keeps each stop call paired with a
        // registration.
        if(appContext == null || !started) {
            return;
        }
        int flags = enabledFlags;
        if ((flags & FLAG_BATTERY) != 0) {
            BatteryMonitor.getInstance(appContext).unregister();
        }
        if ((flags & FLAG_NETWORK) != 0) {
            NetworkInfo2.getInstance().stop();
        }
        if((flags & FLAG_DEVICE_ID) != 0) {
            DeviceIdInfo.getInstance(appContext).stop();
        }
        if((flags & FLAG_STORAGE) != 0) {
            StorageInfo.getInstance(appContext).stop();
        }
        started = false;
    }

    public static boolean isNetworkConnected(){
        return NetworkInfo2.getInstance().isConnected();
    }
    public static boolean isNetworkMetered(){
        return NetworkInfo2.getInstance().isMetered();
    }
    public static String getDeviceId(){
        return DeviceIdInfo.getInstance(appContext).getDeviceId();
    }
    public static String getDeviceSerial(){
        return DeviceIdInfo.getInstance(appContext).getSerial();
    }
    public static String getDeviceAddress(){
        return DeviceIdInfo.getInstance(appContext).getAddress();
    }
    public static String getDeviceName(){
        return DeviceIdInfo.getInstance(appContext).getName();
    }

    public static String getBatteryLevel(){
        return BatteryMonitor.getInstance(appContext).getLevel();
    }
    public static String getBatteryStatus(){
        return BatteryMonitor.getInstance(appContext).getStatus();
    }
    public static String getBatteryTemperature(){
        return BatteryMonitor.getInstance(appContext).getTemperature();
    }
    public static String getStorageInfo(){
        return StorageInfo.getInstance(appContext).getInfo();
    }
    public static int getStorageCode(){
        return StorageInfo.getInstance(appContext).getCode();
    }
    /**
     * Reports "1" when the ADB setting is above 0 and "0" otherwise, including when the setting
     * cannot be read.
     */
    public static String getAdbEnabled() {
        int ret = 0;
        try {
            if (Settings.Secure.getInt(appContext.getContentResolver(),
                    Settings.Secure.ADB_ENABLED, 0) > 0) {
                ret = 1;
            }
        } catch (Exception e) {
        }
        return ret != 0 ? "1" : "0";
    }


    /**
     * Returns the raw system brightness value, or 0 if the setting is missing or unreadable.
     */
    public static int getScreenBrightness(){
        int curBrightnessValue = 0;
        try {
            curBrightnessValue = Settings.System.getInt(
                    appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curBrightnessValue;
    }
    /**
     * Builds the volumes as "call,system,ring,music,alarm", e.g. "3,5,5,8,6". If an exception
     * occurs part way, the text built so far is returned, possibly ending in a comma, and an empty
     * string is returned if the audio service fails first.
     */
    public static String getVolumeLevels() {
        String ret = "";
        try {
            AudioManager manager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            int call = manager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            ret += call + ",";
            int system = manager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            ret += system + ",";
            int ring = manager.getStreamVolume(AudioManager.STREAM_RING);
            ret += ring + ",";
            int music = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ret += music + ",";
            int alarm = manager.getStreamVolume(AudioManager.STREAM_ALARM);
            ret += alarm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static int getScreenTimeout() {
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }
        // The setting is in milliseconds, and after conversion any value above one day (86400 s)
        // is reported as 0: 2147483647 ms becomes 2147483 s and then 0, while 30000 ms gives 30.
        timeout /= 1000;
        if (timeout > 86400)
            timeout = 0;
        return timeout;
    }

    public static void flushEvents(){
        if(appContext == null) return;
        JsonReporter.getInstance(appContext).flush();
    }
    /**
     * Returns the literal text "null" when init has not run or the reporter has no events.
     */
    public static String getEventsJson(){
        JSONObject json = null;
        if(appContext != null) {
            json = JsonReporter.getInstance(appContext).getEvents();
        }
        return json == null ? "null" : json.toString();
    }
    public static String getEventsJsonSince(long oldTime){
        JSONObject json = null;
        if(appContext != null) {
            json = JsonReporter.getInstance(appContext).getEventsSince(oldTime);
        }
        return json == null ? "null" : json.toString();
    }

    public static String getDeviceSummary(){
        return CollectorHub.getSummary();
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        return NetworkInfo2.getInstance().getNetworkType();
    }
    public static String getActivityInfo(){
        return ActivityTracker.getInstance(appContext).getActivityInfo();
    }

    public static void setExtras(Bundle extras) {
        DeviceInfo.extras = extras;
    }
    /**
     * Uses whatever Bundle was last given to setExtras, or null if none was given.
     */
    public static DeviceReport getDeviceReport(Context context) {
        return CollectorHub.getReport(context, DeviceInfo.extras);
    }
    /**
     * Calls detection directly; HookDetector.detect decides whether a stored result is reused.
     */
    public static int getHookStatus(){
        return HookDetector.detect();
    }

    public static String getCurrentDate() {
        // Subtracting the time since boot from the current time gives the moment the device
        // booted, so the date returned is the boot date; with 3 days of uptime it is the date
        // three days ago.
        long systemTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Date d = new Date(systemTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    public static String getLockScreenSecure() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 16 the check uses hidden framework classes by reflection, calling isSecure
        // with the current user id; any reflection failure gives "null".
        if (sdkInt < 16) {
            try {
                Class<?> UserHandle = Class.forName("android.os.UserHandle");
                Method myUserId = UserHandle.getMethod("myUserId");
                int id = (int) myUserId.invoke(null);
                Class<?> LockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
                Constructor<?> constructor = LockPatternUtils.getConstructor(Context.class);
                Object lockPatternUtils = constructor.newInstance(appContext);
                Method isLockScreenDisabled = LockPatternUtils.getMethod("isSecure", int.class);
                boolean isDisabled = (boolean) isLockScreenDisabled.invoke(lockPatternUtils, id);
                if (isDisabled) {
                    return "1";
                }
                return "0";
            } catch (Exception e) {
                return "null";
            }
        } else {
            try {
                // From API 16 on, KeyguardManager.isKeyguardSecure answers directly, and "1" means
                // a secure lock is set.
                KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardSecure()) {
                    return "1";
                } else {
                    return "0";
                }
            } catch (Exception e) {
                return "null";
            }
        }
    }
    public static int getPhotoCount() {
        // Counts again only when no photos were found and the permission was missing last time, so
        // a permission granted after start2 is picked up on a later call. The recount runs
        // asynchronously, so this call still returns the old value.
        if(photoCount <= 0 && storagePermissionMissing){
            countPhotos();
        }
        return photoCount;
    }

    private static void countPhotos(){
        // Any result other than 0 (granted) means the read permission is missing; the flag is
        // recorded and no query runs.
        if(ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != 0){
            storagePermissionMissing = true;
            return;
        }
        storagePermissionMissing = false;

        // The media query runs on a new thread so callers are not blocked, and photoCount is
        // replaced only after the cursor walk ends.
        new Thread(){
            @Override
            public void run() {
                int photos = 0;
                try{
                    Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE};
                    // Only JPEG and PNG entries in external storage are counted, and the sort
                    // order does not change the count.
                    String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?";
                    String[] arg = new String[]{"image/jpeg", "image/png"};
                    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED +" desc";
                    Cursor cursor= appContext.getContentResolver().query(external, projection, selection, arg, sortOrder);
                    if(cursor != null){
                        while (cursor.moveToNext()) {
                            photos ++;
                        }
                        cursor.close();
                    }
                }catch(Exception e){
                    // On failure the rows counted before the exception are still stored as the
                    // count.
                    Log.e("DeviceInfo", e.getMessage(), e);
                }
                photoCount = photos;
            }
        }.start();
    }
}
