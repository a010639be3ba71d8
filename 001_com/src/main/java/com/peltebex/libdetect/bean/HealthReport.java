/*
 * Holds a parsed health report and is filled one field at a time through setters. No getters are
 * defined here, and no value is checked on the way in.
 */
package com.peltebex.libdetect.bean;

import java.util.ArrayList;

/**
 * A health report parsed from the report server's reply: score, level, BMI, body fat rate, the
 * overall suggestion, the single findings and the raw reply.
 */
public class HealthReport {

    private String score;
    private String level;
    private String bmi;
    private String bfr;
    private Type suggest;
    /**
     * The list passed to setReport is stored by reference, so later changes to that list also show
     * in the report.
     */
    private ArrayList<Type> report;
    /**
     * Keeps the unparsed reply beside the parsed fields.
     */
    private String reportJson;

    public void setScore(String score) {
        this.score = score;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBfr(String bfr) {
        this.bfr = bfr;
    }

    public void setSuggest(Type suggest) {
        this.suggest = suggest;
    }

    public void setReport(ArrayList<Type> report) {
        this.report = report;
    }

    public void setReportJson(String reportJson) {
        this.reportJson = reportJson;
    }
}
