package com.gx.easttv.core_framework.utils.commons_code_simple;

import android.util.Base64;

/**
 * Base64 text of bytes.
 */
public class ByteEncoder {

    protected ByteEncoder() {
    }

    /** The bytes in standard Base64 on one line; "" for null. */
    public static String encode(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
