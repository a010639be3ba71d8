/*
 * Reads the device's network and SIM state from Android system services and reduces it to small
 * codes and strings. getActiveNetworkInfo is the shared entry point to ConnectivityManager.
 * getNetworkKind builds on it and on getMobileNetworkKind, and getNetworkName and
 * getNetworkKindIndex only translate the KIND_ code it returns. The SIM helpers map the MCC+MNC
 * string from TelephonyManager.getSimOperator, while the IP and MAC helpers either query
 * WifiManager or walk java.net.NetworkInterface. Every method is static and no state is kept, so
 * calls can come in any order; several catch failures and return a default instead of throwing.
 */
package com.peltebex.luckycat.common.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.support.shadow.utils.ReadPhoneStateUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.device.util.DeviceIdInfo;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Networkutil class
 *
 */
public class NetworkUtils {

	public static final String EMPTY = "";

	/**
	 * Codes returned by getConnectionType: 0 when nothing is connected or the active network is
	 * neither mobile nor Wi-Fi.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_WIFI = 1;

	/**
	 * Result codes of getNetworkKind; KIND_WIFI (100) and KIND_UNKNOWN (999) sit outside the 0..4
	 * range so they cannot collide with the mobile generations.
	 */
	private static final int KIND_NONE = 0;
	private static final int KIND_OTHER = 1;
	private static final int KIND_2G = 2;
	private static final int KIND_3G = 3;
	private static final int KIND_4G = 4;
	private static final int KIND_WIFI = 100;
	private static final int KIND_UNKNOWN = 999;

	private static final String NULL_TEXT = "null";
	private static final String UNKNOWN_TEXT = "unknown";
	private static final String WIFI_TEXT = "wifi";

	private static final String EMPTY_MAC = "";
	private static final String EMPTY_IP = "";
	private static final String EMPTY_NAME = "";

	/**
	 * Codes returned by getSimCarrierType; note Unicom is 3 and Telecom is 2 here.
	 */
	private static final int CARRIER_NONE = 0;

	private static final int CARRIER_CMCC = 1;
	private static final int CARRIER_UNICOM = 3;
	private static final int CARRIER_TELECOM = 2;
	private static final int CARRIER_UNKNOWN = 99;

	/**
	 * Values returned by getSimStatus; they are strings, not ints.
	 */
	private static final String SIM_ABSENT = "0";
	private static final String SIM_PRESENT = "1";

	/**
	 * First non-loopback IPv4 address of any interface that is up, as found by getIpAddress2.
	 */
	public static String getIpAddress3() {
		return getIpAddress2(true);
	}

	/**
	 * Maps a TelephonyManager subtype to the label used by getNetworkTypeName; any code not
	 * listed, including NETWORK_TYPE_UNKNOWN, falls through to "UNKNOWN".
	 */
	private static String getSubtypeName(int subType) {
		switch (subType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "UMTS";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "";
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "HSUPA";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "HSPA";
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "";
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return "";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "LTE";
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return "";
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "HSPA+";
		}
		return "UNKNOWN";
	}

	/**
	 * ISP code: 0--, 1--CMCC, 2--CUCC, 3--CTCC
	 */
	@SuppressWarnings("deprecation")
	public static String getSimIspCode(Activity activity) {
		// getSimOperator gives MCC followed by MNC, e.g. "46002", which the branches below turn
		// into "1". Only null is checked, so an empty operator string reaches the final else and
		// also yields "0". This numbering differs from getSimCarrierType, where 46001 maps to 3,
		// not 2.
		TelephonyManager iPhoneManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String isp2 = iPhoneManager.getSimOperator();

		if (null != isp2) {
			if (isp2.equals("46000") || isp2.equals("46002")
					|| isp2.equals("46007")) {
				// CMCC: 46000 (gsm), 46002(tdscdma), 46007(tdscdma)
				return "1";
			} else if (isp2.equals("46001")) {
				// CUCC
				return "2";
			} else if (isp2.equals("46003")) {
				// CTCC
				return "3";
			} else {
				// ISP: 0--
				return "0";
			}
		} else {
			return "0";
		}
	}

	/**
	 * Get wifi macaddress
	 */
	public static String getWifiMacAddress(Context context) {
		// Stays "null" if any step throws, e.g. when the Wi-Fi service or its connection info is
		// missing; an empty MAC from the system becomes a real null via stripColons.
		String mac = "null";

		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
			mac = stripColons(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mac;
	}

	/**
	 * Remove &#58; in mac,eg:a2:b2:c3:12 -> a2b2c312
	 *
	 * @param originalMac mac address with &#58;
	 * @return stripped mac address
	 */
	private static String stripColons(String originalMac) {
		if (TextUtils.isEmpty(originalMac)) {
			return null;
		}
		return originalMac.replace(":", "");
	}

	/**
	 * 通过jdk的方式获取本机的非回环IP地址
	 *
	 * @param useIPv4 true时返回IPv4地址，否则返回IPv6地址
	 */
	public static String getIpAddress2(boolean useIPv4) {
		// Interfaces are checked in enumeration order and the first match wins. An empty interface
		// list returns EMPTY_IP, while no matching address or a SocketException returns null. For
		// IPv6 the zone suffix is cut, so "fe80::1%wlan0" becomes "fe80::1".
		try {
			Enumeration<NetworkInterface> networkInterfacesEnum = NetworkInterface
					.getNetworkInterfaces();
			if (CommonUtil.isEnumerationEmpty(networkInterfacesEnum))
				return EMPTY_IP;
			List<NetworkInterface> interfaces = Collections
					.list(networkInterfacesEnum);
			if (CommonUtil.isCollectionEmpty(interfaces))
				return EMPTY_IP;
			for (NetworkInterface intf : interfaces) {
				if (CommonUtil.isNull(intf))
					continue;
				// Interfaces that are down are skipped even if they still hold addresses.
				if (intf.isUp()) {
					Enumeration<InetAddress> inetAddressesEnum = intf
							.getInetAddresses();
					if (CommonUtil.isEnumerationEmpty(inetAddressesEnum))
						continue;
					List<InetAddress> addrs = Collections
							.list(inetAddressesEnum);
					if (CommonUtil.isCollectionEmpty(addrs))
						continue;
					for (InetAddress addr : addrs) {
						if (CommonUtil.isNull(addr))
							continue;
						if (!addr.isLoopbackAddress()) {
							String sAddr = addr.getHostAddress();

							boolean isIPv4 = addr instanceof Inet4Address;
							if (useIPv4) {
								if (isIPv4)
									return sAddr;
							} else {
								if (addr instanceof Inet6Address) {
									// drop ip6 zone suffix
									return StringUtils2.substringBefore(sAddr, "%");
								}
							}
						}
					}
				}
			}
		} catch (SocketException e) {

		}
		return null;
	}

	/**
	 * Android 7.0及以上，通过wlan0网卡获取有效的mac
	 */
	private static String getWlan0MacAddress() {
		// Only the interface named wlan0 (any case) is read. A missing hardware address, no such
		// interface or any exception all give EMPTY_MAC.
		String macSerial = EMPTY_MAC;
		try {
			List<NetworkInterface> nis = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nis) {
				if (!ni.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] macBytes = ni.getHardwareAddress();
				if (macBytes == null) {
					return EMPTY_MAC;
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("", b));
				}
				// Each byte was appended as formatted text; the last character of the joined
				// result is then removed.
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				macSerial = res1.toString();
				break;
			}
		} catch (Exception ex) {

		}
		return macSerial;
	}

	/**
	 * 获取wifi设备mac地址
	 */
	public static String getMacAddress3(Context context) {
		// From Android 7.0 the MAC is read from the wlan0 interface; older releases use WifiInfo
		// through getWifiMacFallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getWlan0MacAddress();
		} else {
			return getWifiMacFallback(context);
		}
	}

	/**
	 * 获取当前SIM卡类型
	 *
	 * @return 1-CMCC；2-CTCC；3-CUCC；99-其它；0-无法识别
	 */
	public static int getSimCarrierType(Context context) {
		// Starts at CARRIER_NONE, so an empty operator or an exception (e.g. no telephony service)
		// returns 0, while an unrecognised operator returns 99. More MNC codes are recognised here
		// than in getSimIspCode, e.g. "46011" gives CARRIER_TELECOM.
		int carrier = CARRIER_NONE;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// 从IMSI获取运营商
			String operator = telephonyManager.getSimOperator();
			if (TextUtils.isEmpty(operator)) {
				return carrier;
			}

			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46004") || operator.equals("46007")) {
				carrier = CARRIER_CMCC;
			} else if (operator.equals("46001") || operator.equals("46006")
					|| operator.equals("46009")) {
				carrier = CARRIER_UNICOM;
			} else if (operator.equals("46003") || operator.equals("46005")
					|| operator.equals("46011")) {
				carrier = CARRIER_TELECOM;
			} else {
				carrier = CARRIER_UNKNOWN;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carrier;
	}

	/**
	 * 获取sim卡状态:0:无sim卡;1:有sim卡
	 *
	 * @return 0:无sim卡;1:有sim卡
	 */
	public static String getSimStatus(Context context) {
		String simStatus = SIM_ABSENT;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Only ABSENT and UNKNOWN count as no SIM; states such as PIN_REQUIRED or READY give
			// "1". An exception keeps the initial "0".
			int state = telephonyManager.getSimState();

			// 无卡、或者未知错误时均返回无SIM
			if (state == TelephonyManager.SIM_STATE_ABSENT
					|| state == TelephonyManager.SIM_STATE_UNKNOWN) {
				simStatus = SIM_ABSENT;
			} else {
				simStatus = SIM_PRESENT;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simStatus;
	}

	/**
	 * Get currently active network type
	 */
	public static int getConnectionType(Context context) {
		// A null context, no active network, a network that is not connected, or a type other than
		// mobile or Wi-Fi (e.g. ethernet) all give 0.
		int returnVal = 0;
		if (context != null) {
			NetworkInfo info = getActiveNetworkInfo(context);
			if (info != null && info.isConnected()) {
				switch (info.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					returnVal = TYPE_MOBILE;
					break;
				case ConnectivityManager.TYPE_WIFI:
					returnVal = TYPE_WIFI;
					break;
				default:
					break;
				}
			}
		}
		return returnVal;
	}

	/**
	 * Get currently active network type name
	 */
	public static String getNetworkName(Context context) {
		// The 2G, 3G and 4G kinds all map to EMPTY_NAME. KIND_UNKNOWN has no case, so a connected
		// network that is neither Wi-Fi nor mobile keeps "null", the same as no network.
		String name = NULL_TEXT;
		int kind = getNetworkKind(context);
		switch (kind) {
		case KIND_NONE:
			name = NULL_TEXT;
			break;
		case KIND_OTHER:
			name = UNKNOWN_TEXT;
			break;
		case KIND_2G:
			name = EMPTY_NAME;
			break;
		case KIND_3G:
			name = EMPTY_NAME;
			break;
		case KIND_4G:
			name = EMPTY_NAME;
			break;
		case KIND_WIFI:
			name = WIFI_TEXT;
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * A null context is handled because getActiveNetworkInfo then returns null, which leaves
	 * KIND_NONE. Only mobile connections go on to TelephonyManager for the generation.
	 */
	public static int getNetworkKind(Context context) {
		int kind = KIND_NONE;
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && info.isConnected()) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				kind = KIND_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				kind = getMobileNetworkKind(context);
				break;
			default:
				kind = KIND_UNKNOWN;
				break;
			}
		}
		return kind;
	}

	/**
	 * Get currently active network type number
	 */
	public static int getNetworkKindIndex(Context context) {
		// Example: LTE gives KIND_4G and index 4, Wi-Fi gives 1, no connection gives -1;
		// KIND_UNKNOWN (999) hits default and stays 0, like KIND_OTHER.
		int kind = getNetworkKind(context);
		int index = 0;
		switch (kind) {
		case KIND_NONE:
			index = -1;
			break;
		case KIND_OTHER:
			index = 0;
			break;
		case KIND_2G:
			index = 2;
			break;
		case KIND_3G:
			index = 3;
			break;
		case KIND_4G:
			index = 4;
			break;
		case KIND_WIFI:
			index = 1;
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * Uses isAvailable, not isConnected, so this can be true while the active network is still
	 * connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			NetworkInfo info = getActiveNetworkInfo(context);
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Whether wifi is connected
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				// Asks for the Wi-Fi NetworkInfo directly rather than the active network, so the
				// answer does not depend on which network is the default.
				NetworkInfo info = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null) {
					return info.isConnected();
				}
			}
		}
		return false;
	}

	/**
	 * Whether is using 2g,3g or 4g network
	 */
	public static boolean isMobileConnected(Context context) {
		// Only the radio network type reported by TelephonyManager is checked, not whether mobile
		// data is the active connection; an unknown type gives KIND_OTHER and so false.
		boolean is = false;
		if (context != null) {
			int kind = getMobileNetworkKind(context);
			is = (kind == KIND_2G) || (kind == KIND_3G) || (kind == KIND_4G);
		}
		return is;
	}

	/**
	 * Get network type, such as 2G,3G,4G
	 */
	private static int getMobileNetworkKind(Context context) {
		// Codes not listed, such as NETWORK_TYPE_UNKNOWN or newer types, stay KIND_OTHER; HSPA+
		// (HSPAP) is counted as 3G.
		int kind = KIND_OTHER;
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (mTelephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			kind = KIND_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			kind = KIND_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			kind = KIND_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			kind = KIND_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			kind = KIND_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			kind = KIND_4G;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			kind = KIND_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			kind = KIND_3G;
			break;
		}
		return kind;
	}

	/**
	 * Get network type name, such as EDGE,UMTS,LTE,WIFI
	 */
	public static String getNetworkTypeName(Context context) {
		// No active network info gives "UNKNOWN", Wi-Fi gives "WIFI", mobile gives the subtype
		// label, and any other type (e.g. ethernet) falls to the final "UNKNOWN".
		if (context != null) {
			NetworkInfo info = getActiveNetworkInfo(context);
			if (CommonUtil.isNull(info))
				return getSubtypeName(TelephonyManager.NETWORK_TYPE_UNKNOWN);

			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				return getSubtypeName(info.getSubtype());
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			}
		}

		return getSubtypeName(TelephonyManager.NETWORK_TYPE_UNKNOWN);
	}

	@SuppressWarnings("deprecation")
	public static String getDeviceIp(Context context) {
		// Returns EMPTY_IP for a null context, when ReadPhoneStateUtils reports the phone-state
		// permission as not allowed, or when neither Wi-Fi nor mobile is connected. Wi-Fi is
		// checked first, so it wins when both report connected.
		if (CommonUtil.isNull(context))
			return EMPTY_IP;

		if (!ReadPhoneStateUtils.isPhoneStateAllowed(context))
			return EMPTY_IP;

		String ip;
		if (isWifiConnected(context)) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// WifiInfo holds the IPv4 address as an int, which DeviceIdInfo.intToIp turns into
			// text.
			int ipAddress = wifiInfo.getIpAddress();
			ip = DeviceIdInfo.intToIp(ipAddress);
			LogHelper.e("Wifi--ip>>" + ip);
		} else if (isMobileConnected(context)) {
			// On the mobile path the result comes from interface enumeration and can be null if no
			// IPv4 address is found.
			ip = getIpAddress3();
			LogHelper.e("Mobile--ip>>" + ip);
		} else {
			return EMPTY_IP;
		}
		return ip;
	}

	@SuppressWarnings("deprecation")
	public static void logIpAddresses(Context context) {
		if (CommonUtil.isNull(context))
			return;
		// Both addresses are looked up and logged whatever the current connection is.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String wf_ip = DeviceIdInfo.intToIp(ipAddress);

		String mb_ip = getIpAddress3();

		LogHelper.e("Wifi--ip>>" + wf_ip + "\n" + "Mobile--ip>>" + mb_ip);
	}

	/**
	 * @return {@link NetworkInfo}/null
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (CommonUtil.isNull(context))
			return null;

		// Returns null for a null context, a missing ConnectivityManager, no active network, or an
		// exception from the query, which is logged instead of thrown.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (CommonUtil.isNull(cm))
			return null;
		NetworkInfo networkInfo = null;
		try {
			networkInfo = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			LogHelper.e(e);
		}

		return networkInfo;
	}

	private static String getWifiMacFallback(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A null WifiInfo gives EMPTY_MAC instead of failing on getMacAddress.
		if (wifiInfo == null) {
			return EMPTY_MAC;
		}

		String mac = wifiInfo.getMacAddress();
		if (mac != null && (mac.indexOf(EMPTY_MAC) >= 0 || mac.indexOf("") >= 0)) {
			mac = EMPTY_MAC;
		}
		return mac;
	}

}
