/*
 * Compresses a byte array into an in-memory GZIP stream.
 */
package com.cyralin.library.app.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @Description:   GZip压缩 帮助类
 */
public class ZipHelper {

    /**
     * Function:  使用gzip进行压缩
     * @param primStr 源数据
     * @return 压缩后的数据
     */
    public static byte[] gzip(byte[] primStr) throws Exception {
        // Null or empty input is returned as is, with no GZIP header, so callers may get null
        // back.
        if (primStr == null || primStr.length == 0) {
            return primStr;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(primStr);
        // finish writes the trailer before toByteArray is read, so the result is a complete GZIP
        // stream.
        gzip.finish();
        gzip.close();
        byte[] bytes = out.toByteArray();
        out.close();
        return bytes;
    }
}
