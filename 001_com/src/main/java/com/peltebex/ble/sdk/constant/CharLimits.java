/*
 * Character-code bounds; 0x80 is the first value above seven-bit ASCII.
 */
package com.peltebex.ble.sdk.constant;

public class CharLimits {
    public static final int PRINTABLE_START = 0x1F;

    public static final int DELETE_CHAR = 0x7F;

    public static final int EXTENDED_ASCII_LIMIT = 0x80;
}
