/*
 * Integer constants for a band's state, running from -1 for unknown up to 3 for bound.
 */
package com.peltebex.ble.ui.manager.open;

public interface BandStatus {
    int STATUS_UNKNOWN = -1;
    int STATUS_OFF = 0;
    int STATUS_ON = 1;
    int STATUS_PAIRING = 2;
    int STATUS_BOUND = 3;
}
