/*
 * Exposes a single shared controller, fetched by class through the base request type's
 * getInstance, whose task handler takes a context and a task.
 */
package com.peltebex.luckycat.business.integral_wall_task.controller;

import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.IntegralWallTask;

public class IntegralWallTaskController extends BaseHttpRequest {


    public static IntegralWallTaskController getInstance() {
        return getInstance(IntegralWallTaskController.class);
    }

    // 空实现
    public void handleTask(Object context, IntegralWallTask task) {

    }
}
