/*
 * Single-method callback that receives one integer value from the caller.
 */
package com.peltebex.ble.sdk.listener;

public interface ValueListener {

    void onValue(int value);

}
