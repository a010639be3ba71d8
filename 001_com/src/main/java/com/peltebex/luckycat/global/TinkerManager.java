/*
 * Configures the tinkerpatch SDK when the application starts. initTinker passes the
 * ApplicationLike to com.tinkerpatch.sdk.b.a, then feeds the returned chain string key/value pairs
 * (channel, flavor, release time, phone model, version name), other settings and three callbacks.
 * Nothing is configured unless both arguments are non-null. A second call chain runs only when
 * CommonUtil reports the main process.
 */
package com.peltebex.luckycat.global;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melrivik.core.common.util.CommonUtil;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;

import java.util.HashMap;

public class TinkerManager {

    private static final String TAG = "TinkerManager";

    /**
     * Raw device model, which may contain spaces; initTinker strips them before use.
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    //去掉字符串中的所有空格，null 返回 null
    private static String removeSpaces(String str) {
        // Drops only ' ' characters, not tabs or other whitespace, so "Pixel 5 a" becomes
        // "Pixel5a". Null returns null, and a string that is empty after trim returns "".
        String stra = "";
        if (str == null) {
            stra = null;
        } else {
            if (!"".equals(str.trim())) {
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) != ' ') {
                        stra += str.charAt(i);
                    }
                }
            }
        }
        return stra;
    }

    /**
     * 加载补丁
     */
    public static void initTinker(ApplicationLike applicationLike, Context applicationContext) {
        if (applicationLike == null || applicationContext == null) {
            return;
        }
        // Read once and used both as the APK_CHANNEL value and as a later argument in the chain.
        final String channel = AppHelper.getChannelName(applicationContext);
        // Every value in this chain is a constant except the channel and the phone model, which
        // are read at run time.
        com.tinkerpatch.sdk.b.a(applicationLike)
                .c()
                .a("APK_CHANNEL", channel)
                .a("FLAVOR", "catsports")
                .a("RELEASE_TIME", "2021-09-02-1435")
                .a("PHONE_MODEL", removeSpaces(getPhoneModel()))
                .a("VERSION_NAME", "1.6.0")
                .b(3)
                .a(new com.tinkerpatch.sdk.server.c.a_2() {
                    // Both methods of this listener are empty, so whatever it delivers is ignored.
                    @Override
                    public void a(HashMap<String, String> hashMap) {
                    }

                    @Override
                    public void a(Exception e) {

                    }
                }, false)
                .a(-1)
                .a(channel)
                .b("googleplay")
                .b(false)
                //patch result callback
                .a(new com.tinkerpatch.sdk.tinker.d.a_2() {

                    // Only logs; the PatchResult itself is not inspected.
                    @Override
                    public void a(PatchResult patchResult) {
                        Log.i(TAG, "onPatchResult callback here");
                    }

                })
                .c(true)
                //patch rollback callback
                .a(new com.tinkerpatch.sdk.server.c.c() {
                    @Override
                    public void a() {
                        Log.i(TAG, "onPatchRollback callback here");
                    }
                }
                );
        // The configuration above runs in every process that calls this method, but this final
        // chain runs in the main process only.
        if (CommonUtil.isMainProcess(applicationContext)) {
            com.tinkerpatch.sdk.b.a().a(true).e();
        }
    }
}
