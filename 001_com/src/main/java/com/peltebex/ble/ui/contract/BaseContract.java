/*
 * Declares an empty presenter marker and a view that answers online, readiness, feature-support
 * and permission queries.
 */
package com.peltebex.ble.ui.contract;

public interface BaseContract {
    interface BasePresenter {
    }

    interface BaseView {
        boolean isOnline();

        boolean isReady();

        boolean isSupported(int func);

        boolean isAllowed(String permission);

    }
}
