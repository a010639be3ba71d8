/*
 * Holds one mission record, almost entirely as Strings (ids, name, description, type, status,
 * counts, reward, dates, icon) plus one boolean, extraRate. It moves between Android components as
 * a Parcelable: 25 Strings in a fixed order, then extraRate boxed through writeValue and
 * readValue. The one piece of logic, isMissionCompleted, decides completion from three of those
 * fields of a Task passed in. The rest are plain getters and setters with no validation.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

/**
 * 任务主体
 */
public class Task implements Parcelable {

    /**
     * One of the two fields isMissionCompleted requires to be non-empty. A task without it is
     * always reported as completed.
     */
    private String appMissionId;
    private String missionId;
    private String missionName;
    private String missionDesc;
    private String missionType;
    /**
     * "0" is the only status isMissionCompleted treats as not completed. Any other value,
     * including null, counts as completed.
     */
    private String missionStatus;
    private String visiable;
    /**
     * Counts such as finishTimes and maxTimes are kept as text. This class never parses or
     * compares them, so any numeric rule has to live wherever they are used.
     */
    private String finishTimes;
    private String maxTimes;
    private String timeInterval;
    private String rewardType;
    /**
     * Must be non-empty for isMissionCompleted to return false.
     */
    private String rewardNum;
    private String isDouble;
    private String rate;
    private String usedDoubleTimes;
    private String doubleTimes;
    private String getReward;
    private String acceptType;
    private String guest;
    private String missionPeriod;
    private String startDate;
    private String endDate;
    private String completedTime;
    private String restTime;
    private String missionIcon;
    private boolean extraRate;


    /**
     * Inspects the task argument rather than this instance. It returns true as soon as one check
     * hits: the task is null, appMissionId is empty, rewardNum is empty, or missionStatus is not
     * "0". The null test comes first, so the getters are never called on a null task. Example: id
     * "a1", reward "10", status "0" gives false. The same task with status "1" gives true, and so
     * does an empty reward with any status.
     */
    public boolean isMissionCompleted(final Task task) {
        return CommonUtil.isNull(task) ||
                CommonUtil.isEmpty(task.getAppMissionId()) ||
                CommonUtil.isEmpty(task.getRewardNum()) ||
                !StringUtils2.equals("0", task.getMissionStatus());
    }

    public Task() {
    }

    /**
     * Reads the 25 String fields in declaration order and then extraRate. This matches
     * writeToParcel exactly, because a Parcel has no field names and a reordered read would shift
     * every later value.
     */
    protected Task(Parcel in) {
        appMissionId = in.readString();
        missionId = in.readString();
        missionName = in.readString();
        missionDesc = in.readString();
        missionType = in.readString();
        missionStatus = in.readString();
        visiable = in.readString();
        finishTimes = in.readString();
        maxTimes = in.readString();
        timeInterval = in.readString();
        rewardType = in.readString();
        rewardNum = in.readString();
        isDouble = in.readString();
        rate = in.readString();
        usedDoubleTimes = in.readString();
        doubleTimes = in.readString();
        getReward = in.readString();
        acceptType = in.readString();
        guest = in.readString();
        missionPeriod = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        completedTime = in.readString();
        restTime = in.readString();
        missionIcon = in.readString();
        // extraRate was written with writeValue, which stores a type tag and the value boxed as a
        // Boolean. readValue returns that object, and the cast unboxes it. A primitive boolean is
        // never written as null, so the unboxing has a value to work on.
        extraRate = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    /**
     * Android uses this CREATOR, found by name, to rebuild Task objects and arrays from a Parcel
     * through the protected constructor.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    public String getAcceptType() {
        return acceptType;
    }

    public String getAppMissionId() {
        return appMissionId;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public String getDoubleTimes() {
        return doubleTimes;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFinishTimes() {
        return finishTimes;
    }

    public String getGetReward() {
        return getReward;
    }

    public String getGuest() {
        return guest;
    }

    public String getIsDouble() {
        return isDouble;
    }

    public String getMaxTimes() {
        return maxTimes;
    }

    public String getMissionDesc() {
        return missionDesc;
    }

    public String getMissionIcon() {
        return missionIcon;
    }

    public String getMissionId() {
        return missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public String getMissionPeriod() {
        return missionPeriod;
    }

    public String getMissionStatus() {
        return missionStatus;
    }

    public String getMissionType() {
        return missionType;
    }

    public String getRate() {
        return rate;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getUsedDoubleTimes() {
        return usedDoubleTimes;
    }

    public String getVisiable() {
        return visiable;
    }

    public boolean isExtraRate() {
        return extraRate;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public void setAppMissionId(String appMissionId) {
        this.appMissionId = appMissionId;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public void setDoubleTimes(String doubleTimes) {
        this.doubleTimes = doubleTimes;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExtraRate(boolean extraRate) {
        this.extraRate = extraRate;
    }

    public void setFinishTimes(String finishTimes) {
        this.finishTimes = finishTimes;
    }

    public void setGetReward(String getReward) {
        this.getReward = getReward;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public void setIsDouble(String isDouble) {
        this.isDouble = isDouble;
    }

    public void setMaxTimes(String maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setMissionDesc(String missionDesc) {
        this.missionDesc = missionDesc;
    }

    public void setMissionIcon(String missionIcon) {
        this.missionIcon = missionIcon;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setMissionPeriod(String missionPeriod) {
        this.missionPeriod = missionPeriod;
    }

    /**
     * Any status other than "0" makes isMissionCompleted report this task as completed once it is
     * passed in.
     */
    public void setMissionStatus(String missionStatus) {
        this.missionStatus = missionStatus;
    }

    public void setMissionType(String missionType) {
        this.missionType = missionType;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setUsedDoubleTimes(String usedDoubleTimes) {
        this.usedDoubleTimes = usedDoubleTimes;
    }

    public void setVisiable(String visiable) {
        this.visiable = visiable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 25 Strings in the same order the Parcel constructor reads them, then extraRate
     * with writeValue. That last call must stay paired with the readValue call on the reading
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appMissionId);
        dest.writeString(missionId);
        dest.writeString(missionName);
        dest.writeString(missionDesc);
        dest.writeString(missionType);
        dest.writeString(missionStatus);
        dest.writeString(visiable);
        dest.writeString(finishTimes);
        dest.writeString(maxTimes);
        dest.writeString(timeInterval);
        dest.writeString(rewardType);
        dest.writeString(rewardNum);
        dest.writeString(isDouble);
        dest.writeString(rate);
        dest.writeString(usedDoubleTimes);
        dest.writeString(doubleTimes);
        dest.writeString(getReward);
        dest.writeString(acceptType);
        dest.writeString(guest);
        dest.writeString(missionPeriod);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(completedTime);
        dest.writeString(restTime);
        dest.writeString(missionIcon);
        dest.writeValue(extraRate);
    }
}
