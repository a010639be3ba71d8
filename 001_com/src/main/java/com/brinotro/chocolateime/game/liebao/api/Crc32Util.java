package com.brinotro.chocolateime.game.liebao.api;

import java.util.zip.CRC32;

/**
 * CRC32验证的工具
 */
public class Crc32Util {
    /**
     * crc32Hex:计算CRC32，以十进制字符串返回
     *
     * @param string 需要验证的内容
     * @return 验证过后的签名
     */
    private static String crc32Hex(String string) {
        CRC32 crc = new CRC32();
        crc.update(string.getBytes());
        return "" + crc.getValue();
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

}
