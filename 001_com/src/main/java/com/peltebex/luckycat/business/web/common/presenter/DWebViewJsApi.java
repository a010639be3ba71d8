/*
 * A JavaScript bridge object for web pages, registered on the WebView under JS_BRIDGE_NAME.
 * JsApiListener gives hosts a do-nothing openLocalPage, and JsApiCallback describes a reply that
 * is either empty or carries a result.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import android.content.Context;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.jsapi.JsApi;

public class DWebViewJsApi extends JsApi {

    public static final String JS_BRIDGE_NAME = "MakeMoneySportJsNative";

    public DWebViewJsApi(Context context) {
        super(context);
    }


    /**
     * Returns the host only when it is a JsApiListener; otherwise, including when no host is set,
     * it returns null.
     */
    private JsApiListener getActivity() {
        if (CommonUtil.isEmpty(host)) {
            return null;
        }
        if (host instanceof JsApiListener) {
            return (JsApiListener) host;
        }
        return null;
    }

    @Override
    public void release() {
        super.release();
    }
    public interface JsApiCallback<T> {

        /**
         * 空数据回调
         */
        void onEmpty();

        /**
         * 结果回调
         */
        void onResult(T result);
    }

    public static abstract class JsApiListener implements JsApi.JsApiHost {

        @Override
        public void openLocalPage(String pageName, String pageParam) {

        }

    }
}
