/*
 * Receives SDK events as intents that start the service. onStartCommand passes each intent to
 * dispatch, which reads the EXTRA_ACTION code and unpacks EXTRA_DATA as a String or as the
 * matching Parcelable. dispatch then calls one abstract callback, after which the service stops
 * that start. Subclasses supply the callbacks and must be declared as services for
 * STPushManager.deliver to start them.
 */
package com.my.sdk.stpush.open;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

/**
 * The service through which the push SDK hands its events to the app: the app extends it,
 * registers the subclass with {@code STPushManager.registerPushIntentService}, and the SDK starts
 * it with one event per intent (the client id, a pass-through message, a command result).
 */
public abstract class STIntentService extends Service {

    /** Intent extra: which event the intent carries. */
    public static final String EXTRA_ACTION = "st_action";
    /** Intent extra: the event's data. */
    public static final String EXTRA_DATA = "st_data";

    /** The event: the SDK's client id (a String). */
    public static final int ACTION_CLIENT_ID = 10001;
    /** The event: a pass-through message ({@link STPenetrateMessage}). */
    public static final int ACTION_PENETRATE = 10002;
    /** The event: a command's result ({@link STCmdMessage}). */
    public static final int ACTION_COMMAND = 10003;

    /**
     * Called on the main thread for each start, so the callbacks run there too.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent calls no callback but still stops this start.
        if (intent != null) {
            dispatch(intent);
        }
        // Stopping with the start id stops the service only when this was its latest start. Events
        // that arrive close together are each dispatched before the service stops.
        stopSelf(startId);
        // Not sticky: if the process is killed, the system does not restart the service to
        // redeliver events.
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        // An intent without the action extra reads 0, matches no case and is ignored.
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_DATA));
                break;
            case ACTION_PENETRATE:
                // The data is unpacked as the type STPushManager.deliver put in. A missing extra
                // reaches the callback as null.
                STPenetrateMessage message = intent.getParcelableExtra(EXTRA_DATA);
                onReceiveMessageData(this, message);
                break;
            case ACTION_COMMAND:
                STCmdMessage command = intent.getParcelableExtra(EXTRA_DATA);
                onReceiveCommandResult(this, command);
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns no binder.
        return null;
    }

    /**
     * The SDK's client id for this device is known.
     */
    public abstract void onReceiveClientId(Context context, String clientId);

    /**
     * A pass-through message arrived.
     */
    public abstract void onReceiveMessageData(Context context, STPenetrateMessage message);

    /**
     * The server answered a command (alias, tags).
     */
    public abstract void onReceiveCommandResult(Context context, STCmdMessage message);

    /**
     * A notification that the SDK shows by itself arrived.
     */
    public abstract void onNotificationMessageArrived(Context context, STNotificationMessage message);

    /**
     * A notification that the SDK showed by itself was clicked.
     */
    public abstract void onNotificationMessageClicked(Context context, STNotificationMessage message);
}
