/*
 * Holds nine body values as plain strings, each with a getter and a setter. Nothing is parsed,
 * checked or computed here, so any string, null included, is stored and returned unchanged. A
 * value can be built in one expression, such as new BodyData().setAge(a).setGen(g).
 */
package com.peltebex.libdetect.bean;

/**
 * The body values a measurement or a health report works with, each kept as the caller's string.
 * Setters return this object so that they can be chained.
 */
public class BodyData {

    /**
     * The hei, wei and gen fields are stored as given; no unit or format is enforced for them or
     * for any other field.
     */
    private String hei;
    private String wei;
    private String age;
    private String gen;
    /**
     * The measured values sit beside the body values in the same object, as strings like the rest.
     */
    private String heartRate;
    private String shrinkPressure;
    private String diastolicPressure;
    private String bloodOxygen;
    private String breathRate;

    public String getHei() {
        return hei;
    }

    /**
     * Each setter overwrites the one field it names and leaves the others as they were.
     */
    public BodyData setHei(String hei) {
        this.hei = hei;
        return this;
    }

    public String getWei() {
        return wei;
    }

    public BodyData setWei(String wei) {
        this.wei = wei;
        return this;
    }

    public String getAge() {
        return age;
    }

    public BodyData setAge(String age) {
        this.age = age;
        return this;
    }

    public String getGen() {
        return gen;
    }

    public BodyData setGen(String gen) {
        this.gen = gen;
        return this;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public BodyData setHeartRate(String heartRate) {
        this.heartRate = heartRate;
        return this;
    }

    public String getShrinkPressure() {
        return shrinkPressure;
    }

    public BodyData setShrinkPressure(String shrinkPressure) {
        this.shrinkPressure = shrinkPressure;
        return this;
    }

    public String getDiastolicPressure() {
        return diastolicPressure;
    }

    public BodyData setDiastolicPressure(String diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
        return this;
    }

    public String getBloodOxygen() {
        return bloodOxygen;
    }

    public BodyData setBloodOxygen(String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
        return this;
    }

    public String getBreathRate() {
        return breathRate;
    }

    /**
     * A string that is null or not a number reads as 0 if it is passed through
     * NullCheckUtil.sanitize.
     */
    public BodyData setBreathRate(String breathRate) {
        this.breathRate = breathRate;
        return this;
    }
}
