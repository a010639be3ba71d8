/*
 * Carries a server status result (an int stat, a msg and a status string) together with a type
 * label, a flag and account fields: accountName, password, code and key. It can be written to a
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor handle only the fields
 * declared here, in one shared order. CREATOR ties the rebuild to that constructor.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标准状态返回处理基础类
 */

public class StateAndMsg extends Type {
    private int stat;
    private String msg;
    private String status;

    /**
     * Only the no-arg constructor leaves this as "reset". An object rebuilt from a Parcel takes
     * whatever string was written, which may be null.
     */
    private String type = "reset";
    private boolean flag;
    private String accountName;
    private String password;
    private String code;
    private String key;

    public String getAccountName() {
        return accountName;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }

    public String getPassword() {
        return password;
    }

    public int getStat() {
        return stat;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns this class's own field, so the superclass's type value is not consulted by this
     * getter.
     */
    @Override
    public String getType() {
        return type;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StateAndMsg{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", flag=" + flag +
                ", accountName='" + accountName + '\'' +
                ", password='" + password + '\'' +
                ", code='" + code + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

    /**
     * Leaves stat at 0, flag false, and every string except type null.
     */
    public StateAndMsg() {

    }

    /**
     * Mirrors writeToParcel: one int, eight strings, then the flag. The flag is last even though
     * it is declared before the account fields, so both methods must keep that position.
     */
    protected StateAndMsg(Parcel in) {
        stat = in.readInt();
        msg = in.readString();
        status = in.readString();
        type = in.readString();
        accountName = in.readString();
        password = in.readString();
        code = in.readString();
        key = in.readString();
        // writeValue tagged the value as a Boolean, so readValue returns a Boolean that the cast
        // unboxes. The system loader is enough for a boxed primitive.
        flag = (boolean) in.readValue(ClassLoader.getSystemClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the fields declared in this class and calls nothing on the superclass. The flags
     * argument is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stat);
        dest.writeString(msg);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(accountName);
        dest.writeString(password);
        dest.writeString(code);
        dest.writeString(key);
        dest.writeValue(flag);
    }


    /**
     * Rebuilds objects only through the Parcel constructor above, so reads stay in step with
     * writeToParcel.
     */
    public static final Parcelable.Creator<StateAndMsg> CREATOR = new Parcelable.Creator<StateAndMsg>() {
        @Override
        public StateAndMsg createFromParcel(Parcel in) {
            return new StateAndMsg(in);
        }

        @Override
        public StateAndMsg[] newArray(int size) {
            return new StateAndMsg[size];
        }
    };

}
