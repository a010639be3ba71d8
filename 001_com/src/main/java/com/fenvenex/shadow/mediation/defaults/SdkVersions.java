/*
 * Names the ad SDK behind a qid and gives a fixed version string for each known SDK name.
 * getSdkName looks only at qid, and getSdkVersion matches exact names, so the two work as a
 * two-step lookup from qid to version.
 */
package com.fenvenex.shadow.mediation.defaults;

import android.text.TextUtils;

/**
 * default sdk names and versions
 */
public class SdkVersions implements SdkNameProvider {
    @Override
    public String getSdkName(String slotId, int qid, int source, int format) {
        if (qid == 1) {
            return "hezan";
        }
        if (qid == 4) {
            return "unionapi";
        }
        if (qid == 2) {
            return "toutiaosdk";
        }
        if (qid == 3) {
            return "gdtsdk";
        }
        if (qid == 6) {
            return "kuaishousdk";
        }
        if (qid == 8) {
            return "baidusdk";
        }
        return "hdbottom";
    }

    @Override
    public String getSdkVersion(String sdk) {
        if (TextUtils.equals("hezan", sdk)) {
            return "1.0.0";
        }
        if (TextUtils.equals("toutiaosdk", sdk)) {
            return "3.3.0.3";
        }
        if (TextUtils.equals("gdtsdk", sdk)) {
            return "4.333.1203";
        }
        if (TextUtils.equals("kuaishousdk", sdk)) {
            return "3.3.14";
        }
        if (TextUtils.equals("baidusdk", sdk)) {
            return "9.053";
        }
        return "unknown";
    }
}
