/*
 * Returns a new AdInfo with every field unset, whatever AdView is passed in.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.AdView;
import com.fenvenex.shadow.mediation.api.AdParams;

public class AdViewFactory {
    public static AdParams create(AdView adView) {
        return new AdInfo();
    }
}
