/*
 * Gives the HTTP client a second class name; its constructor is private.
 */
package com.gx.easttv.core_framework.net.okhttputils;

/**
 * The HTTP client of {@link OkHttpUtils} under the name some callers use.
 */
public class OkGo extends OkHttpUtils {

    private OkGo() {
    }
}
