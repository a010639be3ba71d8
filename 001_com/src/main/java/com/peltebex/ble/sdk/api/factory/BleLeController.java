/*
 * Drives one band connection through a fixed sequence. connect or scanAndConnect leads to
 * connectDevice; onStateChange then starts service discovery; onDiscovered finds both
 * characteristics and enables notification; onNotificationEnabled sets ready and starts draining
 * the write queue. GATT callbacks, except incoming data, are reposted to the main-thread handler,
 * so callback-driven changes to gatt, ready, writing and connectionState happen on that thread.
 * writeQueue is also filled from callers' threads and is guarded by its own lock. The gatt field
 * marks the current attempt, so callbacks from a closed BluetoothGatt are ignored. Public command
 * methods only build a packet with CommandBuilder and pass it to write.
 */
package com.peltebex.ble.sdk.api.factory;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.peltebex.ble.sdk.api.base.BaseBleController;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.listener.OneButtonMeasurementListener;
import com.peltebex.ble.sdk.parser.CommandBuilder;
import com.peltebex.ble.sdk.util.ByteUtil;
import com.peltebex.ble.sdk.util.CommonUtil;
import com.peltebex.ble.sdk.util.LogUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.UUID;

/**
 * BLE 控制器：通过 Android 的 Bluetooth LE 接口连接手环（扫描、连接、发现服务、打开通知），
 * 把命令包写入手环的写特征值，并把连接状态和手环发来的每个包以广播发出：
 * {@code com.peltebex.ble.ACTION_GATT_*}，数据为 {@code ACTION_DATA_AVAILABLE}，
 * 字节在 {@code EXTRA_DATA} 中（由 BleManager 接收并交给 HealthDataParser）。
 * <p>
 * 手环提供一个串口式服务：写特征值收命令，通知特征值发数据。同一时刻只有一个写操作在进行，
 * 其余命令按顺序排队，每包按 20 字节分段写出。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleLeController extends BaseBleController {

    private static final String TAG = "BleLeController";

    public static final String ACTION_GATT_CONNECTED = "com.peltebex.ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_CONNECTING = "com.peltebex.ble.ACTION_GATT_CONNECTING";
    public static final String ACTION_GATT_DISCONNECTED = "com.peltebex.ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_CONNECT_TIME_OUT_ERROR = "com.peltebex.ble.ACTION_GATT_CONNECT_TIME_OUT_ERROR";
    public static final String ACTION_GATT_CONNECT_SCAN_DEVICE_TIME_OUT = "com.peltebex.ble.ACTION_GATT_CONNECT_SCAN_DEVICE_TIME_OUT";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.peltebex.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.peltebex.ble.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.peltebex.ble.EXTRA_DATA";

    /**
     * 手环的串口服务，写特征值与通知特征值
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Client Characteristic Configuration 描述符
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 一次写入的最大字节数（默认 MTU 23 减去 3 字节头）
     */
    private static final int CHUNK_SIZE = 20;
    /**
     * An attempt that has not reached a successful STATE_CONNECTED within 30 s is dropped by
     * connectTimeout.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000L;

    /**
     * GATT callbacks are reposted to this handler and both timeouts are scheduled on it, so
     * closeAll's removeCallbacksAndMessages(null) clears all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds pending chunks of at most CHUNK_SIZE bytes, in send order. It is locked on itself
     * because write may add from any thread while writeNext polls on the main thread.
     */
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Keeps the address of the band being connected or last connected. It survives close and
     * closeGatt so checkBleService can reconnect; only closeAll clears it.
     */
    private String macAddress;
    /**
     * Is set to CONNECTING before the system reports anything. isConnect, isConnecting,
     * checkConnectable and write all decide from it.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * 通知已打开，命令可以写出
     */
    private boolean ready;
    /**
     * Is true while one chunk is in flight. writeNext sets it and onCharacteristicWrite clears it,
     * which keeps a single GATT write outstanding.
     */
    private boolean writing;
    /**
     * Is non-null only while a scan started by scanAndConnect runs; stopScan treats it as the
     * running flag.
     */
    private ScanCallback scanCallback;

    /**
     * closeGatt resets all connection state and empties the queue before the timeout broadcast, so
     * a later connect starts fresh.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.warn(TAG, "connect time out: " + macAddress);
            closeGatt();
            broadcast(ACTION_GATT_CONNECT_TIME_OUT_ERROR);
        }
    };

    /**
     * Runs when the scan finds nothing within maxDelay, and also right away after onScanFailed.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.warn(TAG, "scan time out: " + macAddress);
            stopScan();
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            broadcast(ACTION_GATT_CONNECT_SCAN_DEVICE_TIME_OUT);
        }
    };

    /**
     * These callbacks arrive off the main thread. The state callbacks are posted to the handler so
     * they run in order with each other and with the timeouts.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDiscovered(g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNotificationEnabled(status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any write completion, whatever its status, clears writing and sends the next
                    // queued chunk.
                    writing = false;
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Older platforms deliver the value through the characteristic and newer ones pass it
            // directly; both overloads end in onData.
            onData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            onData(value);
        }
    };

    @Override
    public void checkBleService(boolean throwException) {
        // Any status other than STATUS_ENABLED either throws or returns quietly, depending on
        // throwException; the reconnect below runs only when Bluetooth is usable.
        int status = getBleStatus();
        if (status != STATUS_ENABLED) {
            if (throwException) {
                throw new IllegalStateException("Bluetooth LE is not available, status " + status);
            }
            return;
        }
        // 有记住的手环却没有连接（例如蓝牙重新打开后）：重新连接
        if (!CommonUtil.isEmpty(macAddress) && !isConnect() && !isConnecting()) {
            connect(macAddress);
        }
    }

    @Override
    public void close() {
        // Cancels the connect timeout and any scan, asks the link to drop, then closes the GATT at
        // once. Because gatt is null afterwards, a later disconnect callback fails onStateChange's
        // check and no DISCONNECTED broadcast is sent.
        handler.removeCallbacks(connectTimeout);
        stopScan();
        if (gatt != null) {
            gatt.disconnect();
        }
        closeGatt();
    }

    @Override
    public void closeAll() {
        // Beyond close, drops every pending handler post and forgets macAddress, so
        // checkBleService will not reconnect afterwards.
        close();
        handler.removeCallbacksAndMessages(null);
        macAddress = null;
    }

    @Override
    public void closeGatt() {
        // Resets every per-connection field and empties the queue, so a new connection starts with
        // no leftover chunks; macAddress is kept.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
        ready = false;
        writing = false;
        synchronized (writeQueue) {
            writeQueue.clear();
        }
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    public int connect(String mac) {
        // A failure from checkConnectable, e.g. STATUS_BUSY for a live link to the same address,
        // is returned unchanged.
        int status = checkConnectable(mac);
        if (status != STATUS_ENABLED) {
            return status;
        }
        BluetoothDevice device;
        try {
            // getRemoteDevice needs upper-case hex, hence toUpperCase. A malformed address such as
            // "AB:CD" throws IllegalArgumentException and becomes STATUS_ERROR.
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
        } catch (IllegalArgumentException e) {
            LogUtil.errorTrace(TAG, "connect: bad address " + mac, e);
            return STATUS_ERROR;
        }
        return connectDevice(device);
    }

    /**
     * 先扫描手环，最多 maxDelay 毫秒，找到后再连接；找不到时广播 SCAN_DEVICE_TIME_OUT。
     * Android 5 以前没有扫描接口，直接连接。
     */
    @Override
    public int connect(String mac, int maxDelay) {
        // A maxDelay of 0 or less skips scanning, so connect(mac, 0) behaves exactly like
        // connect(mac).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || maxDelay <= 0) {
            return connect(mac);
        }
        int status = checkConnectable(mac);
        if (status != STATUS_ENABLED) {
            return status;
        }
        return scanAndConnect(mac, maxDelay);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int scanAndConnect(final String mac, int maxDelay) {
        // A null scanner is reported as Bluetooth being off.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return STATUS_BLUETOOTH_DISABLED;
        }
        // Stops any earlier scan and its timeout first, so only one scanCallback exists at a time.
        stopScan();
        macAddress = mac;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result.getDevice() != null && mac.equalsIgnoreCase(result.getDevice().getAddress())) {
                    handler.removeCallbacks(scanTimeout);
                    stopScan();
                    // connectDevice stops the scan and starts its own 30 s connect timeout in
                    // place of the scan timeout.
                    connectDevice(result.getDevice());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtil.error(TAG, "scan failed: " + errorCode);
                handler.removeCallbacks(scanTimeout);
                // Reuses the timeout runnable as the failure path: it stops the scan, resets state
                // and broadcasts SCAN_DEVICE_TIME_OUT immediately.
                handler.post(scanTimeout);
            }
        };
        ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(mac.toUpperCase()).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
        } catch (SecurityException e) {
            scanCallback = null;
            return STATUS_NO_PERMISSION;
        }
        // Sets CONNECTING for the length of the scan, so checkConnectable answers STATUS_BUSY for
        // the same address until a connect or the timeout resets it.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        broadcast(ACTION_GATT_CONNECTING);
        handler.postDelayed(scanTimeout, maxDelay);
        return STATUS_ENABLED;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopScan() {
        // Always cancels the scan timeout, even when no scan is running.
        handler.removeCallbacks(scanTimeout);
        if (scanCallback == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // Skips stopping a scan while the adapter is off, but drops the callback either way so a
        // new scan can start.
        if (scanner != null && adapter.isEnabled()) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                LogUtil.errorTrace(TAG, "stopScan", e);
            }
        }
        scanCallback = null;
    }

    /**
     * Bluetooth must be usable and the address given; a connection to the same address that is
     * up or being made answers STATUS_BUSY.
     */
    private int checkConnectable(String mac) {
        int status = getBleStatus();
        if (status != STATUS_ENABLED) {
            return status;
        }
        if (CommonUtil.isEmpty(mac)) {
            return STATUS_ERROR;
        }
        // equalsIgnoreCase with a null macAddress is false, so with no earlier band this check
        // never blocks.
        if (mac.equalsIgnoreCase(macAddress) && (isConnect() || isConnecting())) {
            return STATUS_BUSY;
        }
        return STATUS_ENABLED;
    }

    private int connectDevice(BluetoothDevice device) {
        // Clears any scan and the previous GATT, including its queued chunks, before opening a new
        // one, so at most one BluetoothGatt is open here.
        stopScan();
        closeGatt();
        macAddress = device.getAddress();
        Application application = ContextHelper.getInstance().getApplication();
        try {
            // autoConnect is false, so this is a direct attempt, bounded by CONNECT_TIMEOUT_MS
            // below.
            gatt = device.connectGatt(application, false, gattCallback);
        } catch (SecurityException e) {
            LogUtil.errorTrace(TAG, "connectGatt", e);
            return STATUS_NO_PERMISSION;
        }
        if (gatt == null) {
            return STATUS_ERROR;
        }
        connectionState = BluetoothProfile.STATE_CONNECTING;
        broadcast(ACTION_GATT_CONNECTING);
        // Removes any earlier timeout before posting a fresh one, so an old attempt's timer cannot
        // cut this one short.
        handler.removeCallbacks(connectTimeout);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        return STATUS_ENABLED;
    }

    private void onStateChange(BluetoothGatt g, int status, int newState) {
        // Ignores events from a BluetoothGatt that has since been closed or replaced.
        if (g != gatt) {
            return;
        }
        // Counts only a successful connect. CONNECTED with a failure status falls into the next
        // branch and is treated as a disconnect.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            handler.removeCallbacks(connectTimeout);
            connectionState = BluetoothProfile.STATE_CONNECTED;
            broadcast(ACTION_GATT_CONNECTED);
            // ready is still false here, so commands written now are queued but not sent until
            // notification is enabled.
            if (!g.discoverServices()) {
                LogUtil.error(TAG, "discoverServices failed");
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            handler.removeCallbacks(connectTimeout);
            closeGatt();
            broadcast(ACTION_GATT_DISCONNECTED);
        }
    }

    private void onDiscovered(BluetoothGatt g, int status) {
        if (g != gatt) {
            return;
        }
        // A failed discovery leaves both characteristics null and takes the same path as a missing
        // service.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(SERVICE_UUID) : null;
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        writeCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (notify == null || writeCharacteristic == null) {
            LogUtil.error(TAG, "band service not found, status = " + status);
            // Uses disconnect rather than closeGatt, so the resulting DISCONNECTED callback does
            // the cleanup and broadcast in onStateChange.
            g.disconnect();
            return;
        }
        // Enables local delivery; the band itself only starts sending after the descriptor write
        // below.
        g.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
        // With no CCCD descriptor, the connection is treated as ready straight away.
        if (descriptor == null) {
            onNotificationEnabled(BluetoothGatt.GATT_SUCCESS);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!g.writeDescriptor(descriptor)) {
            LogUtil.error(TAG, "writeDescriptor failed");
            g.disconnect();
        }
    }

    /**
     * 通知打开后才算连好：广播 SERVICES_DISCOVERED，先问设备信息和电量，再写出排队的命令
     */
    private void onNotificationEnabled(int status) {
        // The ready check keeps a repeated descriptor callback from queuing the start-up queries
        // twice. A null gatt means the connection was already closed.
        if (gatt == null || ready) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            LogUtil.error(TAG, "enable notification failed: " + status);
            gatt.disconnect();
            return;
        }
        ready = true;
        broadcast(ACTION_GATT_SERVICES_DISCOVERED);
        synchronized (writeQueue) {
            // Each addAll(0, …) puts chunks at the front, so the second call ends up first. The
            // band-info query goes out, then the battery query, then anything queued before ready.
            writeQueue.addAll(0, chunks(CommandBuilder.batteryQuery()));
            writeQueue.addAll(0, chunks(CommandBuilder.bandInfoQuery()));
        }
        writeNext();
    }

    private void onData(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        // The broadcast gets its own copy of the bytes, separate from the array the platform
        // passed in.
        byte[] copy = Arrays.copyOf(value, value.length);
        LogUtil.info(TAG, "receive: " + ByteUtil.toSpacedHexString(copy));
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, copy);
        send(intent);
    }

    private void broadcast(String action) {
        send(new Intent(action));
    }

    private void send(Intent intent) {
        Application application = ContextHelper.getInstance().getApplication();
        // Sends nothing when no Application is registered. setPackage limits the broadcast to this
        // app's own package.
        if (application == null) {
            return;
        }
        intent.setPackage(application.getPackageName());
        application.sendBroadcast(intent);
    }

    /**
     * 命令包排队写出；未连接时丢弃并返回 false
     */
    private boolean write(byte[] packet) {
        // Refuses commands, rather than queuing them, while connecting or disconnected. Between
        // CONNECTED and ready they are queued and wait for onNotificationEnabled.
        if (connectionState != BluetoothProfile.STATE_CONNECTED || gatt == null) {
            LogUtil.warn(TAG, "write while not connected: " + ByteUtil.toSpacedHexString(packet));
            return false;
        }
        synchronized (writeQueue) {
            writeQueue.addAll(chunks(packet));
        }
        // writeNext must run on the main thread, so calls from other threads are posted to the
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            writeNext();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            });
        }
        return true;
    }

    private void writeNext() {
        // Sends at most one chunk per call: nothing goes out before ready or while a chunk is in
        // flight.
        if (!ready || writing || gatt == null || writeCharacteristic == null) {
            return;
        }
        byte[] next;
        synchronized (writeQueue) {
            next = writeQueue.poll();
        }
        if (next == null) {
            return;
        }
        writing = true;
        writeCharacteristic.setValue(next);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            LogUtil.error(TAG, "writeCharacteristic failed: " + ByteUtil.toSpacedHexString(next));
            writing = false;
        }
    }

    /**
     * Splits a packet into CHUNK_SIZE pieces with a shorter last piece: a 45-byte packet gives 20,
     * 20 and 5 bytes. An empty packet gives an empty list and writes nothing.
     */
    private static LinkedList<byte[]> chunks(byte[] packet) {
        LinkedList<byte[]> list = new LinkedList<>();
        for (int from = 0; from < packet.length; from += CHUNK_SIZE) {
            list.add(Arrays.copyOfRange(packet, from, Math.min(packet.length, from + CHUNK_SIZE)));
        }
        return list;
    }

    @Override
    public void disconnect() {
        // With an open GATT, the DISCONNECTED callback closes it and broadcasts. Without one, only
        // the state is reset here and no broadcast is sent.
        handler.removeCallbacks(connectTimeout);
        stopScan();
        if (gatt != null) {
            gatt.disconnect();
        } else {
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
        }
    }

    @Override
    public boolean isConnect() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    @Override
    public boolean isConnecting() {
        return connectionState == BluetoothProfile.STATE_CONNECTING;
    }

    @Override
    public void syncTime() {
        // Sends the phone's current clock in milliseconds; like every command here, it is dropped
        // unless connected.
        write(CommandBuilder.syncTime(System.currentTimeMillis()));
    }

    @Override
    public void vibrate() {
        write(CommandBuilder.vibrate());
    }

    @Override
    public void getBatteryInfo() {
        write(CommandBuilder.batteryQuery());
    }

    @Override
    public void getVersion() {
        write(CommandBuilder.bandInfoQuery());
    }

    @Override
    public void syncData(long timeStamp) {
        write(CommandBuilder.syncRecords(timeStamp));
    }

    @Override
    public void syncSleepData(long timeStamp) {
        write(CommandBuilder.syncSleep(timeStamp));
    }

    @Override
    public void sendMessage(int count, int msgType, String content) {
        write(CommandBuilder.message(count, msgType, content));
    }

    @Override
    public void setAlarmClock(AlarmClockData alarmClockData) {
        // A null alarm sends nothing.
        if (alarmClockData == null) {
            return;
        }
        write(CommandBuilder.alarmClock(alarmClockData.getId(), alarmClockData.isEnable(), alarmClockData.getHour(),
                alarmClockData.getMin(), alarmClockData.getRepeatPeriod()));
    }

    @Override
    public boolean sedentaryRemind(int startHour, int endHour, int startMin, int endMin, int remindInterval, int repeat) {
        // Returns write's result, false when the band was not connected. CommandBuilder.sedentary
        // takes repeat first, then start hour and minute, end hour and minute, then the interval.
        return write(CommandBuilder.sedentary(repeat, startHour, startMin, endHour, endMin, remindInterval));
    }

    @Override
    public void syncDataHr(long dataOffset, long timeStamp) {
        write(CommandBuilder.syncHeartRate(dataOffset, timeStamp));
    }

    @Override
    public boolean upHandLightScreen(int turnOn) {
        return write(CommandBuilder.setting(CommandBuilder.CMD_RAISE_TO_WAKE, turnOn));
    }

    @Override
    public void switch12Hour(int hour) {
        write(CommandBuilder.setting(CommandBuilder.CMD_HOUR_FORMAT, hour));
    }

    @Override
    public void switchChineseOrEnglish(int chineseOrEnglish) {
        write(CommandBuilder.setting(CommandBuilder.CMD_LANGUAGE, chineseOrEnglish));
    }

    @Override
    public void setSleepRange(int startH, int startM, int endH, int endM, int isOpen) {
        // sleepRange takes the on/off flag first, then the start and end times, unlike this
        // method's parameter order.
        write(CommandBuilder.sleepRange(isOpen, startH, startM, endH, endM));
    }

    @Override
    public void startOnClickMeasurement() {
        write(CommandBuilder.oneClickMeasurement(true));
    }

    /**
     * 结束一键测量；手环以 0x32 包应答结果，BleManager 把它交给 listener
     */
    @Override
    public void stopOneClickMeasurement(OneButtonMeasurementListener listener) {
        write(CommandBuilder.oneClickMeasurement(false));
    }

    @Override
    public void setHourlyMeasure(int opeType) {
        write(CommandBuilder.setting(CommandBuilder.CMD_HOURLY_MEASURE, opeType));
    }

    @Override
    public boolean doNotDisturbModel(int startH, int startM, int endH, int endM, int isOpen) {
        // doNotDisturb also takes the on/off flag first. The result is false when the command was
        // dropped for lack of a connection.
        return write(CommandBuilder.doNotDisturb(isOpen, startH, startM, endH, endM));
    }
}
