/*
 * Shared result codes: 10000 for success, the 2000x series for the kinds of failure, and 30001 for
 * pairing.
 */
package com.peltebex.ble.ui.manager.request;

public interface StatusCode {
    int CODE_SUCCESS = 10000;
    int CODE_FAILED = 20001;
    int CODE_TIMEOUT = 20002;
    int CODE_DISCONNECTED = 20003;
    int CODE_BUSY = 20004;
    int CODE_CANCELLED = 20005;
    int CODE_NOT_SUPPORTED = 20006;
    int CODE_NO_PERMISSION = 20007;
    int CODE_INVALID_PARAM = 20008;
    int CODE_NOT_FOUND = 20009;
    int CODE_EXCEPTION = 20010;

    int CODE_PAIRING = 30001;

    /**
     * String keys that name step values; both values add a CURRENT_ prefix to the constant's name.
     */
    interface StepKeys {
        String STEP_COUNT = "CURRENT_STEP_COUNT";
        String STEP_HISTORY = "CURRENT_STEP_HISTORY";
    }
}
