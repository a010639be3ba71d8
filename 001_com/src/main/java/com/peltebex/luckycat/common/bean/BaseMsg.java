/*
 * A minimal Parcelable message identified only by its type string. Equality, hashing and
 * parcelling all depend on that one field alone.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMsg implements Parcelable {
    public static final Creator<BaseMsg> CREATOR = new Creator<BaseMsg>() {

        @Override
        public BaseMsg createFromParcel(final Parcel source) {
            return new BaseMsg(source);
        }

        @Override
        public BaseMsg[] newArray(final int size) {
            return new BaseMsg[size];
        }
    };
    public String type;

    public BaseMsg() {
    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    public BaseMsg(final Parcel source) {
        type = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two messages are equal only when they have exactly the same runtime class and matching
     * types, with two null types counting as equal. Because of the getClass test, a subclass
     * instance never equals a plain BaseMsg.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BaseMsg other = (BaseMsg) obj;
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes only type, which keeps it consistent with equals. A null type gives 31*1+0 = 31, and
     * type "a" gives 31*1+97 = 128.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BaseMsg [type=" + type + "]";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(type);
    }
}
