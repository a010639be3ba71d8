package com.brinotro.chocolateime.game.liebao.api;

/**
 * CRC32验证的工具
 */
public class Crc32Util {
    /**
     * CRC_TABLE:CRC编码集合，生成CRC验证码
     */
    private static final long[] CRC_TABLE = {};

    /**
     * crc32Hex:计算CRC32，以十进制字符串返回
     *
     * @param string 需要验证的内容
     * @return 验证过后的签名
     */
    private static String crc32Hex(String string) {
        final byte[] bytes = string.getBytes();
        final int offset = 0;
        final int length = bytes.length;
        long crc = 0xffffffffL;
        int stop = offset + length;
        for (int i = offset; i < stop; ++i) {
            crc = updateCrc(bytes[i], crc);
        }
        crc = crc ^ 0xffffffffL;
        return "" + crc;
    }

    /**
     * sign:CRC32验证的公共方法
     *
     * @param string1，string2 需要验证的内容
     * @return 验证过后的签名
     */
    public static String sign(String string1, String string2) {
        String signStr = string1 + string2;
        return crc32Hex(signStr);
    }

    /**
     * updateCrc:更新CRC码
     *
     * @param b   b
     * @param crc crc
     * @return 更新后的crc
     */
    private static long updateCrc(byte b, long crc) {
        final long temp = ((int) b & 0xFF) ^ crc;
        return (CRC_TABLE[(int) (temp & 0xFF)] ^ (crc >> 8)) & 0xFFFFFFFFL;
    }
}
