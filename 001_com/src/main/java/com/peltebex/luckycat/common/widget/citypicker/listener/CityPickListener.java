/*
 * Callback base for a city picker: both methods default to doing nothing, so a subclass overrides
 * only the selection or cancel event it needs.
 */
package com.peltebex.luckycat.common.widget.citypicker.listener;

import com.peltebex.luckycat.common.widget.citypicker.bean.CityDto;
import com.peltebex.luckycat.common.widget.citypicker.bean.DistrictBean;
import com.peltebex.luckycat.common.widget.citypicker.bean.ProvinceBean;

public abstract class CityPickListener {

    /**
     * 选择触发
     */
    public void onSelected(ProvinceBean province, CityDto cityDto, DistrictBean districtBean){

    }

    /**
     * 取消触发
     */
    public void onCancel(){

    }
}
