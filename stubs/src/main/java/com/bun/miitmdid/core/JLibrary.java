/* Stand-in for the MSA device identifier SDK (not served): its start-up entry, which loads the
 * SDK's native part on a device; there is nothing to load here. */
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * The SDK's start-up entry.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
