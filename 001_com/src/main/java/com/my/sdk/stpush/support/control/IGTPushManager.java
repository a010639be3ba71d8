package com.my.sdk.stpush.support.control;

import android.content.Context;

/**
 * A companion SDK that the push SDK starts beside itself.
 */
public interface IGTPushManager {

    /**
     * Starts the companion SDK.
     */
    void initialize(Context context);
}
