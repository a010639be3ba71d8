/*
 * Loads the drink-water settings for the settings activity and keeps them in setting. A successful
 * fetch caches the server bean as JSON in CatPreferences. Any failure restores the setting from
 * that cache, or uses a fresh WaterSetting when the cache is blank. selectTimeItem edits the time
 * list and marks the setting changed with a flag of 1. syncSetting, also run from onDestroy, posts
 * the setting only while that flag is nonzero.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.health.api.HealthApi;
import com.peltebex.luckycat.business.health.ui.DrinkSetActivity;
import com.peltebex.luckycat.business.health.util.drink.DrinkTimeHelper;
import com.peltebex.luckycat.common.bean.WaterSetting;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.serverbean.ServerWaterSetting;

import java.util.ArrayList;

import okhttp3.Response;

import static com.melrivik.core.common.util.CommonUtil.isEmpty;
import static com.melrivik.core.common.util.CommonUtil.isNull;

/**
 * 喝水设置页面的 presenter
 */
public class DrinkSetPresenter extends LoadHintFragmentBase<DrinkSetActivity> {
    /**
     * Serializes the server bean into the preference cache and parses it back in loadLocalSetting.
     */
    private Gson gson=new Gson();

    private WaterSetting setting;

    /**
     * 获取数据
     */
    public void ensureLoadHintManager() {
        //查询设置详情
        ResponseCallback<ServerWaterSetting, WaterSetting> callback = new ResponseCallback<ServerWaterSetting, WaterSetting>() {

            // Goes through ServerWaterSetting and the same converter as the network path, so
            // cached and fetched settings are built alike.
            private WaterSetting loadLocalSetting() {
                String json = CatPreferences.getDrinkWaterSetDataCache(getHost().getApplication());
                if (CommonUtil.isBlank(json)) {
                    return new WaterSetting();
                }
                ServerWaterSetting server = gson.fromJson(json, ServerWaterSetting.class);
                return BeanConverter.toWaterSetting(server);
            }

            @Override
            public void onSuccess(WaterSetting waterSetting, ServerWaterSetting server, Response response) {
                // A null converted setting is ignored, so nothing is cached or shown and the
                // previous setting stays.
                if (isNull(waterSetting)) return;
                //缓存数据
                CatPreferences.saveDrinkWaterSetDataCache(getHost().getApplication(), gson.toJson(server));
                setting = waterSetting;
                getHost().showWaterSetting(setting);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                // Any failure, whether network or server, falls back to the cache or to a fresh
                // WaterSetting.
                setting = loadLocalSetting();
                getHost().showWaterSetting(setting);
            }
        };
        HealthApi.getInstance().fetchWaterSetting(getHost().hashCode(), callback);
    }

    /**
     * 同步设置到服务器
     */
    public void syncSetting() {
        // The flag is reset before posting and the callback is null, so a failed save is neither
        // retried nor reported.
        if (isNull(setting) || setting.getIsChange() == 0) return;
        setting.setIsChange(0);
        HealthApi.getInstance().saveWaterSetting(getHost().hashCode(), setting.getRemind() + "", setting.getGetUpTime(), setting.getSleepTime(), setting.getNoticeMode() + "", DrinkTimeHelper.toTimeString(setting.getTimeList()), null);
    }

    public WaterSetting getSetting() {
        return setting;
    }

    /**
     * 选中或取消选中 当前item
     */
    public void selectTimeItem(int position) {
        // Notice mode 1 selects timingData and mode 2 selects intervalData. Any other mode leaves
        // the list null, and the method returns below.
        if (isNull(setting) || position < 0) return;
        ArrayList<String> timingDatas = null;
        //对应的数据源，定时、间隔
        if (setting.getNoticeMode() == 1) {
            timingDatas = setting.getTimingData();
        } else if (setting.getNoticeMode() == 2) {
            timingDatas = setting.getIntervalData();
        }
        if (isEmpty(timingDatas) || position >= timingDatas.size()) return;
        String time = timingDatas.get(position);
        if (isEmpty(time)) return;
        if (isEmpty(setting.getTimeList())) {
            setting.setTimeList(new ArrayList<>());
        }
        // When isIntervalTime() holds, only one time is kept, replacing the list. Otherwise the
        // tapped time is toggled, so tapping "08:00" twice adds it and then removes it.
        if (setting.isIntervalTime()) {
            setting.getTimeList().clear();
            setting.getTimeList().add(time);
        } else {
            if (setting.getTimeList().contains(time)) {
                setting.getTimeList().remove(time);
            } else {
                setting.getTimeList().add(time);
            }
        }

        // The select-all flag is "1" only when every timing entry is in timeList. For example,
        // with timingData [08:00, 10:00] and timeList [08:00], it becomes "0".
        if (!setting.isIntervalTime()) {//非间隔
            setting.setSelectAllTime("1");
            for (String t : timingDatas) {
                if (!setting.getTimeList().contains(t)) {
                    setting.setSelectAllTime("0");
                    break;
                }
            }
        }

        // Marks the setting dirty so syncSetting will post it.
        setting.setIsChange(1);
        getHost().applyTheme();
    }

    /**
     * 关闭当前页 之前，需要判断当前是否发生了改变，若是则同步数据至服务器
     */
    @Override
    public void onDestroy() {
        // Pending changes are posted before the base class's onDestroy runs.
        syncSetting();
        super.onDestroy();
    }
}
