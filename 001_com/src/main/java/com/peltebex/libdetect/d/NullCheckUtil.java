/*
 * Wraps single tests so callers can write one call per check. Only the list and byte-array checks
 * also treat empty as null. sanitize is the only method that converts a value; it maps any bad
 * input to 0 instead of throwing.
 */
package com.peltebex.libdetect.d;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.peltebex.libdetect.bean.BodyData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Null checks and the number conversion used by HealthDetectView.
 */
public class NullCheckUtil {

    public static boolean isFlagNull(AtomicBoolean flag) {
        return flag == null;
    }

    public static boolean isListenerNull(Object listener) {
        return listener == null;
    }

    /**
     * True for a null list and for an empty one.
     */
    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isParametersNull(Camera.Parameters parameters) {
        return parameters == null;
    }

    public static boolean isSizeNull(Camera.Size size) {
        return size == null;
    }

    public static boolean isCameraNull(Camera camera) {
        return camera == null;
    }

    /**
     * True for a null frame and for an empty one.
     */
    public static boolean isBytesNull(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean isHolderNull(SurfaceHolder holder) {
        return holder == null;
    }

    public static boolean isBodyDataNull(BodyData data) {
        return data == null;
    }

    /**
     * The string as a number, or 0 when it is null, not a number or not finite.
     */
    public static double sanitize(String value) {
        // A null string gives 0 without reaching the parser.
        if (value == null) {
            return 0d;
        }
        try {
            // Surrounding spaces are trimmed, so " 72.5 " gives 72.5, while "abc" throws and gives
            // 0.
            double d = Double.parseDouble(value.trim());
            // parseDouble accepts "NaN" and "Infinity", so those are caught here and also mapped
            // to 0.
            return Double.isNaN(d) || Double.isInfinite(d) ? 0d : d;
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
