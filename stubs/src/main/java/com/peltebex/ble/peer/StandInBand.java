/* Stand-in for the wristband itself (a device, not served): the band's side of the link that
 * BleLeController talks to. It offers the band's UART-style GATT service, reads the command packets
 * the app writes (0xAB 0x00 len 0xFF cmd 0x80 params, sent in 20-byte pieces) and answers the
 * queries with packets in the format HealthDataParser reads: battery (0x91), band info (0x92),
 * records since a time (0x51: one hourly measurement 0x20 and today's totals 0x08), heart records
 * (0x51/0x11), sleep (0x52) and the one-click measurement (0x32). Settings commands are only kept.
 * It sits between the radio and the app's GATT callback: the host (Robolectric's
 * ShadowBluetoothDevice connection interceptor) installs it with wrap(...) on a new connection. */
package com.peltebex.ble.peer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class StandInBand extends BluetoothGattCallback {

    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final List<byte[]> commands = new ArrayList<>();
    private BluetoothGattCallback app;

    private int battery = 80;
    private int firmwareMajor = 1;
    private int firmwareMinor = 5;
    private int bandType = 0x0B;
    private int steps = 4321;
    private int calories = 123;
    private int heartRate = 72;
    private int bloodOxygen = 98;
    private int systolic = 118;
    private int diastolic = 76;
    private int lightSleepMinutes = 150;
    private int deepSleepMinutes = 90;

    public StandInBand() {
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** The band's GATT service, for the radio to offer on discovery. */
    public BluetoothGattService service() {
        return service;
    }

    public BluetoothGattCharacteristic notifyCharacteristic() {
        return notify;
    }

    /** Puts the band between the radio and the app's callback; returns the callback to install. */
    public BluetoothGattCallback wrap(BluetoothGattCallback appCallback) {
        this.app = appCallback;
        return this;
    }

    /** Every whole command packet the app has written, in order. */
    public List<byte[]> commands() {
        return commands;
    }

    public StandInBand setBattery(int battery) {
        this.battery = battery;
        return this;
    }

    public StandInBand setSteps(int steps, int calories) {
        this.steps = steps;
        this.calories = calories;
        return this;
    }

    public StandInBand setMeasurement(int heartRate, int bloodOxygen, int systolic, int diastolic) {
        this.heartRate = heartRate;
        this.bloodOxygen = bloodOxygen;
        this.systolic = systolic;
        this.diastolic = diastolic;
        return this;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] piece = characteristic.getValue();
        app.onCharacteristicWrite(gatt, characteristic, status);
        if (piece != null) {
            pending.write(piece, 0, piece.length);
            takePackets(gatt);
        }
    }

    /** Splits what has arrived into whole packets (length byte at index 2) and answers each. */
    private void takePackets(BluetoothGatt gatt) {
        byte[] data = pending.toByteArray();
        int from = 0;
        while (data.length - from >= 3 && (data[from] & 0xFF) == 0xAB) {
            int size = (data[from + 2] & 0xFF) + 3;
            if (data.length - from < size) {
                break;
            }
            byte[] packet = new byte[size];
            System.arraycopy(data, from, packet, 0, size);
            commands.add(packet);
            answer(gatt, packet);
            from += size;
        }
        pending.reset();
        pending.write(data, from, data.length - from);
    }

    private void answer(BluetoothGatt gatt, byte[] packet) {
        int command = packet.length > 4 ? packet[4] & 0xFF : -1;
        int sub = packet.length > 5 ? packet[5] & 0xFF : -1;
        switch (command) {
            case 0x91:
                send(gatt, packet(0x91, 0x80, 0, battery));
                break;
            case 0x92:
                // major, minor, hardware, 6 unused bytes, features 1, band type, features 2
                send(gatt, packet(0x92, 0x80, firmwareMajor, firmwareMinor, 3, 0, 0, 0, 0, 0, 0, 0x00, bandType, 0x04));
                break;
            case 0x51:
                int[] time = timeFields(packet, 6);
                if (sub == 0x11) {
                    send(gatt, packet(0x51, 0x11, time[0], time[1], time[2], time[3], time[4], heartRate));
                } else {
                    // An hourly record is on the hour: its minute byte is also the steps' high byte.
                    send(gatt, packet(0x51, 0x20, time[0], time[1], time[2], time[3], 0,
                            steps >> 8, steps, calories >> 16, calories >> 8, calories,
                            heartRate, bloodOxygen, systolic, diastolic));
                    send(gatt, packet(0x51, 0x08, steps >> 16, steps >> 8, steps, calories >> 16, calories >> 8,
                            calories, lightSleepMinutes / 60, lightSleepMinutes % 60, deepSleepMinutes / 60,
                            deepSleepMinutes % 60, 1));
                }
                break;
            case 0x52:
                int[] since = timeFields(packet, 6);
                send(gatt, packet(0x52, 0x80, since[0], since[1], since[2], since[3], since[4], 1,
                        deepSleepMinutes >> 8, deepSleepMinutes));
                send(gatt, packet(0x52, 0x80, since[0], since[1], since[2], since[3], since[4], 2,
                        lightSleepMinutes >> 8, lightSleepMinutes));
                break;
            case 0x32:
                if (packet.length > 6 && packet[6] == 0) {
                    send(gatt, packet(0x32, 0x80, heartRate, bloodOxygen, systolic, diastolic));
                }
                break;
            default:
                break;
        }
    }

    /** The time a query names (year-2000, month, day, hour, minute), or now when it names none. */
    private static int[] timeFields(byte[] packet, int from) {
        if (packet.length >= from + 5) {
            return new int[]{packet[from] & 0xFF, packet[from + 1] & 0xFF, packet[from + 2] & 0xFF,
                    packet[from + 3] & 0xFF, packet[from + 4] & 0xFF};
        }
        Calendar now = Calendar.getInstance();
        return new int[]{now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }

    private static byte[] packet(int command, int sub, int... values) {
        byte[] packet = new byte[6 + values.length];
        packet[0] = (byte) 0xAB;
        packet[2] = (byte) (packet.length - 3);
        packet[3] = (byte) 0xFF;
        packet[4] = (byte) command;
        packet[5] = (byte) sub;
        for (int i = 0; i < values.length; i++) {
            packet[6 + i] = (byte) values[i];
        }
        return packet;
    }

    /** Notifies the app of one packet, after the current call returns (as a radio would). */
    private void send(final BluetoothGatt gatt, final byte[] packet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notify.setValue(packet);
                app.onCharacteristicChanged(gatt, notify, packet);
            }
        });
    }
}
