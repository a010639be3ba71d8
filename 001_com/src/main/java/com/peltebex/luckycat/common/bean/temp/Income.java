/*
 * Carries a set of earnings and order figures as strings, with a getter and a setter for each and
 * no logic of its own. Implementing Serializable lets an instance go through Java serialization,
 * for example as an Intent extra or in a Bundle. Because every figure is a String, formatting and
 * numeric conversion are left to whoever reads it. Any field may be null if the code that fills
 * the object never set it.
 */
package com.peltebex.luckycat.common.bean.temp;

import java.io.Serializable;

/**
 * 收益中心
 */
public class Income implements Serializable {

    /**
     * Every field starts as null. No constructor sets them, so values arrive only through the
     * setters or through Java deserialization.
     */
    private String balance;
    private String currentNosettlementIncome;
    /**
     * These stay strings even when they read as amounts, so a value such as "12.50" is kept
     * exactly as received, with no rounding or currency handling.
     */
    private String estimatedCommissionCurrentMonth;
    private String estimatedCommissionUpMonth;
    private String estimatedCurrentMonth;
    /**
     * Order counts are strings too. Parse them before comparing, because string comparison puts
     * "10" before "9".
     */
    private String failordernum;
    private String ordernum;
    private String otherToday;
    private String otherYesterday;
    /**
     * The today and yesterday figures are separate fields; nothing here derives one from another
     * or keeps them consistent.
     */
    private String paymentCountToday;
    private String paymentCountYesterday;
    private String settlementCommissionUpMonth;
    private String settlementUpMonth;
    private String thismonOrderCnt;
    private String thismonSettlementIncom;
    private String todayIncome;
    private String totalSettlementIncome;
    private String withdrawTotalIncome;
    private String yesterdayIncome;

    /**
     * Each getter returns the stored reference as it is, null included.
     */
    public String getBalance() {
        return balance;
    }

    public String getCurrentNosettlementIncome() {
        return currentNosettlementIncome;
    }

    public String getEstimatedCommissionCurrentMonth() {
        return estimatedCommissionCurrentMonth;
    }

    public String getEstimatedCommissionUpMonth() {
        return estimatedCommissionUpMonth;
    }

    public String getEstimatedCurrentMonth() {
        return estimatedCurrentMonth;
    }

    public String getFailordernum() {
        return failordernum;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getOtherToday() {
        return otherToday;
    }

    public String getOtherYesterday() {
        return otherYesterday;
    }

    public String getPaymentCountToday() {
        return paymentCountToday;
    }

    public String getPaymentCountYesterday() {
        return paymentCountYesterday;
    }

    public String getSettlementCommissionUpMonth() {
        return settlementCommissionUpMonth;
    }

    public String getSettlementUpMonth() {
        return settlementUpMonth;
    }

    public String getThismonOrderCnt() {
        return thismonOrderCnt;
    }

    public String getThismonSettlementIncom() {
        return thismonSettlementIncom;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public String getTotalSettlementIncome() {
        return totalSettlementIncome;
    }

    public String getWithdrawTotalIncome() {
        return withdrawTotalIncome;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    /**
     * Each setter accepts any string, null or empty included, without checks, and replaces the
     * previous value.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrentNosettlementIncome(String currentNosettlementIncome) {
        this.currentNosettlementIncome = currentNosettlementIncome;
    }

    public void setEstimatedCommissionCurrentMonth(String estimatedCommissionCurrentMonth) {
        this.estimatedCommissionCurrentMonth = estimatedCommissionCurrentMonth;
    }

    public void setEstimatedCommissionUpMonth(String estimatedCommissionUpMonth) {
        this.estimatedCommissionUpMonth = estimatedCommissionUpMonth;
    }

    public void setEstimatedCurrentMonth(String estimatedCurrentMonth) {
        this.estimatedCurrentMonth = estimatedCurrentMonth;
    }

    public void setFailordernum(String failordernum) {
        this.failordernum = failordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setOtherToday(String otherToday) {
        this.otherToday = otherToday;
    }

    public void setOtherYesterday(String otherYesterday) {
        this.otherYesterday = otherYesterday;
    }

    public void setPaymentCountToday(String paymentCountToday) {
        this.paymentCountToday = paymentCountToday;
    }

    public void setPaymentCountYesterday(String paymentCountYesterday) {
        this.paymentCountYesterday = paymentCountYesterday;
    }

    public void setSettlementCommissionUpMonth(String settlementCommissionUpMonth) {
        this.settlementCommissionUpMonth = settlementCommissionUpMonth;
    }

    public void setSettlementUpMonth(String settlementUpMonth) {
        this.settlementUpMonth = settlementUpMonth;
    }

    public void setThismonOrderCnt(String thismonOrderCnt) {
        this.thismonOrderCnt = thismonOrderCnt;
    }

    public void setThismonSettlementIncom(String thismonSettlementIncom) {
        this.thismonSettlementIncom = thismonSettlementIncom;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setTotalSettlementIncome(String totalSettlementIncome) {
        this.totalSettlementIncome = totalSettlementIncome;
    }

    public void setWithdrawTotalIncome(String withdrawTotalIncome) {
        this.withdrawTotalIncome = withdrawTotalIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }
}
