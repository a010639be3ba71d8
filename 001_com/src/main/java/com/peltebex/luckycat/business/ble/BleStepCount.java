/*
 * Carries the current step count and step history as the strings that BleStepManager reads from
 * its cached JSON.
 */
package com.peltebex.luckycat.business.ble;

public class BleStepCount {
    /**
     * Stays null when getStepCountData returns early, and is an empty string when the cached JSON
     * lacks the key.
     */
    private String stepCount;
    private String stepCountHistory;

    public String getStepCount() {
        return stepCount;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }

    public String getStepCountHistory() {
        return stepCountHistory;
    }

    public void setStepCountHistory(String stepCountHistory) {
        this.stepCountHistory = stepCountHistory;
    }

    @Override
    public String toString() {
        return "BleStepCount{" +
                "stepCount='" + stepCount + '\'' +
                ", stepCountHistory='" + stepCountHistory + '\'' +
                '}';
    }
}
