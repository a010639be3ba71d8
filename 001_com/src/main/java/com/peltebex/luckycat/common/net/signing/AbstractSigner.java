/*
 * Signs and encrypts request parameters and turns server responses back into JSON, with one
 * concrete signer chosen by a mode value: 1, 2 or 3 are kept, and anything else is stored as -1.
 * AesSigner and BpSigner build their parameter map from generateNonce, getServerTime and the
 * request's own parameters sorted by sortConcurrentMap, then pass it to encryptParams, which uses
 * the AES and hashing helpers here. getServerTime and generateNonce are static synchronized, so
 * concurrent requests run them one at a time while the saved time values are updated.
 */
package com.peltebex.luckycat.common.net.signing;

import android.content.Context;
import android.os.SystemClock;

import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.utils.HttpUtils;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.PrefsUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.crypto.codec.ByteEncoder;
import com.peltebex.luckycat.common.util.CatPreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

abstract class AbstractSigner implements Encryptor {

    /**
     * These names are the keys of the maps that encryptParams returns and the parameters written
     * back into HttpParams: AesSigner sends data and sign, BpSigner sends bp and sign.
     */
    public static final String DATA_PARAM_KEY = "data";
    public static final String BP_PARAM_KEY = "bp";
    public static final String SIGN_PARAM_KEY = "sign";

    /**
     * Stays -1 unless a constructor or setKeyIndex receives 1, 2 or 3; -1 makes isEnabled false
     * and makes selectSigner fall back to NoopSigner.
     */
    private int mode = -1;

    public AbstractSigner() {
        // isValidMode(-1) is always false, so the no-argument constructor always leaves mode at
        // -1, which means disabled.
        mode = isValidMode(-1) ? mode : -1;
    }

    public AbstractSigner(int mode) {
        this.mode = isValidMode(mode) ? mode : -1;
    }

    /**
     * Returns an estimated current time in milliseconds as a string: a saved wall-clock base plus
     * the time elapsed since a saved elapsedRealtime mark, so a change to the device clock does
     * not move the result while the device stays up. Example: the base 1000000 was saved when
     * elapsedRealtime was 5000, and elapsedRealtime is now 8000, so the result is "1003000". A
     * null context yields "".
     */
    public synchronized static String getServerTime(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        String sysNetTimeStr = CatPreferences.getString(context, "com_peltebex_luckycat_request_url_time");
        //比较是否保存上次时间
        long lastSysNetTimeStr = NumberParser.parseLong(StringUtils2.trim(sysNetTimeStr), 0L);
        //没有上次保存时间，则由手机系统获取
        if (lastSysNetTimeStr <= 0) {
            // The saved base is missing, cannot be parsed or is not positive, so the current
            // wall-clock time becomes the base and is stored.
            sysNetTimeStr = "" + System.currentTimeMillis();
            CatPreferences.putString(context, "com_peltebex_luckycat_request_url_time", sysNetTimeStr);
        }
        //保存系统启动时间
        String sysUpTimeStr = PrefsUtils.getString(context, "com_peltebex_luckycat_request_system_up_time");
        long sysUpTimeLong = NumberParser.parseLong(StringUtils2.trim(sysUpTimeStr), 0L);
        //没有保存系统启动时间，则由手机系统获取
        if (sysUpTimeLong <= 0 || sysUpTimeLong > SystemClock.elapsedRealtime()) {
            // Only the reboot case also replaces the base, because the old base no longer lines up
            // with the restarted counter; when no mark was saved yet, the existing base is kept.
            if (sysUpTimeLong > 0) {
                //系统已重启，重新由手机系统获取时间
                sysNetTimeStr = "" + System.currentTimeMillis();
                CatPreferences.putString(context, "com_peltebex_luckycat_request_url_time", sysNetTimeStr);
            }
            sysUpTimeStr = "" + SystemClock.elapsedRealtime();
            PrefsUtils.putString(context, "com_peltebex_luckycat_request_system_up_time", sysUpTimeStr);
        }

        // If the stored base cannot be parsed, the current wall-clock time is used instead.
        long sysNetTime = NumberParser.parseLong(sysNetTimeStr, System.currentTimeMillis());
        long sysUpTime = NumberParser.toLong(sysUpTimeStr);
        // The result is the base plus the time elapsed since the mark; right after a reset the
        // difference is near zero, so the result is near the current wall-clock time.
        return sysNetTime + (SystemClock.elapsedRealtime() - sysUpTime) + "";
    }

    /**
     * Encrypts with AES/ECB/PKCS5Padding using the UTF-8 bytes of key, then encodes the cipher
     * bytes with ByteEncoder. A blank input or key returns input unchanged. Any failure returns
     * null, including a key whose UTF-8 length is not 16, 24 or 32 bytes.
     */
    public static String encryptAes(String input, String key) {
        byte[] crypted = null;
        if (CommonUtil.isBlank(input) || CommonUtil.isBlank(key)) {
            return input;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            crypted = cipher.doFinal(input.getBytes("utf-8"));
        } catch (Exception e) {
            input = null;
            e.printStackTrace();
            return input;
        }
        return new String(ByteEncoder.encode(crypted));
    }


    /**
     * Decrypts with the same transformation and the same key rule, and builds the String with the
     * platform default charset. Empty input, a blank key or a decryption failure returns the input
     * bytes as a String, so a failure never shows up as null.
     */
    public static String decryptAes(byte[] input, String key) {
        if (CommonUtil.isEmpty(input) || CommonUtil.isBlank(key)) {
            return new String(input);
        }
        byte[] encyptAes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            encyptAes = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return new String(input);
        }
        return new String(encyptAes);
    }

    /**
     * Copies the entries into a TreeMap ordered by String.compareTo, so iteration runs in
     * ascending key order; for example, keys b then a come out as a then b. An empty map gives an
     * empty TreeMap.
     */
    public static Map<String, String> sortMap(LinkedHashMap<String, String> map) {
        Map<String, String> result;


        Comparator<String> comparator = new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {

                return lhs.compareTo(rhs);
            }
        };


        result = new TreeMap<>(comparator);
        if (CommonUtil.isEmpty(map)) {
            return result;
        }

        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    /**
     * Applies the same ordering to the multi-valued parameter map, so signed parameters get a
     * fixed key order whatever the ConcurrentHashMap iteration order is.
     */
    public static Map<String, CopyOnWriteArrayList<String>> sortConcurrentMap(ConcurrentHashMap<String, CopyOnWriteArrayList<String>> map) {
        Map<String, CopyOnWriteArrayList<String>> result;

        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // A left key that CommonUtil.isEmpty reports as empty is compared as "".
                lhs = CommonUtil.isEmpty(lhs) ? "" : lhs;
                return lhs.compareTo(rhs);
            }
        };

        result = new TreeMap<>(comparator);
        if (CommonUtil.isEmpty(map)) {
            return result;
        }

        Set<Map.Entry<String, CopyOnWriteArrayList<String>>> entrySet = map.entrySet();
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : entrySet) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Flattens the string parameters into ascending key order and keeps only the first value of
     * each key; a key with no values maps to "". Example: {b:[2,3], a:[]} becomes {a:"", b:"2"}. A
     * null httpParams gives an empty map.
     */
    public static LinkedHashMap<String, String> toStringMap(HttpParams httpParams) {
        LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();
        if (CommonUtil.isNull(httpParams)) {
            return stringMap;
        }
        Map<String, CopyOnWriteArrayList<String>> stringInfo = sortConcurrentMap(httpParams.stringParamsMap);
        if (!CommonUtil.isEmpty(stringInfo)) {
            for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : stringInfo.entrySet()) {
                String key = entry.getKey();
                CopyOnWriteArrayList<String> valueL = entry.getValue();
                String value = "";
                if (!CommonUtil.isEmpty(valueL)) {
                    value = valueL.get(0);
                }
                stringMap.put(key, value);
            }
        }
        return stringMap;
    }

    /**
     * Returns the keys in the map's own iteration order, so a map from sortMap gives sorted keys;
     * an empty map gives an empty list.
     */
    public static List<String> toKeyList(Map<String, String> items) {
        List<String> keys = new ArrayList<>();
        if (HttpUtils.isEmpty(items)) {
            return keys;
        }
        Set<String> keyList = items.keySet();
        if (!CommonUtil.isEmpty(keyList)) {
            keys.addAll(keyList);
        }
        return keys;
    }

    /**
     * In selectSigner, mode 1 gives BpSigner, mode 2 gives AesSigner and mode 3 gives
     * LegacySigner.
     */
    private boolean isValidMode(int mode) {
        return mode == 1 || mode == 2 || mode == 3;
    }

    /**
     * 生成随机数
     */
    public static synchronized String generateNonce() {
        // Starts from the current milliseconds, then five times inserts a CommonUtil.randomString
        // value at a random cut point. It then appends a random UUID and returns HashUtils.hash of
        // the whole string.
        String jssr = System.currentTimeMillis() + "";
        int len = StringUtils2.length(jssr);
        int count = 5;
        for (int i = 0; i < count; i++) {
            // len is read once before the loop, so for a 13-digit timestamp the upper bound of the
            // cut stays 12 on all five passes, even though the string grows; Math.max keeps that
            // bound at 5 or more.
            int cut = CommonUtil.randomInt(1, Math.max(5, len - 1));
            String slop = CommonUtil.randomString(100, 1073741823) + "";
            jssr = StringUtils2.substring(jssr, 0, cut) + slop + StringUtils2.substring(jssr, cut, StringUtils2.length(jssr));
        }
        jssr = jssr + UUID.randomUUID().toString();
        jssr = HashUtils.hash(jssr);
        return jssr;
    }

    @Override
    public void setKeyIndex(int keyIndex) {
        // Any value other than 1, 2 or 3 turns the signer off by storing -1.
        mode = isValidMode(keyIndex) ? keyIndex : -1;
    }

    @Override
    public boolean isEnabled() {
        return isValidMode(mode);
    }

    /**
     * Creates a new signer on every call and passes the current mode on, so the new instance is
     * enabled in the same way. Every branch builds an object, and an unknown mode gets NoopSigner.
     */
    protected Encryptor selectSigner() {
        Encryptor signer;
        if (mode == 1) {
            signer = BpSigner.create(mode);
        } else if (mode == 2) {
            signer = AesSigner.create(mode);
        } else if (mode == 3) {
            signer = LegacySigner.create(mode);
        } else {
            signer = NoopSigner.create(mode);
        }
        return signer;
    }
}
