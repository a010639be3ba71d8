/*
 * Describes one app task from an integral wall and carries it through a Parcel, along with its
 * download and open links, display text and a tracked status. taskStatus takes the class
 * constants. Negative values are the no-task and failure states. Positive values 1 to 6 are the
 * steps from starting a download to opening the app. Both public constructors and reSet put the
 * task at INTEGRAL_WALL_TASK_NONE, while the Parcel constructor restores whatever status and
 * progress were written.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralWallTask implements Parcelable {
    /**
     * Lies outside both the failure codes -1 to -3 and the steps 1 to 6, so no other status shares
     * its value.
     */
    public static final int INTEGRAL_WALL_TASK_NONE =-100;
    public static final int INTEGRAL_WALL_TASK_DOWNLOAD_FAIL =-1;
    public static final int INTEGRAL_WALL_TASK_INSTALL_FAIL =-2;
    /**
     * The failure codes are negative and pair with the stages: -1 download, -2 install, -3 open.
     * No constant uses 0.
     */
    public static final int INTEGRAL_WALL_TASK_OPEN_FAIL =-3;
    /**
     * 开始下载
     */
    public static final int INTEGRAL_WALL_TASK_START_DOWNLOAD =1;
    /**
     * 完成下载
     */
    public static final int INTEGRAL_WALL_TASK_COMPLETE_DOWNLOAD =3;
    /**
     * 正在下载
     */
    public static final int INTEGRAL_WALL_TASK_DOWNLOADING =2;
    /**
     * 开始安装 本地下载
     */
    public static final int INTEGRAL_WALL_TASK_START_INSTALL =4;
    /**
     * 完成安装
     */
    public static final int INTEGRAL_WALL_TASK_COMPLETE_INSTALL =5;
    /**
     * 打开
     */
    public static final int INTEGRAL_WALL_TASK_OPEN_APP =6;

    private String operateType;
    private String id; //任务id
    private String downLoadUrl; //下载地址
    private String openUrl; //打开地址
    private String packageName; //包名
    private String logo; //图标
    private String desc; //描述
    private String title; //标题
    /**
     * Holds one of the INTEGRAL_WALL_TASK_* constants, though the setter accepts any int.
     */
    private int taskStatus; //任务状态
    /**
     * Starts at 0 and is only zeroed again by reSet. setTaskStatus leaves it untouched, so a
     * caller moving to a new status must set progress separately.
     */
    private int progress;

    /**
     * Sets taskStatus explicitly because the int default of 0 matches none of the status
     * constants.
     */
    public IntegralWallTask() {
        this.taskStatus=INTEGRAL_WALL_TASK_NONE;
    }

    /**
     * Unlike the other constructors, does not force INTEGRAL_WALL_TASK_NONE. Status and progress
     * come back exactly as written, so an in-flight task keeps its step across a Parcel.
     */
    protected IntegralWallTask(Parcel in) {
        operateType = in.readString();
        id = in.readString();
        downLoadUrl = in.readString();
        openUrl = in.readString();
        packageName = in.readString();
        logo = in.readString();
        desc = in.readString();
        title = in.readString();
        taskStatus = in.readInt();
        progress = in.readInt();
    }

    /**
     * Fills the eight descriptive strings and starts at INTEGRAL_WALL_TASK_NONE with progress 0.
     */
    public IntegralWallTask(String operateType, String id, String downLoadUrl, String openUrl, String packageName, String logo, String desc, String title) {
        this.operateType = operateType;
        this.id = id;
        this.downLoadUrl = downLoadUrl;
        this.openUrl = openUrl;
        this.packageName = packageName;
        this.logo = logo;
        this.desc = desc;
        this.title = title;
        taskStatus=INTEGRAL_WALL_TASK_NONE;
    }

    public static final Creator<IntegralWallTask> CREATOR = new Creator<IntegralWallTask>() {
        @Override
        public IntegralWallTask createFromParcel(Parcel in) {
            return new IntegralWallTask(in);
        }

        @Override
        public IntegralWallTask[] newArray(int size) {
            return new IntegralWallTask[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the task to its initial state while keeping id, links and text. For example, status
     * 2 with progress 40 becomes status -100 with progress 0.
     */
    public void reSet(){
        this.taskStatus=INTEGRAL_WALL_TASK_NONE;
        this.progress =0;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "IntegralWallTask{" +
                "operateType='" + operateType + '\'' +
                ", id='" + id + '\'' +
                ", downLoadUrl='" + downLoadUrl + '\'' +
                ", openUrl='" + openUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", logo='" + logo + '\'' +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", taskStatus=" + taskStatus +
                ", progress=" + progress +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings first and the two ints last, matching the read order of the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operateType);
        dest.writeString(id);
        dest.writeString(downLoadUrl);
        dest.writeString(openUrl);
        dest.writeString(packageName);
        dest.writeString(logo);
        dest.writeString(desc);
        dest.writeString(title);
        dest.writeInt(taskStatus);
        dest.writeInt(progress);
    }
}
