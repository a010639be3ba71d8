/*
 * A named province holding a live list of CityDto entries, which the picker parser fills. toString
 * returns the name shown on the wheel.
 */
package com.peltebex.luckycat.common.widget.citypicker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province, with its cities.
 */
public class ProvinceBean {
    private String name;
    private List<CityDto> cityList = new ArrayList<>();

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityDto> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
