/*
 * Holds one set of body measurements: detection time, heart rate, pulse, blood pressure readings,
 * breathing rate, blood oxygen, height, weight, age, sex, BMI and a goal. It passes them between
 * Android components as a Parcelable. All fourteen values are strings stored exactly as given;
 * nothing here parses, converts or checks them, so units and formats are up to whoever fills the
 * object. writeToParcel and the Parcel constructor handle the fields in declaration order, with no
 * superclass part.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Body implements Parcelable {
    /**
     * Builds instances through the protected Parcel constructor, which this nested class can reach
     * because it is declared inside Body.
     */
    public static final Creator<Body> CREATOR = new Creator<Body>() {
        @Override
        public Body createFromParcel(final Parcel in) {
            return new Body(in);
        }

        @Override
        public Body[] newArray(final int size) {
            return new Body[size];
        }
    };
    /**
     * 检测时间
     */
    private String detectTime;
    /**
     * 心率
     */
    private String heartRate;
    /**
     * 脉率
     */
    private String pulse;
    /**
     * 血压
     */
    private String bloodPressure;
    /**
     * 	收缩压
     */
    private String shrinkPressure;
    /**
     * 	舒张压
     */
    private String diastolicPressure;
    /**
     * 	呼吸率
     */
    private String breathRate;
    /**
     * 	血氧
     */
    private String bloodOxygen;
    /**
     * 	身高
     */
    private String height;
    /**
     * 真实体重
     */
    private String weight;
    /**
     * 	年龄
     */
    private String age;
    /**
     * 性别
     */
    private String sex;
    /**
     * 	真实BMI
     */
    private String bmi;
    /**
     * 目标
     */
    private String goal;

    /**
     * Leaves all fourteen fields null until the setters fill them.
     */
    public Body() {
    }

    /**
     * Protected, so callers outside this package rebuild instances through CREATOR. Reads follow
     * declaration order and must match writeToParcel one for one, since Parcel strings carry no
     * field names.
     */
    protected Body(final Parcel in) {
        detectTime = in.readString();
        heartRate = in.readString();
        pulse = in.readString();
        bloodPressure = in.readString();
        shrinkPressure = in.readString();
        diastolicPressure = in.readString();
        breathRate = in.readString();
        bloodOxygen = in.readString();
        height = in.readString();
        weight = in.readString();
        age = in.readString();
        sex = in.readString();
        bmi = in.readString();
        goal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAge() {
        return age;
    }

    public String getBloodOxygen() {
        return bloodOxygen;
    }

    /**
     * Returned as stored; it is held apart from shrinkPressure and diastolicPressure and is not
     * derived from them.
     */
    public String getBloodPressure() {
        return bloodPressure;
    }

    /**
     * Returned as stored; it is not computed from height and weight here, so it has to be set
     * explicitly alongside them.
     */
    public String getBmi() {
        return bmi;
    }

    public String getBreathRate() {
        return breathRate;
    }

    /**
     * The time string as received; no format is parsed or enforced.
     */
    public String getDetectTime() {
        return detectTime;
    }

    public String getDiastolicPressure() {
        return diastolicPressure;
    }

    public String getGoal() {
        return goal;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getHeight() {
        return height;
    }

    public String getPulse() {
        return pulse;
    }

    /**
     * A string here, whereas BaseUser keeps sex as an int, so moving the value between the two
     * classes needs an explicit conversion.
     */
    public String getSex() {
        return sex;
    }

    public String getShrinkPressure() {
        return shrinkPressure;
    }

    public String getWeight() {
        return weight;
    }

    public void setAge(final String age) {
        this.age = age;
    }

    public void setBloodOxygen(final String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setBloodPressure(final String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public void setBmi(final String bmi) {
        this.bmi = bmi;
    }

    public void setBreathRate(final String breathRate) {
        this.breathRate = breathRate;
    }

    public void setDetectTime(final String detectTime) {
        this.detectTime = detectTime;
    }

    public void setDiastolicPressure(final String diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public void setGoal(final String goal) {
        this.goal = goal;
    }

    public void setHeartRate(final String heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(final String height) {
        this.height = height;
    }

    public void setPulse(final String pulse) {
        this.pulse = pulse;
    }

    public void setSex(final String sex) {
        this.sex = sex;
    }

    public void setShrinkPressure(final String shrinkPressure) {
        this.shrinkPressure = shrinkPressure;
    }

    public void setWeight(final String weight) {
        this.weight = weight;
    }

    /**
     * Prints every field in quotes, so an unset field appears as detectTime='null' rather than
     * being left out.
     */
    @Override
    public String toString() {
        return "Body{" +
                "detectTime='" + detectTime + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", pulse='" + pulse + '\'' +
                ", bloodPressure='" + bloodPressure + '\'' +
                ", shrinkPressure='" + shrinkPressure + '\'' +
                ", diastolicPressure='" + diastolicPressure + '\'' +
                ", breathRate='" + breathRate + '\'' +
                ", bloodOxygen='" + bloodOxygen + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", bmi='" + bmi + '\'' +
                ", goal='" + goal + '\'' +
                '}';
    }

    /**
     * Writes the fourteen strings in declaration order. A null is written as a null marker and
     * reads back as null, not as an empty string.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(detectTime);
        dest.writeString(heartRate);
        dest.writeString(pulse);
        dest.writeString(bloodPressure);
        dest.writeString(shrinkPressure);
        dest.writeString(diastolicPressure);
        dest.writeString(breathRate);
        dest.writeString(bloodOxygen);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(age);
        dest.writeString(sex);
        dest.writeString(bmi);
        dest.writeString(goal);

    }

}
