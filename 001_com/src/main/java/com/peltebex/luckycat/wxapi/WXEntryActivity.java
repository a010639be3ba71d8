/*
 * Handles WeChat's callback screen with its open SDK: every intent, new or redelivered, goes to
 * handleIntent, which calls onReq or onResp. A response is forwarded to ThirdPlatformManager and
 * the screen then closes. A request closes the screen without action, and so does an intent the
 * SDK does not recognise.
 */
package com.peltebex.luckycat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.luckycat.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.gaoxin.easttv.thirdplatform.ThirdPlatformManager;

/**
 * The screen WeChat returns to after a login or a share that the app started. It hands WeChat's
 * answer to ThirdPlatformManager and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created with the app id from resources; the false argument turns off the
        // SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent that does not come from WeChat closes the screen at once.
     */
    private void handle(Intent intent) {
        // handleIntent returns false for an intent that is not WeChat's, and the screen then
        // closes at once.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response is forwarded before finish, so the module gets it while this screen still
        // exists.
        ThirdPlatformManager.handleWechatResponse(resp);
        finish();
    }
}
