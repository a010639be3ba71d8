/*
 * Represents one day of a sign-in calendar, extending Task with a sign state, a reward level, a
 * signed-day count and a signed-today flag. getSignStat derives the 0 to 3 state for a calendar
 * position from a ServerSignMission, and getTodaySignCanRewardNum picks a reward amount out of a
 * list of these tasks. When parceled, the four fields are appended after the Task superclass's own
 * fields.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.number.NumberUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.serverbean.ServerSignMission;

import java.util.ArrayList;

public class SignTask extends Task {

    private int signStat;//签到状态,0未签不可领，1未签可领，2今签可领，3今签不可领
    private String rewardLevel;
    private String signedDays;
    private boolean isTodaySigned;

    public SignTask() {
    }

    /**
     * super(in) reads Task's fields first; the four fields here follow in the same order
     * writeToParcel appends them.
     */
    protected SignTask(Parcel in) {
        super(in);
        this.signStat = in.readInt();
        this.rewardLevel = in.readString();
        this.signedDays = in.readString();
        this.isTodaySigned = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Parcelable.Creator<SignTask> CREATOR = new Parcelable.Creator<SignTask>() {
        @Override
        public SignTask createFromParcel(Parcel source) {
            return new SignTask(source);
        }

        @Override
        public SignTask[] newArray(int size) {
            return new SignTask[size];
        }
    };

    @Override
    public int describeContents() {
        // Delegates to Task, so this class reports the same contents flags as its superclass.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.signStat);
        dest.writeString(this.rewardLevel);
        dest.writeString(this.signedDays);
        dest.writeValue(this.isTodaySigned);
    }

    public int getSignStat() {
        return signStat;
    }

    public void setSignStat(int signStat) {
        this.signStat = signStat;
    }

    /**
     * 0:未签不可领
     * 1:未签可领
     * 2:今签可领
     * 3:今签不可领
     */
    public static int getSignStat(String curPostion, ServerSignMission serverSignMission) {
        // serverSignMission must not be null, since its fields are read directly. The checks run
        // in order and the first match wins. A position before days gives 1. A position equal to
        // days gives 2 when signed today with extraget 0, and 1 otherwise. A later position gives
        // 3 at position 7 and 0 otherwise, when todaysign is 0 or 1. Example with days 3,
        // todaysign 1, extraget 0: position 2 gives 1, 3 gives 2, 5 gives 0, 7 gives 3.
        int totalDays = NumberUtils.toInt(serverSignMission.days);
        int todaySign = NumberUtils.toInt(serverSignMission.todaysign);//是否签到
        int extraget = NumberUtils.toInt(serverSignMission.extraget);//额外奖励

        int curPostionInt = NumberUtils.toInt(curPostion);

        if (curPostionInt < totalDays) {
            return 1;
        }
        if (todaySign == 1 && curPostionInt == totalDays) {
            if (extraget == 0) {
                return 2;
            }
            return 1;
        }
        if (todaySign == 1 && curPostionInt > totalDays) {
            if (curPostionInt == 7) {
                return 3;
            }
            return 0;
        }
        if (todaySign == 0 && totalDays == curPostionInt) {
            return 1;
        }
        if (todaySign == 0) {
            if (curPostionInt == 7) {
                return 3;
            }
            return 0;
        }
        return 1;
    }

    public boolean isTodaySigned() {
        return isTodaySigned;
    }

    public void setTodaySigned(boolean todaySigned) {
        isTodaySigned = todaySigned;
    }

    public String getRewardLevel() {
        return rewardLevel;
    }

    public void setRewardLevel(String rewardLevel) {
        this.rewardLevel = rewardLevel;
    }

    /**
     * Scans the list in order and returns the reward number of the first entry whose level equals
     * todaySign when isCanReward is true, or todaySign + 1 when it is false. Returns "0" for an
     * empty list or when nothing matches. Example: todaySign "2" with isCanReward false returns
     * the reward of the entry at level 3.
     */
    public static String getTodaySignCanRewardNum(ArrayList<SignTask> calendarDataList, String todaySign, boolean isCanReward) {
        if (CommonUtil.isEmpty(calendarDataList))
            return "0";

        int todaySignInt = NumberUtils.toInt(todaySign);
        for (int i = 0; i < calendarDataList.size(); i++) {
            SignTask calendarData = calendarDataList.get(i);
            int rewardLevel = NumberUtils.toInt(calendarData.getRewardLevel());
            if (isCanReward) {
                if (rewardLevel == todaySignInt) {
                    return calendarData.getRewardNum();
                }
            } else {
                if (rewardLevel == (todaySignInt + 1)) {
                    return calendarData.getRewardNum();
                }
            }

        }
        return "0";
    }

    public String getSignedDays() {
        return signedDays;
    }

    public void setSignedDays(String signedDays) {
        this.signedDays = signedDays;
    }

    @Override
    public String toString() {
        return "SignTask{" +
                "signStat=" + signStat +
                ", rewardLevel='" + rewardLevel + '\'' +
                ", signedDays='" + signedDays + '\'' +
                ", isTodaySigned=" + isTodaySigned +
                '}';
    }
}
