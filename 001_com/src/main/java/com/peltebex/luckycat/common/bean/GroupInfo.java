/*
 * Describes one group row in a ranked list: its stats, member counts and the viewer's relation to
 * the group. It also carries that row through a Parcel. disPlayType picks one of the two display
 * constants, so a single list of GroupInfo can hold both a header row and ordinary rows.
 * writeToParcel and the Parcel constructor walk every field in one fixed order, so adding,
 * removing or reordering a field means changing both methods together. Values such as rank,
 * totalStep and groupUsersCount are held as strings and are never parsed in this class.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {
    /**
     * 0为 RankHeader 1为RankItem
     */
    public final static int DISPLAY_ITEM_HEADER = 0;
    /**
     * DISPLAY_ITEM_HEADER and this constant are the only values this class names for disPlayType.
     * Nothing here rejects other ints.
     */
    public final static int DISPLAY_ITEM = 1;
    /**
     * Defaults to 0, which equals DISPLAY_ITEM_HEADER. A GroupInfo made with the no-arg
     * constructor and never given setDisPlayType therefore reads as a header row.
     */
    private int disPlayType;
    private String rank;
    private String totalStep;
    private String groupId;
    private String groupGroupAvr;
    private String groupLocation;
    private String groupUsersCount;
    private String groupName;
    private String masterNickname;
    private String groupTargetStep;
    private String groupDesc;
    private String groupVerify;
    /**
     * Written with writeValue rather than writeInt, so the Parcel holds a type tag before the
     * value. The Parcel constructor must read it with readValue at the same position.
     */
    private boolean isFull;
    /**
     * The three sex counts are plain ints and are parcelled in the order unknown, boy, girl.
     */
    private int sexUnknown;
    private int sexBoy;
    private int sexGirl;
    private int index;
    private int dataCount;
    private boolean isSelfGroup;
    private int applyNum;
    private String role;
    private int yesterdayComplete;
    private int todayComplete;

    /**
     * Leaves every String null, every int 0 and both booleans false until the setters fill them.
     */
    public GroupInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel is positional, so
     * one mismatched step shifts every later read onto the wrong field.
     */
    protected GroupInfo(Parcel in) {
        disPlayType = in.readInt();
        rank = in.readString();
        totalStep = in.readString();
        groupId = in.readString();
        groupGroupAvr = in.readString();
        groupLocation = in.readString();
        groupUsersCount = in.readString();
        groupName = in.readString();
        masterNickname = in.readString();
        groupTargetStep = in.readString();
        groupDesc = in.readString();
        groupVerify = in.readString();
        // readValue returns the Boolean that writeValue boxed, and the cast unboxes it. The system
        // class loader is enough here because Boolean is a core class.
        isFull = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        sexUnknown = in.readInt();
        sexBoy = in.readInt();
        sexGirl = in.readInt();
        index = in.readInt();
        dataCount = in.readInt();
        // Uses the same boxed read as isFull, at the position where writeToParcel writes
        // isSelfGroup.
        isSelfGroup = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        applyNum = in.readInt();
        role = in.readString();
        yesterdayComplete = in.readInt();
        todayComplete = in.readInt();
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public int getApplyNum() {
        return applyNum;
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getDisPlayType() {
        return disPlayType;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupGroupAvr() {
        return groupGroupAvr;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTargetStep() {
        return groupTargetStep;
    }

    public String getGroupUsersCount() {
        return groupUsersCount;
    }

    public String getGroupVerify() {
        return groupVerify;
    }

    public int getIndex() {
        return index;
    }

    public String getMasterNickname() {
        return masterNickname;
    }

    public String getRank() {
        return rank;
    }

    public String getRole() {
        return role;
    }

    public int getSexBoy() {
        return sexBoy;
    }

    public int getSexGirl() {
        return sexGirl;
    }

    public int getSexUnknown() {
        return sexUnknown;
    }

    public int getTodayComplete() {
        return todayComplete;
    }

    public String getTotalStep() {
        return totalStep;
    }

    public int getYesterdayComplete() {
        return yesterdayComplete;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isSelfGroup() {
        return isSelfGroup;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setDisPlayType(int disPlayType) {
        this.disPlayType = disPlayType;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupGroupAvr(String groupGroupAvr) {
        this.groupGroupAvr = groupGroupAvr;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLocation(String groupLocation) {
        this.groupLocation = groupLocation;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupTargetStep(String groupTargetStep) {
        this.groupTargetStep = groupTargetStep;
    }

    public void setGroupUsersCount(String groupUsersCount) {
        this.groupUsersCount = groupUsersCount;
    }

    public void setGroupVerify(String groupVerify) {
        this.groupVerify = groupVerify;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMasterNickname(String masterNickname) {
        this.masterNickname = masterNickname;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelfGroup(boolean selfGroup) {
        isSelfGroup = selfGroup;
    }

    public void setSexBoy(int sexBoy) {
        this.sexBoy = sexBoy;
    }

    public void setSexGirl(int sexGirl) {
        this.sexGirl = sexGirl;
    }

    public void setSexUnknown(int sexUnknown) {
        this.sexUnknown = sexUnknown;
    }

    public void setTodayComplete(int todayComplete) {
        this.todayComplete = todayComplete;
    }

    public void setTotalStep(String totalStep) {
        this.totalStep = totalStep;
    }

    public void setYesterdayComplete(int yesterdayComplete) {
        this.yesterdayComplete = yesterdayComplete;
    }

    /**
     * Lists every field except isFull and the three sex counts, so those four values do not appear
     * in logged output.
     */
    @Override
    public String toString() {
        return "GroupInfo{" +
                "disPlayType=" + disPlayType +
                ", rank='" + rank + '\'' +
                ", totalStep='" + totalStep + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupGroupAvr='" + groupGroupAvr + '\'' +
                ", groupLocation='" + groupLocation + '\'' +
                ", groupUsersCount='" + groupUsersCount + '\'' +
                ", groupName='" + groupName + '\'' +
                ", masterNickname='" + masterNickname + '\'' +
                ", groupTargetStep='" + groupTargetStep + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", groupVerify='" + groupVerify + '\'' +
                ", index=" + index +
                ", dataCount=" + dataCount +
                ", isSelfGroup=" + isSelfGroup +
                ", applyNum=" + applyNum +
                ", role='" + role + '\'' +
                ", yesterdayComplete=" + yesterdayComplete +
                ", todayComplete=" + todayComplete +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the layout shared with the Parcel constructor. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(disPlayType);
        dest.writeString(rank);
        dest.writeString(totalStep);
        dest.writeString(groupId);
        dest.writeString(groupGroupAvr);
        dest.writeString(groupLocation);
        dest.writeString(groupUsersCount);
        dest.writeString(groupName);
        dest.writeString(masterNickname);
        dest.writeString(groupTargetStep);
        dest.writeString(groupDesc);
        dest.writeString(groupVerify);
        // writeValue autoboxes the primitive boolean to a Boolean, so the value written is never
        // null and the unboxing cast on read never meets null.
        dest.writeValue(isFull);
        dest.writeInt(sexUnknown);
        dest.writeInt(sexBoy);
        dest.writeInt(sexGirl);
        dest.writeInt(index);
        dest.writeInt(dataCount);
        dest.writeValue(isSelfGroup);
        dest.writeInt(applyNum);
        dest.writeString(role);
        dest.writeInt(yesterdayComplete);
        dest.writeInt(todayComplete);
    }
}
