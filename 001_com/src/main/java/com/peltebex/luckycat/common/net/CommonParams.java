/*
 * Returns whatever map DeviceInfo.getCommonParams returns, so both names give the statistics
 * reports the same parameters.
 */
package com.peltebex.luckycat.common.net;

import java.util.LinkedHashMap;

/**
 * The common parameters under the name the statistics reports use (their own DeviceInfo import is
 * the device collectors'); see {@link DeviceInfo#getCommonParams()}.
 */
public class CommonParams {

    public static LinkedHashMap<String, String> getCommonParams() {
        return DeviceInfo.getCommonParams();
    }
}
