/* Stand-in for the MSA device identifier SDK (not served). The identifiers come from the phone
 * maker's OAID service, which this device has not: the helper answers as the SDK does on such a
 * device, "not supported", with a supplier holding no identifiers. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Asks the device for its identifiers.
 */
public class MdidSdkHelper {
    /**
     * The SDK's code for a device without an identifier service.
     */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Tells the listener at once that the device gives no identifiers, and returns the SDK's
     * code for that.
     */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        // Every call gets this not-supported answer at once, and logEnabled is ignored; the real
        // helper asks the phone maker's identifier service and reports support where the device
        // has one.
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }

                @Override
                public void shutDown() {
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
