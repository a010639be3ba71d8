/*
 * Wallet adds a balance, a virtual-currency amount and a ratio, all kept as strings, to the
 * account data inherited from TransactionAccount, and carries them through a Parcel. The parcel
 * constructor and writeToParcel both handle the superclass fields first and then the three Wallet
 * fields in one fixed order. The static helper builds display text from a wallet's virtual
 * currency and ratio.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.CommonUtils;

public class Wallet extends TransactionAccount {

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };
    public static final int DEFAULT_RATIO = 1000;
    private String balance;
    private String virtualCurrency;
    /**
     * Starts as the string "1000", built from DEFAULT_RATIO. setRatio or the parcel constructor
     * replaces it.
     */
    private String ratio = DEFAULT_RATIO + "";

    public Wallet() {
    }

    /**
     * super(in) must run first, because writeToParcel writes the superclass fields before balance,
     * virtualCurrency and ratio. Any change to one order must be made to the other.
     */
    public Wallet(Parcel in) {
        super(in);
        balance = in.readString();
        virtualCurrency = in.readString();
        ratio = in.readString();
    }

    /**
     * A null wallet gives an empty string rather than an exception. Otherwise both the virtual
     * currency and the ratio go to CommonUtils.formatRatio; the balance field plays no part.
     */
    public static String getBalanceWithVirtualCurrency(Wallet wallet) {
        if (CommonUtil.isNull(wallet)) {
            return "";
        }
        return CommonUtils.formatRatio(wallet.getVirtualCurrency(), wallet.getRatio());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBalance() {
        return balance;
    }

    public String getRatio() {
        return ratio;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    @Override
    public String toString() {
        return "Wallet{" +
                "balance='" + balance + '\'' +
                ", virtualCurrency='" + virtualCurrency + '\'' +
                ", ratio='" + ratio + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first so that the Parcel constructor, which calls super(in)
        // before its own reads, finds them in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(balance);
        dest.writeString(virtualCurrency);
        dest.writeString(ratio);
    }
}
