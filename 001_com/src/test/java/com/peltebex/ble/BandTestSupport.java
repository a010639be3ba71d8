/*
 * Prepares a Robolectric phone for band tests and links the band SDK to a StandInBand.
 * preparePhone must run first in each test: it switches on Bluetooth LE, grants the permissions,
 * closes old links and resets the SDK singletons before initialising them on the test's
 * application. attachBand then routes every GATT connection to one address to a StandInBand.
 * connectBand adds a real connect and the stored bound address. idle drains the main looper so
 * queued Bluetooth callbacks run. FakeServer replaces the HTTP proxy, answering from a map keyed
 * by URL and recording every request.
 */
package com.peltebex.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.peltebex.ble.peer.StandInBand;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.api.factory.BleControllerFactory;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.ui.band.PrefHelper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpProxy;
import com.peltebex.ble.ui.http.open.RequestOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test set-up for the band: a phone with Bluetooth LE switched on and the permissions granted, the
 * band SDK bound to this test's application, and the stand-in band answering on a given address.
 */
public final class BandTestSupport {

    /**
     * The address that connectBand attaches, connects and stores; tests compare stored and sent
     * addresses against it.
     */
    public static final String MAC = "C0:FF:EE:12:34:56";

    private BandTestSupport() {
    }

    /**
     * Bluetooth on, BLE present, permissions granted; the SDK's singletons start afresh on this
     * application (they outlive one test inside the same sandbox).
     */
    public static void preparePhone(Application app) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Closed before the resets below, while BleManager still holds any links from an earlier
        // test in the same sandbox.
        BleManager.getInstance().closeAll();
        set(ContextHelper.getInstance(), "initialized", new java.util.concurrent.atomic.AtomicBoolean());
        set(null, BleControllerFactory.class, "instance", null);
        // Both init calls come after the resets; run before them, they would meet the earlier
        // test's state.
        ContextHelper.getInstance().init(app);
        BleManager.getInstance().init(app);
    }

    /**
     * The stand-in band answers connections to the address (the radio offers its service and
     * passes its notifications on).
     */
    public static StandInBand attachBand(String mac) {
        final StandInBand band = new StandInBand();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        // The interceptor fires for each new GATT connection to this device, so a reconnect within
        // a test also reaches the same band.
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                ShadowBluetoothGatt radio = shadowOf(gatt);
                radio.addDiscoverableService(band.service());
                radio.allowCharacteristicNotification(band.notifyCharacteristic());
                radio.setGattCallback(band.wrap(radio.getGattCallback()));
                // The service, the notification permission and the wrapped callback are all in
                // place before notifyConnection, so the connection report and later service
                // discovery already go through them.
                radio.notifyConnection(gatt.getDevice().getAddress());
            }
        });
        return band;
    }

    /**
     * The stand-in band attached, connected (its info read) and stored as the bound band.
     */
    public static StandInBand connectBand() {
        StandInBand band = attachBand(MAC);
        // connect only queues work on the Bluetooth shadows; idle runs it so the band is linked
        // and its info read before this returns.
        BleManager.getInstance().connect(MAC);
        idle();
        // Stored as the last MAC so screens under test treat this band as the bound one.
        PrefHelper.putString(PrefHelper.KEY_LAST_MAC, MAC);
        return band;
    }

    /**
     * Runs the tasks due on the main looper at the current clock; delayed tasks such as a connect
     * timeout stay queued until the clock is advanced.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the field up on the object's runtime class, so target must be non-null and the field
     * declared on that exact class, since getDeclaredField does not search superclasses.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    /**
     * setAccessible lets private fields be written; a null target works only for static fields.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * The band module's server for a test: answers each address with the bean set for it (an
     * error when none is set) and keeps the requests.
     */
    public static class FakeServer implements HttpProxy<String> {

        /**
         * Answers keyed by URL; the cast in post is unchecked, so a value of the wrong type only
         * fails where the callback uses it.
         */
        public final Map<String, Object> answers = new HashMap<>();
        /**
         * urls and params are parallel: request i went to urls.get(i) with params.get(i).
         */
        public final List<String> urls = new ArrayList<>();
        public final List<Map<String, String>> params = new ArrayList<>();

        @Override
        public <T> void get(String url, Map<String, String> p, RequestOptions options, HttpCallback<T> callback) {
            // GET is recorded and answered exactly like POST.
            post(url, p, options, callback);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> void post(String url, Map<String, String> p, RequestOptions options, HttpCallback<T> callback) {
            urls.add(url);
            params.add(p);
            if (answers.containsKey(url)) {
                // Answers synchronously inside the call, with an empty second argument.
                callback.onSuccess((T) answers.get(url), "");
            } else {
                // A URL with no answer fails with code 404 and the URL as the message.
                callback.onError("404", url);
            }
        }
    }
}
