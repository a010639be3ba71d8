/*
 * Turns a packed IPv4 int into dotted text.
 */
package com.cyralin.device.util;

/**
 * Helpers for the device's network identifiers.
 */
public class DeviceIdInfo {

    /**
     * The dotted form of an IPv4 address held in an int with its first byte lowest, as
     * WifiInfo.getIpAddress gives it: 0x0100A8C0 gives "192.168.0.1".
     */
    public static String intToIp(int ip) {
        // Each byte is masked to 0 to 255, so -1 gives 255.255.255.255.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }
}
