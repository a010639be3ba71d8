/*
 * Backs the header of the drink settings screen, working on a WaterSetting supplied through
 * setSetting. Every method that uses setting returns early while it is null, so setSetting must be
 * called first. Get-up and sleep times are chosen from half-hour options in a CommonSelectorPop.
 * saveTime applies the choice locally, posts it right away, and restores the previous time if the
 * post fails. saveRemind posts the requested remind state first and changes the local value only
 * in its callbacks. The select-all toggle and notice-mode switch only edit the setting, set its
 * change flag to 1, and refresh the view.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.health.api.HealthApi;
import com.peltebex.luckycat.business.health.util.drink.DrinkTimeHelper;
import com.peltebex.luckycat.business.health.view.DrinkSetTopView;
import com.peltebex.luckycat.common.bean.WaterSetting;
import com.peltebex.luckycat.common.dialog.CommonSelectorPop;
import com.peltebex.luckycat.serverbean.ServerWaterSetting;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import static com.melrivik.core.common.util.CommonUtil.isEmpty;
import static com.melrivik.core.common.util.CommonUtil.isNull;

/**
 * 喝水设置页面头部的 presenter
 */
public class DrinkSetTopPresenter extends LoadHintViewBase<DrinkSetTopView> {

    /**
     * Stays null until setSetting is called.
     */
    private WaterSetting setting;

    /**
     * Hold the value replaced by the latest saveTime for rollback. Both are reset on each call, so
     * only the edited key's field is non-null.
     */
    private String previousGetUpTime,previousSleepTime;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 全选或取消全选定时的时间
     */
    public void ensureLoadHintManager() {
        // Toggles select-all. When isAllTime() is false, every missing timing time is added
        // without duplicates; otherwise timeList is emptied. The flag is then flipped using
        // isAllTime() as read before the flag changes.
        if (isNull(setting)) return;
        ArrayList<String> list = setting.getTimingData();
        if (isEmpty(list)) return;
        if (setting.getTimeList() == null)
            setting.setTimeList(new ArrayList<>());

        if (!setting.isAllTime()) {//未选中，默认选中全部
            for (String time : list) {
                if (!setting.getTimeList().contains(time)) {
                    setting.getTimeList().add(time);
                }
            }
        } else {
            setting.getTimeList().clear();
        }
        //切换全选状态
        setting.setSelectAllTime(setting.isAllTime() ? "0" : "1");
        setting.setIsChange(1);

        getView().setNoticeMode(setting);
    }

    public WaterSetting getSetting() {
        return setting;
    }

    public void setSetting(WaterSetting setting) {
        this.setting = setting;
    }

    /**
     * These are final fields initialised with literals, so they are constant variables and can
     * serve as switch case labels below.
     */
    public final String getUpTimeKey="get_up_time";
    public final String sleepTimeKey="sleep_time";

    /**
     * 弹出选择 起床时间 或者 睡觉时间的 pop
     */
    public void showTimePicker(final String key) {
        if (isEmpty(key) || isNull(setting)) return;
        List<String> hours = buildTimeOptions();
        if (isEmpty(hours)) return;
        CommonSelectorPop pop = null;
        // A key matching neither constant leaves pop null, and the method returns below.
        switch (key) {
            case getUpTimeKey:
                pop = new CommonSelectorPop(getView().getContext(), hours, setting.getGetUpTime());
                break;
            case sleepTimeKey:
                pop = new CommonSelectorPop(getView().getContext(), hours, setting.getSleepTime());
                break;
        }

        if (isNull(pop)) return;
        pop.setListener(new CommonSelectorPop.SelectorListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelect(String content) {
                // A selection is saved and posted immediately; cancelling does nothing.
                saveTime(content, key);
            }
        });
        pop.setConfirmTextColor(-0xc83b01);
        pop.show();
    }

    /**
     * 保存选中的时间，提交失败时恢复原来的时间
     */
    private void saveTime(String time,String key){
        if (isNull(setting)) return;
        previousGetUpTime = null;
        previousSleepTime = null;
        // Records only the old value of the edited field before overwriting it.
        switch ( key ) {
            case getUpTimeKey:
                previousGetUpTime = setting.getGetUpTime();
                setting.setGetUpTime(time);
                break;
            case sleepTimeKey:
                previousSleepTime = setting.getSleepTime();
                setting.setSleepTime(time);
                break;
        }
        // The view shows the new time before the server replies.
        getView().refreshTimes(setting);

        //提交修改
        HealthApi.getInstance().saveWaterSetting(getView().hashCode(),
                setting.getRemind()+"",setting.getGetUpTime(),setting.getSleepTime(),setting.getNoticeMode()+"",
                DrinkTimeHelper.toTimeString(setting.getTimeList()),
                new ResponseCallback<ServerWaterSetting, WaterSetting>() {
                    @Override
                    public void onSuccess(WaterSetting s, ServerWaterSetting server, Response response) {

                        // Success clears the change flag, since the server now holds these values.
                        setting.setIsChange(0);
                    }

                    @Override
                    public void onFailure(String code, String msg, Response response, Exception e) {
                        // On failure the message is shown and the edited field is set back to the
                        // value recorded in saveTime, then the view is refreshed.
                        ToastUtils.show(getView().getContext(),msg);
                        if (StringUtils.isEqual(key,getUpTimeKey)){
                            setting.setGetUpTime(previousGetUpTime);
                        }else  if (StringUtils.isEqual(key,sleepTimeKey)){
                            setting.setSleepTime(previousSleepTime);
                        }
                        getView().refreshTimes(setting);
                    }
                });
    }



    /**
     * 构件 00：00 这种格式的 时间
     */
    private List<String> buildTimeOptions() {
        List<String> hours = new ArrayList<>();
        // Steps through the minutes of the day in 30-minute increments from 0 to 1410, giving 48
        // entries. For example, i=570 gives 9 hours, padded to "09", plus 30, so "09:30"; i=780
        // gives "13:00".
        for (int i = 0; i <= (23 * 60 + 30); i += 30) {
            hours.add((i / 60 < 10 ? "0" + (i / 60) : (i / 60)) + ":" + ((i % 60) == 0 ? "00" : i % 60));
        }
        return hours;
    }

    /**
     * 保存提醒开关状态
     *
     */
    public void saveRemind(boolean open) {
        if (isNull(setting)) return;

        // The remind value is sent as "1" for open and "2" for closed. The local setting is not
        // changed until the reply arrives.
        HealthApi.getInstance().saveWaterSetting(getView().hashCode(), open ? "1" : "2",
                setting.getGetUpTime(), setting.getSleepTime(), setting.getNoticeMode() + "",
                DrinkTimeHelper.toTimeString(setting.getTimeList()), new ResponseCallback<ServerWaterSetting, WaterSetting>() {
                    @Override
                    public void onSuccess(WaterSetting w, ServerWaterSetting server, Response response) {
                        // Only a successful save stores the new remind state and clears the change
                        // flag.
                        setting.setRemind(open ? 1 : 2);
                        getView().refreshOpenState(setting);
                        setting.setIsChange(0);
                    }

                    @Override
                    public void onFailure(String code, String msg, Response response, Exception e) {
                        ToastUtils.show(getView().getContext(), msg);
                        // On failure the remind state is set to the opposite of the requested one
                        // and the view is refreshed.
                        setting.setRemind(open ? 2 : 1);
                        getView().refreshOpenState(setting);
                    }
                });
    }

    /**
     * 定时 间隔 切换
     */
    public void changeNoticeMode(int mode) {
        if (isNull(setting)) return;
        //改变之前的保存的时间进行转换
        ArrayList<String> currentTimes = DrinkTimeHelper.getTimes(mode);
        DrinkTimeHelper.saveTimes(setting.getTimeList(), setting.getNoticeMode());

        setting.setNoticeMode(mode);
        if (setting.getTimeList() == null) {
            setting.setTimeList(new ArrayList<String>());
        }
        // The list's contents are replaced, keeping the same list object.
        setting.getTimeList().clear();
        setting.getTimeList().addAll(currentTimes);
        // Only mode 1 recomputes select-all against timingData; other modes leave the flag as it
        // was.
        if (mode == 1) {
            //设置当前勾选了 定时 所有item 设置的 便是
            setting.setSelectAllTime(DrinkTimeHelper.isAllSelected(setting.getTimeList(), setting.getTimingData()) ?
                    "1" : "0");
        }

        // Marks the setting changed; this method posts nothing to the server.
        setting.setIsChange(1);
        getView().setNoticeMode(setting);
    }
}
