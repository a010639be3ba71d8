/*
 * Implements the presenter's load by posting an empty parameter map with default options to the
 * load-data endpoint, handing the caller's callback straight to HttpManager so responses and
 * errors reach it unchanged.
 */
package com.peltebex.ble.ui.upload;

import com.peltebex.ble.ui.contract.DataContract;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.http.open.RequestOptions;

import java.util.HashMap;

public class ServerRequestSender implements DataContract.DataPresenter {
    @Override
    public <T> void load(HttpCallback<T> callback) {
        HttpManager.getInstance()
                .post(ApiUrls.LOAD_DATA,
                        new HashMap<>(),
                        new RequestOptions(),
                        callback);
    }
}
