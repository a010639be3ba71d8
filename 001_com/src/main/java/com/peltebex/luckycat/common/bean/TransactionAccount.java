/*
 * Extends Type with an account list, a recharge flag, five money amounts held as Strings, and
 * tempList, a nested list of further TransactionAccount objects. As a Parcelable it writes the
 * superclass's data first, then its own fields. The Parcel constructor therefore has to call
 * super(parcel) before reading anything, in the same order. tempList holds this same class, so
 * parcelling recurses through every nested element's writeToParcel and constructor.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;

import java.util.ArrayList;

public class TransactionAccount extends Type {
    /**
     * Both lists start empty, so a no-arg instance returns non-null lists. The Parcel constructor
     * replaces them with whatever readArrayList returns.
     */
    protected ArrayList<PresentAccount> accountList = new ArrayList<>();
    protected boolean recharge;
    protected String availablePresentMoney;
    protected String transactionMoney;
    protected String presentedMoney;
    protected String cashReceived;
    protected String fee;
    /**
     * Elements are TransactionAccount objects, so writing or reading one account also writes or
     * reads every account nested under it.
     */
    protected ArrayList<TransactionAccount> tempList = new ArrayList<>();

    public TransactionAccount() {
    }

    /**
     * super(parcel) consumes the bytes Type wrote first. Only after it returns is the Parcel
     * positioned at recharge, the first value this class wrote.
     */
    public TransactionAccount(Parcel parcel) {
        super(parcel);
        // recharge was boxed by writeValue. readValue returns the Boolean, and the cast unboxes
        // it.
        recharge = (boolean) parcel.readValue(ClassLoader.getSystemClassLoader());
        availablePresentMoney = parcel.readString();
        transactionMoney = parcel.readString();
        presentedMoney = parcel.readString();
        cashReceived = parcel.readString();
        fee = parcel.readString();
        // The class loader given here is the one used to load the element classes named in the
        // Parcel. tempList is read before accountList, matching the write order rather than the
        // field declaration order.
        tempList = parcel.readArrayList(TransactionAccount.class.getClassLoader());
        accountList = parcel.readArrayList(PresentAccount.class.getClassLoader());
    }

    /**
     * Declared here so that unparcelling through this CREATOR builds a TransactionAccount with its
     * own Parcel constructor, which also reads Type's part through super.
     */
    public static final Creator<TransactionAccount> CREATOR = new Creator<TransactionAccount>() {
        @Override
        public TransactionAccount createFromParcel(Parcel in) {
            return new TransactionAccount(in);
        }

        @Override
        public TransactionAccount[] newArray(int size) {
            return new TransactionAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<PresentAccount> getAccountList() {
        return accountList;
    }

    public String getAvailablePresentMoney() {
        return availablePresentMoney;
    }

    public String getCashReceived() {
        return cashReceived;
    }

    public String getFee() {
        return fee;
    }

    public String getPresentedMoney() {
        return presentedMoney;
    }

    public ArrayList<TransactionAccount> getTempList() {
        return tempList;
    }

    public String getTransactionMoney() {
        return transactionMoney;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public void setAccountList(ArrayList<PresentAccount> accountList) {
        this.accountList = accountList;
    }

    public void setAvailablePresentMoney(String availablePresentMoney) {
        this.availablePresentMoney = availablePresentMoney;
    }

    public void setCashReceived(String cashReceived) {
        this.cashReceived = cashReceived;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setPresentedMoney(String presentedMoney) {
        this.presentedMoney = presentedMoney;
    }

    public void setRecharge(boolean recharge) {
        this.recharge = recharge;
    }

    public void setTempList(ArrayList<TransactionAccount> tempList) {
        this.tempList = tempList;
    }

    public void setTransactionMoney(String transactionMoney) {
        this.transactionMoney = transactionMoney;
    }

    @Override
    public String toString() {
        return "TransactionAccount{" +
                ", accountList=" + accountList +
                ", availablePresentMoney='" + availablePresentMoney + '\'' +
                ", transactionMoney='" + transactionMoney + '\'' +
                ", presentedMoney='" + presentedMoney + '\'' +
                ", cashReceived='" + cashReceived + '\'' +
                ", fee='" + fee + '\'' +
                ", recharge=" + recharge +
                ", tempList=" + tempList +
                '}';
    }

    /**
     * The superclass write must stay first, mirroring super(parcel) in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(recharge);
        dest.writeString(availablePresentMoney);
        dest.writeString(transactionMoney);
        dest.writeString(presentedMoney);
        dest.writeString(cashReceived);
        dest.writeString(fee);
        // writeList records a null list differently from an empty one, so a list set to null
        // through a setter comes back as null after a Parcel round trip rather than as an empty
        // list.
        dest.writeList(tempList);
        dest.writeList(accountList);
    }
}
