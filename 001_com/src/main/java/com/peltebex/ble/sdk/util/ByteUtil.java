/*
 * Turns BLE byte values into readable text or unsigned integers, and joins byte arrays.
 * characteristicToHex and descriptorToHex read the attribute's current value and hand it to
 * toHexString. The other helpers work on any byte array.
 */
package com.peltebex.ble.sdk.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：字节数组帮助类
 */
public class ByteUtil
{
    /**
     * Indexed by a 4-bit nibble from 0 to 15, giving uppercase digits.
     */
    protected static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * 通过 {@link BluetoothGattCharacteristic}, 读取出的数据进行转换
     *
     * @param characteristic 当前读取的 Characteristic 对象
     * @return 转换后的十六进制字符串
     */
    public static String characteristicToHex(BluetoothGattCharacteristic characteristic)
    {
        // Below API level 18 (JELLY_BEAN_MR2), an empty string is returned without reading the
        // value.
        if (CommonUtil.isNull(characteristic) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }

        return toHexString(characteristic.getValue());
    }

    /**
     * 通过 {@link BluetoothGattDescriptor}, 读取出的数据进行转换
     *
     * @param descriptor 当前读取的 Descriptor 对象
     * @return 转换后的十六进制字符串
     */
    public static String descriptorToHex(BluetoothGattDescriptor descriptor)
    {
        if (CommonUtil.isNull(descriptor) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }

        return toHexString(descriptor.getValue());
    }

    /**
     * 将byte[]转为16进制字符串的辅助方法
     *
     * @param bytes 需要转换的字节数组
     * @return 转换之后的字符串形式．
     */
    public static String toHexString(final byte[] bytes)
    {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        // Two digits per byte plus one dash between neighbours, so 3 bytes need 3*3-1 = 8 chars.
        char[] hexChars = new char[bytes.length * 3 - 1];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a signed byte such as -116 into 140 (0x8C): the high nibble 8 and the
            // low nibble C index HEX_CHARS.
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = HEX_CHARS[v >>> 4];
            hexChars[j * 3 + 1] = HEX_CHARS[v & 0x0F];
            if (j != bytes.length - 1) {
                hexChars[j * 3 + 2] = '-';
            }
        }
        // For example, {0x01, -116} gives "(0x) 01-8C". Null or empty input returns "" with no
        // prefix.
        return "(0x) " + new String(hexChars);
    }

    /**
     * 将两个 byte 数组合成一个新数组，newBytes = b1+"" + b2
     *
     * @param b1 被拼接的字节数组
     * @param b2 需要拼接的字节数组
     * @return 拼接后的新数组
     */
    public static byte[] concat(byte[] b1, byte[] b2)
    {
        // When either array is null or b2 is empty, b1 itself is returned rather than a copy, and
        // a null b1 yields null.
        if (b1 == null || b2 == null || b2.length == 0) {
            return b1;
        }

        byte[] newBytes = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, newBytes, 0, b1.length);
        System.arraycopy(b2, 0, newBytes, b1.length, b2.length);

        return newBytes;
    }


    /**
     * 将byte[]转为16进制字符串的辅助方法.比如：参数{byte,-116 }―>String:01 8c
     *
     * @param bytes 需要转换的字节数组
     * @return 转换之后的字符串形式．
     */
    public static String toSpacedHexString(byte[] bytes)
    {
        StringBuilder buffer = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Integer.toHexString gives lowercase digits without padding, so single digits get
                // a zero added below. For example, {1, -116} gives " 01 8c" with a leading space.
                // Null or empty input returns null.
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2) {
                    buffer.append(" 0" + hex);
                }else {
                    buffer.append(" " + hex);
                }
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * 将byte[]转为无符号整数列表
     *
     * @param bytes 需要转换的字节数组
     * @return 转换之后的整数列表
     */
    public static List<Integer> toIntegerList(byte[] bytes)
    {
        // Null input gives an empty list; each element lies in 0 to 255, so -116 becomes 140.
        List<Integer> datas = new ArrayList<>();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                // & 0xFF 取出无符号的低 8 位
                datas.add((int) (bytes[i] & 0xFF));
            }
        }

        return datas;
    }
}
