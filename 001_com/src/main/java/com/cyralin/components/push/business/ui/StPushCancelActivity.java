/*
 * Handoff activity for a removed notification: it rebuilds the NotificationMsg from the intent's
 * byte array, passes it to PushNotifier.dismissNotification and finishes on every path.
 */
package com.cyralin.components.push.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.cyralin.components.push.R;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.business.NotificationSerializer;
import com.cyralin.components.push.business.PushNotifier;
import com.cyralin.components.push.common.PushLogger;

/**
 * description:本类用于通知被清除时，解析Intent并上报被清除的通知信息
 */
public class StPushCancelActivity extends FragmentActivity {
    /**
     * 传递通知信息的数据封装
     */
    public static final String EXTRA_NOTIFICATION_INFO = "NOTIFICATION_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any work, and the activity always finishes within onCreate.
        setContentView(R.layout.components_push_layout_logic);

        handleIntent();
    }

    /**
     * 处理Intent
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (ObjectUtils.isNull(intent)) {
            finish();
            return;
        }

        byte[] bytes = intent.getByteArrayExtra(EXTRA_NOTIFICATION_INFO);

        NotificationMsg notificationMsg = NotificationSerializer.parcelFromBytes(bytes, NotificationMsg.CREATOR);

        // A null result from parcelFromBytes ends the activity without reporting anything.
        if (ObjectUtils.isNull(notificationMsg)) {
            finish();
            return;
        }
        PushLogger.warn("notificationMsg>>" + notificationMsg);
        PushLogger.warn("SDK_PUSH_NOTIFICATION_CANCELED");


        // The activity itself is passed as context, and finish follows at once, so nothing keeps
        // it open.
        PushNotifier.getInstance().dismissNotification(StPushCancelActivity.this, notificationMsg);
        finish();

    }

}
