/*
 * Extends Type with an AccountType value and seven strings holding user and account details, and
 * carries them through an Android Parcel. The parcel holds Type's part first, then the AccountType
 * value, then the seven strings in declaration order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. clear resets only the fields declared here for
 * reuse, leaving whatever Type holds untouched.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.luckycat.common.bean.enumparams.AccountType;

public class PresentAccount extends Type {
    /**
     * Starts as NONE, so a fresh instance can be parcelled. setAccountType accepts null, but
     * writeToParcel calls a method on this value, so it must be non-null at write time.
     */
    private AccountType accountType = AccountType.NONE;
    private String userName;
    private String userIdNumber;
    private String mobile;
    private String presentAccountName;
    private String account;
    private String accountBankName;
    private String accountBankChildName;

    /**
     * Leaves the seven strings null, unlike clear, which sets them to empty strings.
     */
    public PresentAccount() {
    }

    public PresentAccount(Parcel in) {
        super(in);
        // AccountType is read inline through its own CREATOR, with no class name in the stream.
        // The writer must therefore call accountType.writeToParcel directly, as writeToParcel
        // does, rather than writeParcelable, which would add class information this read does not
        // expect.
        accountType = AccountType.CREATOR.createFromParcel(in);
        userName = in.readString();
        userIdNumber = in.readString();
        mobile = in.readString();
        presentAccountName = in.readString();
        account = in.readString();
        accountBankName = in.readString();
        accountBankChildName = in.readString();
    }

    public static final Parcelable.Creator<PresentAccount> CREATOR = new Parcelable.Creator<PresentAccount>() {
        @Override
        public PresentAccount createFromParcel(Parcel in) {
            return new PresentAccount(in);
        }

        @Override
        public PresentAccount[] newArray(int size) {
            return new PresentAccount[size];
        }
    };

    /**
     * Resets the object for reuse. The seven strings become empty strings, not null. accountType
     * becomes NONE, the same value a new instance starts with.
     */
    public void clear() {
        // Only fields declared in this class are reset; any state held by Type survives clear.
        accountType = AccountType.NONE;
        userName = "";
        userIdNumber = "";
        mobile = "";
        presentAccountName = "";
        account = "";
        accountBankName = "";
        accountBankChildName = "";
    }

    public String getAccount() {
        return account;
    }

    public String getAccountBankChildName() {
        return accountBankChildName;
    }

    public String getAccountBankName() {
        return accountBankName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPresentAccountName() {
        return presentAccountName;
    }

    public String getUserIdNumber() {
        return userIdNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountBankChildName(String accountBankChildName) {
        this.accountBankChildName = accountBankChildName;
    }

    public void setAccountBankName(String accountBankName) {
        this.accountBankName = accountBankName;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPresentAccountName(String presentAccountName) {
        this.presentAccountName = presentAccountName;
    }

    public void setUserIdNumber(String userIdNumber) {
        this.userIdNumber = userIdNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints every field, ID number and mobile among them, followed by Type's toString after a
        // space.
        return "PresentAccount{" + "accountType=" + accountType + ", userName='" + userName + '\'' + ", userIdNumber='" + userIdNumber + '\'' + ", mobile='" + mobile + '\'' + ", presentAccountName='" + presentAccountName + '\'' + ", account='" + account + '\'' + ", accountBankName='" + accountBankName + '\'' + ", accountBankChildName='" + accountBankChildName + '\'' + '}' + ' ' + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type's fields go first because the Parcel constructor calls super(in) before reading
        // anything else.
        super.writeToParcel(dest, flags);

        // Written without a class marker, to match the inline CREATOR read in the Parcel
        // constructor.
        accountType.writeToParcel(dest, flags);
        dest.writeString(userName);
        dest.writeString(userIdNumber);
        dest.writeString(mobile);
        dest.writeString(presentAccountName);
        dest.writeString(account);
        dest.writeString(accountBankName);
        dest.writeString(accountBankChildName);

    }
}
