/*
 * Codes passed to JsonCallback.onError. When the server itself returns a non-zero ret, that value
 * is passed instead.
 */
package com.brinotro.chocolateime.game.liebao.api;

/**
 * 错误类型
 */
public class ErrorCodes {
    /**
     * ERR_GENERIC:一般的错误
     */
    public static final int ERR_GENERIC = -100;
    public static final int ERR_SERVER = -101;
    /**
     * ERR_PARSE:结果解析错误
     */
    public static final int ERR_PARSE = -104;
    public static final int ERR_TOKEN = -106;
}
