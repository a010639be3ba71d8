package com.peltebex.luckycat.business.withdraw.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

public class WithdrawApi extends BaseHttpRequest {

    /**
     * Delegates to BaseHttpRequest.getInstance, keyed by this class.
     */
    public static WithdrawApi getInstance31() {
        return getInstance(WithdrawApi.class);
    }

    /**
     * Parameters are tag, accId, aliName, aliAccount and verCode, then the callback.
     */
    public void bindAccount(Object tag, String accId, String aliName, String aliAccount, String verCode, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
    }

    public void unbindAccount(Object tag, String accId, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
    }
}
