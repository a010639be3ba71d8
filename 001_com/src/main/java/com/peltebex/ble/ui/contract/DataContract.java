/*
 * Adds a view that shows a success flag with a message and can be dismissed, and a presenter that
 * loads through a generic HttpCallback.
 */
package com.peltebex.ble.ui.contract;

import com.peltebex.ble.ui.http.HttpCallback;

public interface DataContract extends BaseContract{

    interface DataView extends BaseContract.BaseView {

        void showResult(boolean suc, String info);

        void dismiss();
    }

    interface DataPresenter extends BaseContract.BasePresenter {

        <T> void load(HttpCallback<T> callback);
    }
}
