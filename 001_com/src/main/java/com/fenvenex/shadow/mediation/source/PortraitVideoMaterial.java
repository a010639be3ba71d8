/*
 * Base for a source's full-height portrait video native ad; it adds nothing to NativeMaterial.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdParams;

/**
 * Base of a source's portrait (full-height) video ad.
 */
public abstract class PortraitVideoMaterial extends NativeMaterial {
    public PortraitVideoMaterial(AdParams params) {
        super(params);
    }
}
