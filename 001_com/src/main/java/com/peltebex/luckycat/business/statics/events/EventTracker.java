/*
 * Static entry points that hand statistics reports to the StatReporter singleton. The event
 * methods all end in reportEvent: onEvent calls reportActivity, which fills the material ID with
 * the text "null", and reportIfValid unpacks a parameter map first. The other two methods send a
 * settings request or a one-entry parameter map, and their empty callbacks ignore the reply.
 */
package com.peltebex.luckycat.business.statics.events;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.LinkedHashMap;

import okhttp3.Response;

/**
 * 对外提供的统计上报入口
 */
public class EventTracker {
    public static void sendPendingReports() {
        StatReporter.getInstance().requestSettings(new ResponseCallback<ServerStateAndMsg, String >() {
            @Override
            public void onSuccess(String key, ServerStateAndMsg data, Response response) {
            }
        });
    }

    public static void reportCover(String adId, String status) {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("appqidcover",status);
        StatReporter.getInstance().reportParams(map, new ResponseCallback<ServerStateAndMsg, String >() {
            @Override
            public void onSuccess(String key, ServerStateAndMsg data, Response response) {
            }
        });
    }

    /**
     * Reports an event of a page element; the same report as reportActivity.
     */
    public static void onEvent(String actId, String subActId, String type) {
        reportActivity(actId, subActId, type);
    }

    /**
     * material_id 传 "null"
     */
    public static void reportActivity(String actId, String subActId, String type) {
        EventTracker.reportEvent(actId, subActId, "null", type);
    }

    /**
     * 上报活动埋点,异常时忽略
     */
    public static void reportEvent(String actId, String subActId, String materialId, String type) {
        try {
            // The last argument is passed as null. Any Exception thrown by the reporter is
            // swallowed, so a failing report does not propagate to the caller.
            StatReporter.getInstance().reportActivityEntry(actId, subActId, materialId, type, null);
        }catch (Exception e){
        }

    }

    /**
     * 参数全部为空时不上报
     *
     * @return 是否已上报
     */
    public static boolean reportIfValid(LinkedHashMap<String, String> paramsMap) {
        if (ObjectUtils.isEmpty(paramsMap)) {
            return false;
        }
        String act_id = paramsMap.get("act_id");
        String sub_act_id = paramsMap.get("sub_act_id");
        String material_id = paramsMap.get("material_id");
        String type = paramsMap.get("type");
        // A report is sent when at least one of the four values is non-empty, and the other values
        // are passed as they are, possibly null. Example: a map holding only act_id "a1" reports
        // ("a1", null, null, null). A map with all four values empty returns false.
        if (ObjectUtils.isEmptyText(act_id) && ObjectUtils.isEmptyText(sub_act_id) && ObjectUtils.isEmptyText(material_id) && ObjectUtils.isEmptyText(type)) {
            return false;
        }
        reportEvent(act_id, sub_act_id, material_id, type);
        return true;
    }

}
