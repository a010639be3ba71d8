/*
 * Wraps the hardware step counter as a process-wide singleton. start registers for
 * TYPE_STEP_COUNTER readings, and each reading becomes a StepInfo holding the raw total, the
 * seconds since boot and a server-aligned timestamp. The one listener hears a reading only when
 * its total differs from the last one handled. stop unregisters, drops the listener and resets the
 * last total.
 */
package com.peltebex.luckycat.business.walk.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.luckycat.common.bean.StepInfo;
import com.peltebex.luckycat.common.net.signing.RequestEncryptor;
import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * 步数传感器
 **/
public class StepSensor implements SensorEventListener {

    /**
     * 上一次回调的步数
     */
    private int lastStep = -1001;

    /**
     * 步数变化回调
     */
    private StepListener listener;
    /*唯一实例*/
    private static StepSensor instance;

    /*传感器管理器*/
    private SensorManager sensorManager;
    /*步数传感器*/
    private Sensor stepSensor;

    /*避免实例化*/
    private StepSensor() {
    }

    /**
     * 获取单例
     *
     * @return this
     */
    public static StepSensor getInstance() {
        if (null == instance) {
            synchronized (StepSensor.class) {
                if (null == instance) {
                    StepSensor sensor = new StepSensor();
                    instance = sensor;
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null == event) {
            return;
        }
        // The counter reports a float total, and casting truncates it to whole steps.
        int step = (int) event.values[0];
        updateStep(step);
    }

    /**
     * 更新步数，步数未变化时不回调
     *
     * @param step 步数
     */
    private void updateStep(int step) {
        LogHelper.e("step>>>" + step);
        // Repeated totals are dropped. The starting value of -1001 does not match a real count, so
        // the first reading after start or stop gets through.
        if (lastStep == step) {
            return;
        }
        StepInfo stepInfo = new StepInfo();
        stepInfo.setTotalStep(step);
        // Seconds since boot, a clock that keeps counting during deep sleep.
        stepInfo.setElapsedRealTime(SystemClock.elapsedRealtime() / 1000);
        // Server time is used when it parses as a number, otherwise the device clock; either way
        // milliseconds are turned into seconds.
        stepInfo.setTsTime(
                NumberParser.toLong(
                        RequestEncryptor.getServerTime(CommonUtils.getAppContext()),
                        System.currentTimeMillis()
                ) / 1000
        );
        if (null != listener) {
            listener.onStepChanged(stepInfo);
        }
        // The total is remembered even when no listener is set, so a listener set later hears only
        // later changes.
        lastStep = step;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 注销资源
     */
    private void unregister() {
        // Only a full registration is undone, and both fields are cleared so a second unregister
        // does nothing.
        if (null == sensorManager || null == stepSensor) {
            return;
        }
        sensorManager.unregisterListener(this);
        sensorManager = null;
        stepSensor = null;
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    /**
     * 计步传感器支持情况
     *
     * @return true:支持
     */
    public boolean isSupported() {
        SensorManager manager =
                (SensorManager) CommonUtils.getAppContext()
                        .getSystemService(Context.SENSOR_SERVICE);
        return null != manager
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && null != manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * 开始计步
     *
     * @return true:设备拥有计步器
     * <p>
     * false:设备没有计步器
     */
    public boolean start() {
        // Unregistering first lets start be called again without registering this listener twice.
        unregister();
        sensorManager = (SensorManager) CommonUtils.getAppContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // The step counter sensor type needs API level 19 (KitKat), the same check isSupported
        // makes.
        if (null == sensorManager || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (null == stepSensor) {
            return false;
        }
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        return true;
    }

    /**
     * 停止计步
     */
    public void stop() {
        unregister();
        listener = null;
        // Resetting the marker lets the next session's first reading reach its listener even if
        // the total has not moved.
        lastStep = -1001;
    }

    /**
     * 步数变化监听
     **/
    public interface StepListener {
        /**
         * 步数变化
         *
         * @param stepInfo 步数
         */
        void onStepChanged(StepInfo stepInfo);
    }
}
