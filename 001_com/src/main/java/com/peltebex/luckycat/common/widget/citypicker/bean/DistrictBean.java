/*
 * A district name; toString returns the name so the picker wheel and the name matching can use it.
 */
package com.peltebex.luckycat.common.widget.citypicker.bean;

/**
 * A district (county) of a city in the picker's region data.
 */
public class DistrictBean {
    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
