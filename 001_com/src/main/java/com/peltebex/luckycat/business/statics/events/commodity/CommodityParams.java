/*
 * Builds commodity statistics parameters as a map of root_source, root_source_id, pid_buy and
 * pid_share. The map starts from caller defaults, and non-empty values from a
 * StatisticsLogCommodity override them. filterCommodity gates a commodity on whether a
 * notification message is present.
 */
package com.peltebex.luckycat.business.statics.events.commodity;

import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.components.push.business.NotificationMsg;
import com.peltebex.luckycat.common.bean.StatisticsLogCommodity;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品统计参数
 */
public class CommodityParams {

    public static interface CommodityKeys {
        String ROOT_SOURCE = "root_source";
        String ROOT_SOURCE_ID = "root_source_id";
        String PID_BUY = "pid_buy";
        String PID_SHARE = "pid_share";
    }


    /**
     * Returns null when the notification message is null. Otherwise the given commodity comes back
     * unchanged, whatever the channel and task IDs are.
     */
    public static StatisticsLogCommodity filterCommodity(NotificationMsg startAppTaskDetail, String channelId, String taskId, StatisticsLogCommodity commodity) {
        if (CommonUtil.isNull(startAppTaskDetail)) {
            return null;
        }
        return commodity;
    }

    private static Map<String, String> buildParams(String rootSource, String rootSourceId, StatisticsLogCommodity commodity) {
        // Both the purchase ID and the share ID default to the literal string "null", not to a
        // null reference.
        return buildParamsWithIds(rootSource, rootSourceId, "null", "null", commodity);
    }

    /**
     * commodity 中的非空值覆盖传入的默认值
     */
    private static Map<String, String> buildParamsWithIds(String rootSource, String rootSourceId, String buyId, String shareId, StatisticsLogCommodity commodity) {
        Map<String, String> commodityMap = new HashMap<>();
        commodityMap.put(CommodityKeys.ROOT_SOURCE, rootSource);
        commodityMap.put(CommodityKeys.ROOT_SOURCE_ID, rootSourceId);
        commodityMap.put(CommodityKeys.PID_BUY, buyId);
        commodityMap.put(CommodityKeys.PID_SHARE, shareId);

        // With no commodity, the caller's four defaults are returned as they are.
        if (CommonUtil.isNull(commodity)) {
            return commodityMap;
        }

        String root_source = commodity.getRootSource();
        // Each field overrides its default only when it is non-empty. Example: defaults ("push",
        // "r1", "null", "null") with a commodity whose pid_buy is "p9" and whose other fields are
        // empty give root_source "push", root_source_id "r1", pid_buy "p9" and pid_share "null".
        if (!CommonUtil.isEmpty(root_source)) {
            commodityMap.put(CommodityKeys.ROOT_SOURCE, root_source);
        }
        String root_source_id = commodity.getRootSourceId();
        if (!CommonUtil.isEmpty(root_source_id)) {
            commodityMap.put(CommodityKeys.ROOT_SOURCE_ID, root_source_id);
        }
        String pid_buy = commodity.getPidBuy();
        if (!CommonUtil.isEmpty(pid_buy)) {
            commodityMap.put(CommodityKeys.PID_BUY, pid_buy);
        }
        String pid_share = commodity.getPidShare();
        if (!CommonUtil.isEmpty(pid_share)) {
            commodityMap.put(CommodityKeys.PID_SHARE, pid_share);
        }
        return commodityMap;
    }

}
