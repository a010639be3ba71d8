/*
 * Declares static native string and byte-array transforms whose implementations come from a native
 * library loaded when the class is first initialized. Every method is static synchronized, so
 * calls from different threads run one at a time on the class lock.
 */
package com.cyralin.library.app.util;

/**
 *
 * @Description:   加解密
 *
 * Using native interface.
 */
public class EncryptManager {

    static {
        // Runs once on class initialization; if the library cannot be loaded, the class fails to
        // initialize and no method is callable.
        System.loadLibrary("Crash");
    }

    /**
     * 加密 accid
     * @param timeStamp 待加密的字符串
     */
    public static synchronized native String nativeEncryptAccid(String timeStamp);
    /**
     * 计算 ak
     * @param ak 传入的 ak
     * @return 计算后的ak
     */
    public static synchronized native String nativeAk(String ak);

    /**
     * 计算Ask
     * @param timestamp 原始字符串
     * @return ask
     */
    public static synchronized native String nativeAsk(String timestamp);
    /**
     * 计算签名
     * @param signTime 计算的原始信息
     * @return 签名
     */
    public static synchronized native String nativeEncryptBPSgin(String signTime);
    /**
     * 解密数据
     * @param originData 原始的数据
     * @return 解密后的数据
     */
    public static synchronized native String nativeDecodeResponse(String originData);
    /**
     * 加密数据
     * @param data 原始的数据
     * @return 加密后的数据
     */
    public static synchronized native byte[] nativeShuttle(byte[] data);
}
