/*
 * Pairs one finding's result with its description, set separately and both kept as strings.
 */
package com.peltebex.libdetect.bean;

/**
 * One finding of a health report: its result and the description that goes with it.
 */
public class Type {

    private String result;
    private String description;

    public void setResult(String result) {
        this.result = result;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
