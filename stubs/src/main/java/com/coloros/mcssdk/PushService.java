/* Stand-in for the OPPO push SDK (com.coloros.mcssdk, not served): the service through which the
 * phone's push system hands the app its messages. The system (or a test) starts it with the
 * message's kind in the extra "messageType" ("app", "data" or "command") and its text in
 * "content"; it calls the matching processMessage. */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    public static final String EXTRA_MESSAGE_TYPE = "messageType";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String content = intent.getStringExtra(EXTRA_CONTENT);
            String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            if ("app".equals(type)) {
                processMessage(getApplicationContext(), new AppMessage(content));
            } else if ("data".equals(type)) {
                processMessage(getApplicationContext(), new SptDataMessage(content));
            } else if ("command".equals(type)) {
                processMessage(getApplicationContext(), new CommandMessage(content));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A command's result (registration, unregistration). */
    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    /** A notification message that the system showed and the user opened. */
    public void processMessage(Context context, AppMessage appMessage) {
    }

    /** A pass-through data message. */
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }
}
