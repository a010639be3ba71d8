/*
 * Carries a pass-through payload as bytes, together with its symbol id, a channel flag and a
 * channel code, and moves it between processes as a Parcelable. The String constructor encodes the
 * payload as UTF-8. CREATOR rebuilds an instance through the Parcel constructor, which must read
 * the fields in exactly the order writeToParcel writes them: byte array, string, flag as an int,
 * then the channel int. Any change to one side must be mirrored in the other, or later fields read
 * shifted data.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pass-through message: the raw payload the push server sent, the symbol id that the delivery
 * and click reports carry back, and whether it came through a phone maker's channel (whose own
 * notification the user has already seen and opened) rather than the push SDK's own.
 */
public class STPenetrateMessage implements Parcelable {

    private byte[] penetrate;
    private String symbolId;
    private boolean formThirdPlatform;
    private int platform;

    public STPenetrateMessage() {
    }

    /**
     * A message with the given payload text (UTF-8), symbol id and channel.
     */
    public STPenetrateMessage(String payload, String symbolId, boolean formThirdPlatform, int platform) {
        // A null payload stays null rather than becoming an empty array. writeByteArray and
        // createByteArray carry that null through a parcel, and toString reports its length as 0.
        this.penetrate = payload == null ? null : payload.getBytes(java.nio.charset.Charset.forName("UTF-8"));
        this.symbolId = symbolId;
        this.formThirdPlatform = formThirdPlatform;
        this.platform = platform;
    }

    protected STPenetrateMessage(Parcel in) {
        penetrate = in.createByteArray();
        symbolId = in.readString();
        // The flag travels as an int, 1 for true and 0 for false, to match writeToParcel; any
        // value other than 1 reads back as false.
        formThirdPlatform = in.readInt() == 1;
        platform = in.readInt();
    }

    public static final Creator<STPenetrateMessage> CREATOR = new Creator<STPenetrateMessage>() {
        @Override
        public STPenetrateMessage createFromParcel(Parcel in) {
            return new STPenetrateMessage(in);
        }

        @Override
        public STPenetrateMessage[] newArray(int size) {
            return new STPenetrateMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(penetrate);
        dest.writeString(symbolId);
        dest.writeInt(formThirdPlatform ? 1 : 0);
        dest.writeInt(platform);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getPenetrate() {
        return penetrate;
    }

    public String getSymbolId() {
        return symbolId;
    }

    /**
     * True when a phone maker's channel brought the message (its notification was opened).
     */
    public boolean isFormThirdPlatform() {
        return formThirdPlatform;
    }

    /**
     * The code of the channel that brought the message (0 for the push SDK's own).
     */
    public int getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        // Only the payload length is logged, never its bytes, so message contents stay out of log
        // output.
        return "STPenetrateMessage{symbolId='" + symbolId + "', formThirdPlatform=" + formThirdPlatform
                + ", platform=" + platform + ", length=" + (penetrate == null ? 0 : penetrate.length) + "}";
    }
}
