/*
 * Base64-encodes bytes with android.util.Base64 and NO_WRAP, so the output has no line breaks.
 * Null input gives an empty array, never null.
 */
package com.peltebex.luckycat.business.manager.crypto.codec;

import android.util.Base64;

/**
 * Turns bytes into their standard Base64 text, one line with padding, for request parameters
 * such as the AES-encrypted payload and the long share link.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    /**
     * Encodes the bytes; null encodes as no bytes.
     */
    public static byte[] encode(byte[] input) {
        if (input == null) {
            return new byte[0];
        }
        return Base64.encode(input, Base64.NO_WRAP);
    }
}
