/*
 * A prioritized request whose run makes sure the one shared DeviceInfo exists, refreshes it, and
 * then calls the subclass's refresh hook, so subclasses always run after that data is refreshed.
 * The constructors reduce to a key and a priority. The key is null when omitted, lowPriority true
 * means LOW, and the default priority is NORMAL. DeviceInfo reads most values from AdSdkHelper
 * once, when it is created, and re-reads the rest at most once a minute.
 */
package android.support.shadow.task;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.model.DeviceParams;
import android.support.shadow.network.dispatcher.IRequest;
import android.support.shadow.network.dispatcher.PrioritizedRequest;

public abstract class DeviceInfoTask extends PrioritizedRequest {
    public DeviceInfoTask(String key, IRequest.Priority priority) {
        super(key, priority);
    }

    public DeviceInfoTask(String key, boolean lowPriority) {
        this(key, lowPriority ? IRequest.Priority.LOW : IRequest.Priority.NORMAL);
    }

    public DeviceInfoTask(String key) {
        this(key, IRequest.Priority.NORMAL);
    }

    public DeviceInfoTask() {
        this(null, IRequest.Priority.NORMAL);
    }

    public DeviceInfoTask(IRequest.Priority priority) {
        this(null, priority);
    }

    public DeviceInfoTask(boolean lowPriority) {
        this(null, lowPriority ? IRequest.Priority.LOW : IRequest.Priority.NORMAL);
    }

    /**
     * One instance is shared by all tasks of every subclass, and refreshInfo creates it on first
     * use.
     */
    protected static DeviceInfo deviceInfo;

    /**
     * The unlocked null test skips the lock once the object exists. The recheck inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    private void refreshInfo() {
        if (deviceInfo == null) {
            synchronized (DeviceInfoTask.class) {
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                }
            }
        }
        deviceInfo.refresh();
    }

    @Override
    public final void run() {
        refreshInfo();
        refresh();
    }

    protected abstract void refresh();

    /**
     * Each field's value comes from the AdSdkHelper call in its initializer, e.g. osVersion holds
     * getDeviceInfo() and carrier holds getDeviceModel(). Those calls run once, when refreshInfo
     * first creates the object.
     */
    public static class DeviceInfo {
        public String osVersion = AdSdkHelper.getDeviceInfo();
        public String carrier = AdSdkHelper.getDeviceModel();
        public String buildId = AdSdkHelper.getManufacturer();
        public String fingerprint = AdSdkHelper.getAndroidVersionName();
        public String bootloader = AdSdkHelper.getSdkVersionName();
        public String reserved = "0";
        public String sensorInfo = AdSdkHelper.getAppVersionCode();
        public String resolution = AdSdkHelper.getDeviceToken();
        public String density = AdSdkHelper.getScreenDensity();
        public String language = AdSdkHelper.getChannelCode();
        public String timeZone = AdSdkHelper.getChannelName();
        public String appVersion = AdSdkHelper.getAccountId();
        public String accountToken = AdSdkHelper.getAccountToken();
        public String appUniqueId = AdSdkHelper.getAppUniqueId();
        public String deviceImei = AdSdkHelper.getDeviceImei();
        public String hardwareId = "null";
        public String kernelVersion = AdSdkHelper.getKernelVersion();
        /**
         * Appending "" turns the numeric network type code into a string. refresh uses the same
         * pattern for its numeric getters.
         */
        public String macAddress = AdSdkHelper.getNetworkTypeCode(AdSdkHelper.getAppContext()) + "";
        public String cpuAbi = AdSdkHelper.getCpuAbi();
        public String romVersion = AdSdkHelper.getRomVersion();
        public String proxyHost = "null";
        public String protocolVersion = "1";
        public String channel = AdSdkHelper.getChannelCode();
        public int screenWidth = AdSdkHelper.getScreenWidth();
        public int screenHeight = AdSdkHelper.getScreenHeight();

        public String osName = "Android";
        public String wifiSsid;

        public String imei;
        public String memoryInfo;
        public String batteryLevel;
        public String networkType;
        public String signalStrength;
        public String latitude;
        public String longitude;

        public String uuid;

        private long lastRefreshTime;

        /**
         * Synchronized so concurrent tasks do not interleave writes. A call returns without work
         * unless more than 60000 ms have passed since the last refresh. lastRefreshTime starts at
         * 0, so the first call always refreshes. Example: after a refresh at 1,000,000 ms, a call
         * at 1,060,000 is skipped and one at 1,060,001 refreshes. Because the clock is the wall
         * clock, setting it backwards delays the next refresh.
         */
        synchronized void refresh() {
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime > 60000) {// 一分钟检测一次
                // proxyHost gets the user id only while ads are enabled. Otherwise it goes back to
                // the literal "null", its initial value.
                if (AdSdkHelper.isAdEnabled(AdSdkHelper.getAppContext())) {
                    this.proxyHost = AdSdkHelper.getUserId(AdSdkHelper.getAppContext());
                } else {
                    this.proxyHost = "null";
                }
                this.memoryInfo = AdSdkHelper.getNetworkType() + "";
                this.imei = AdSdkHelper.getDistrictCode();
                this.batteryLevel = AdSdkHelper.getProvinceCode() + "";
                this.networkType = AdSdkHelper.getCountryCode() + "";
                this.signalStrength = AdSdkHelper.getCurrentTimestamp() + "";
                this.wifiSsid = AdSdkHelper.getDeviceHash(AdSdkHelper.getAppContext());
                this.uuid = AdSdkHelper.getDistrictCode();
                // The timestamp is written before the address lookup, so a throw from
                // getIpAddresses or the indexing below still counts as a refresh for the next
                // minute.
                lastRefreshTime = System.currentTimeMillis();
                // getIpAddresses must return at least two elements: index 0 goes to latitude and
                // index 1 to longitude. A shorter array throws ArrayIndexOutOfBoundsException, and
                // DeviceParams.refresh is then skipped.
                String[] locations = AdSdkHelper.getIpAddresses();
                this.longitude = locations[1];
                this.latitude = locations[0];
                DeviceParams.refresh();
            }
        }
    }
}
