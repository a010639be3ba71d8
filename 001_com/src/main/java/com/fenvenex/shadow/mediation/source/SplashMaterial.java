/*
 * Passes the params straight to AdParamsMaterial and adds nothing, so only its type sets it apart.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdParams;

/**
 * A loaded open-screen ad, its fields from the AdParams the source filled.
 */
public class SplashMaterial extends AdParamsMaterial {
    public SplashMaterial(AdParams params) {
        super(params);
    }
}
