/*
 * Holds a day's step count and calories, with a timestamp from ComparableHealthData. It also keeps
 * a list of per-hour entries of the same type, built from HourlyMeasureDataBean records.
 */
package com.peltebex.ble.ui.bean;

import com.peltebex.ble.sdk.bean.ComparableHealthData;
import com.peltebex.ble.sdk.bean.HourlyMeasureDataBean;
import com.peltebex.ble.sdk.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class OneDayStepData extends ComparableHealthData {

    /**
     * 步数
     */
    private int step;

    /**
     * 消耗的卡路里
     */
    private int cal;

    /**
     * transient, so the hourly list is left out of serialized output; each child entry carries its
     * own empty list.
     */
    private transient List<OneDayStepData> mOneDayHistoryList;

    public OneDayStepData(int step, int cal, long timeInMillis) {
        mOneDayHistoryList = new ArrayList<>();
        this.step = step;
        this.cal = cal;
        setTimeInMillis(timeInMillis);
    }

    public void addHistory(HourlyMeasureDataBean bean) {

        if (CommonUtil.isNull(bean)) {
            return;
        }

        // A bean whose timestamp is already in the list is skipped, so a repeated hourly record is
        // added once; null beans and null list items are ignored.
        boolean isContains = false;
        for (OneDayStepData data : mOneDayHistoryList) {
            if (!CommonUtil.isNull(data)) {
                if (data.getTimeInMillis() == bean.getTimeInMillis()) {
                    isContains = true;
                    break;
                }
            }
        }

        if (!isContains) {
            final OneDayStepData data = new OneDayStepData(bean.getSteps(), bean.getCalory(), bean.getTimeInMillis());
            mOneDayHistoryList.add(data);
        }
    }

    public int getCal() {
        return cal;
    }

    public List<OneDayStepData> getOneDayHistoryList() {
        return mOneDayHistoryList;
    }

    public int getStep() {
        return step;
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public void setStep(int step) {
        this.step = step;
    }

}
