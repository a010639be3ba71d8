package com.valnozo.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valnozo.sdk.config.GuardConsts;
import com.my.sdk.stpush.business.STPushActivity;

/**
 * super.onCreate() has already initialized the SDK and called finish() before STPushActivity is
 * launched.
 */
public class GtPushActivity extends QtsBaseActivity {
    private boolean isWakeByGt=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toInitStPushSdK();
    }

    private void toInitStPushSdK() {
        try {
            // If StValnoZoManager has not set isSDKInit yet, this launch counts as a wake-up by
            // push. The result is stored globally and passed on as "1" or "0".
            if (!GuardConsts.isSDKInit) {
                isWakeByGt = true;
                GuardConsts.isWakeByGt = true;
            }else {
                isWakeByGt = false;
            }
            Log.e("STLOG","GtPushActivity isWakeByGt>>"+isWakeByGt);
            Intent intent = new Intent(this,STPushActivity.class);
            intent.putExtra("wake_by_gt", isWakeByGt ? "1" : "0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
