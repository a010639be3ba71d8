/*
 * A single-method callback that hands a list of Type objects to its implementer.
 */
package com.peltebex.luckycat.common.click;

import com.peltebex.luckycat.common.bean.Type;

import java.util.ArrayList;

public interface TypeListCallback {

    void onTypesReceived(ArrayList<Type> typeList);
}
