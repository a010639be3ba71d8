/*
 * Finds the hardware address of the wlan0 network interface, formats it as colon-separated hex and
 * caches it statically, but only when ReadPhoneStateUtils reports that its check has passed.
 */
package android.support.shadow.utils;

import android.text.TextUtils;

import com.peltebex.luckycat.global.ApplicationHolder;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取设备的Mac地址工具类
 *
 */
public class MacAddressUtils {
    private static String cachedMacAddress;


    /**
     * 获取设备MAC地址
     *
     * @return
     */
    public static String getMacAddress() {
        // The text "null" is returned both when the check fails and when no wlan0 address is
        // found. Only the second case is cached, so a failed check is retried on the next call.
        String mac = "null";
        if (!ReadPhoneStateUtils.isPhoneStateAllowed(ApplicationHolder.getApplication()))
            return mac;

        //缓存机制
        if (cachedMacAddress != null)
            return cachedMacAddress;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits and a colon: bytes 0x0A and 0x1B
                    // give "0A:1B:", and the trailing colon is removed below, leaving "0A:1B".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac_s = buf.toString();

                if ( "wlan0".equals(iF.getName())) {
                    // 只取无线网卡 wlan0 的地址
                    mac = mac_s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cachedMacAddress = TextUtils.isEmpty(mac) ? "null" : mac;
        return mac;
    }
    
    /**
     * Runs the lookup once so later getMacAddress calls can return the cached value, provided the
     * permission check passes at this point.
     */
    public static void warmUpMacAddress(){
    	getMacAddress();
    }
}
