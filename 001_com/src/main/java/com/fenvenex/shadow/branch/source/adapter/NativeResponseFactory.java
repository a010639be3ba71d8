/*
 * Delegates to NativeResponseConverter, so a failed conversion still yields a partly filled
 * AdInfo.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.fenvenex.shadow.mediation.api.AdParams;

public class NativeResponseFactory {
    public static AdParams create(NativeResponse nativeResponse) {
        return NativeResponseConverter.convert(nativeResponse);
    }
}
