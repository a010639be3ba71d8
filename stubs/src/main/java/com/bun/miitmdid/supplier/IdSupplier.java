/* Stand-in for the MSA device identifier SDK (not served): the identifiers a device's OAID
 * provider gives. */
package com.bun.miitmdid.supplier;

/**
 * The device's advertising identifiers; empty where the device has none.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
