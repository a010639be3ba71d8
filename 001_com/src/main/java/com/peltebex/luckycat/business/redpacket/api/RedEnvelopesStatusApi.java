/*
 * Fetches the red envelope status from ApiUrls.RED_ENVELOPES_STATUS as an encrypted POST and
 * converts the server bean with BeanConverter before passing it on. Every outcome reaches the
 * caller through onSuccess: a logged-out user and a failed request both get whatever BeanConverter
 * builds from a null server bean, so callers need no onError handling.
 */
package com.peltebex.luckycat.business.redpacket.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.RedEnvelopesStatus;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerRedEnvelopesStatus;

import okhttp3.Call;
import okhttp3.Response;

public class RedEnvelopesStatusApi extends BaseHttpRequest {
    public static RedEnvelopesStatusApi getInstance() {
        return getSingleton(RedEnvelopesStatusApi.class);
    }

    /**
     * 获取状态
     */
    public void fetchRedEnvelopesStatus(Object tag, final ResponseCallback<ServerRedEnvelopesStatus, RedEnvelopesStatus> callback) {
        // Logged-out users never reach the network; the callback runs at once on the calling
        // thread, with a null server bean and a null response.
        if (!UserManager.getInstance().isLoggedIn()) {
            callback.onSuccess(BeanConverter.toRedEnvelopesStatus((ServerRedEnvelopesStatus) null), (ServerRedEnvelopesStatus)null, (Response) null);
            return;
        }
        ((PostRequest) OkHttpUtils.post(ApiUrls.RED_ENVELOPES_STATUS).tag(tag).params(mParams)).execute(new JsonCallbackCtx<ServerRedEnvelopesStatus>() {

            @Override
            public void onSuccess(ServerRedEnvelopesStatus serverRedEnvelopesStatus, Call call, Response response) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                // Both the converted status and the raw server bean are passed on, so callers get
                // both forms.
                RedEnvelopesStatus redEnvelopesStatus = BeanConverter.toRedEnvelopesStatus(serverRedEnvelopesStatus);
                callback.onSuccess(redEnvelopesStatus, serverRedEnvelopesStatus, response);
            }

            @Override
            public void onError(String errorCode, String desc, Call call, Response response, Exception e) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                // Errors are reported as a success built from null, with a null server bean, the
                // same shape as the logged-out path.
                RedEnvelopesStatus redEnvelopesStatus = BeanConverter.toRedEnvelopesStatus((ServerRedEnvelopesStatus) null);
                callback.onSuccess(redEnvelopesStatus,null,response);
            }
        }.setEncrypt(true));
    }
}
