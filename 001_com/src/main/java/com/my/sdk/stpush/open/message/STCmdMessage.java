/*
 * Carries a command's result from STPushManager's executor to the app's STIntentService inside an
 * intent. action names the command, code is the server's answer, and detail is the alias or the
 * tag list. It is Parcelable so that deliver can put it in the intent as it is.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The push server's answer to a command: binding or unbinding an alias, or setting tags.
 */
public class STCmdMessage implements Parcelable {

    /** The command bound an alias. */
    public static final int ACTION_BIND_ALIAS = 10010;
    /** The command unbound an alias. */
    public static final int ACTION_UNBIND_ALIAS = 10011;
    /** The command set tags. */
    public static final int ACTION_SET_TAG = 10012;

    private int action;
    private String code;
    private String detail;

    public STCmdMessage(int action, String code, String detail) {
        this.action = action;
        this.code = code;
        this.detail = detail;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: action, code, detail. Changing
     * one order without the other mixes up the fields.
     */
    protected STCmdMessage(Parcel in) {
        action = in.readInt();
        code = in.readString();
        detail = in.readString();
    }

    /**
     * STIntentService's getParcelableExtra uses this to rebuild the message from the parcel.
     */
    public static final Creator<STCmdMessage> CREATOR = new Creator<STCmdMessage>() {
        @Override
        public STCmdMessage createFromParcel(Parcel in) {
            return new STCmdMessage(in);
        }

        @Override
        public STCmdMessage[] newArray(int size) {
            return new STCmdMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(code);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no contents flag is set.
        return 0;
    }

    public int getAction() {
        return action;
    }

    /**
     * "0" when the server did it; otherwise its refusal code, or "-1" when it could not be reached.
     */
    public String getCode() {
        return code;
    }

    /**
     * What the command was about: the alias, or the tags joined by commas.
     */
    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "STCmdMessage{action=" + action + ", code='" + code + "', detail='" + detail + "'}";
    }
}
