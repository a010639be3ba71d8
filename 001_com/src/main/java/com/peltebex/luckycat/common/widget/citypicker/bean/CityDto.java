/*
 * A named city whose list holds DistrictBean entries, filled in by the picker's parser. toString
 * returns the name, which is the text the picker wheel shows and what the name matching compares.
 */
package com.peltebex.luckycat.common.widget.citypicker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a province, with its districts.
 */
public class CityDto {
    private String name;
    private List<DistrictBean> cityList = new ArrayList<>();

    public CityDto(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        // Returns the live list, which the parser adds districts to directly.
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
