/*
 * Keeps the band's settings in PrefHelper and sends them to the band through BleManager when one
 * is connected. The settings are raise-to-wake screen, smart hourly measuring, message alerts,
 * sedentary reminder, do-not-disturb and alarms. Setters store the value first, then send it to
 * the band, then may call fetchSmartDeviceList. parseBandConfig applies a server JSON config to
 * storage and the band, and buildBandConfigJson rebuilds the same keys from storage. The two reset
 * methods and buildBandConfigJson are static synchronized, so they share the class lock and never
 * run at the same time.
 */
package com.peltebex.ble.ui.band;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.bean.DotDisturb;
import com.peltebex.ble.ui.bean.DotDisturbModel;
import com.peltebex.ble.ui.bean.Sedentary;
import com.peltebex.ble.ui.bean.SedentaryRemind;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpModel;
import com.peltebex.ble.ui.serverbean.ServerBussattr;
import com.peltebex.ble.ui.serverbean.ServerDotDisturbModel;
import com.peltebex.ble.ui.serverbean.ServerSedentaryRemind;
import com.peltebex.ble.ui.serverbean.ServerSmartDeviceList;
import com.peltebex.ble.ui.util.BeanConverter;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BandInfoHelper {
    private static final String TAG = "BandInfoHelper";

    /**
     * 读取抬手亮屏设置，默认 1
     */
    public static int getUpHandLightScreen() {
        // Default 1 is also used by parseBandConfig, buildBandConfigJson and resetBandByConfig, so
        // a missing value means 1 everywhere.
        return PrefHelper.getInt("key_up_hand_light_screen", 1);
    }

    /**
     * 更新抬手亮屏设置
     *
     * @param time 抬手亮屏参数
     */
    public static void setUpHandLightScreen(int time) {
        // The value is stored even when no band is connected. It can reach the band later through
        // parseBandConfig's alarm step or resetBandByConfig.
        PrefHelper.putInt("key_up_hand_light_screen", time);
        BleManager sdkHelper = BleManager.getInstance();
        if (sdkHelper.isConnect()) {
            sdkHelper.upHandLightScreen(time);
        }
        // Server sync runs whether or not the band took the change, and its result is only logged.
        fetchSmartDeviceList("writeUpHandLightScree");
    }

    /**
     * 保存勿扰模式
     */
    public static void setDotDisturbModel(DotDisturbModel model) {
        // Same as the two-argument form with server sync turned on.
        setDotDisturbModel(model, true);
    }

    /**
     * 保存勿扰模式
     *
     * @param updateServer 是否同步到服务端
     */
    public static void setDotDisturbModel(DotDisturbModel model, boolean updateServer) {
        // Storage comes before the band push, so the model is kept even when pushDotDisturbModel
        // returns false because the band is disconnected.
        PrefHelper.putString("key_dot_disturb_model", GsonHelper.toJson(model));
        pushDotDisturbModel(model);
        // parseBandConfig passes false, so values that came from the server are stored and pushed
        // without starting another server update.
        if (updateServer) {
            fetchSmartDeviceList("writeDotDisturbModel");
        }
    }


    /**
     * 保存久坐提醒设置内容
     */
    public static void setSedentaryRemind(SedentaryRemind sedentaryRemind) {
        setSedentaryRemind(sedentaryRemind, true);
    }

    /**
     * 保存久坐提醒设置内容
     *
     * @param updateServer 是否同步到服务端
     */
    public static void setSedentaryRemind(SedentaryRemind sedentaryRemind, boolean updateServer) {
        // As with setDotDisturbModel, the reminder is stored before it is pushed, so it is kept
        // when the band is disconnected.
        PrefHelper.putString("key_sedentary_remind", GsonHelper.toJson(sedentaryRemind));
        pushSedentaryRemind(sedentaryRemind);
        if (updateServer) {
            fetchSmartDeviceList("writeSedentaryRemind");
        }
    }


    /**
     * The tag only labels the log lines. HttpModel.updateDevice gets a callback that logs success
     * or failure and changes no state.
     */
    public static void fetchSmartDeviceList(final String tag) {
        HttpModel.updateDevice(new HttpCallback<ServerSmartDeviceList>() {
            @Override
            public void onSuccess(ServerSmartDeviceList result, String message) {
                LogUtil.info(TAG, "tag = " + tag + ", result = " + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.info(TAG, "tag = " + tag + ", code = " + errorCode + ", msg = " + errorMessage);
            }
        });
    }

    public static final void parseBandConfig(String version, String bussattr) {
        // Both strings must be non-empty; version is used only in this check.
        if (ObjectUtils.isAnyEmpty(bussattr, version)) {
            return;
        }
        // Text that GsonHelper.isJson rejects is ignored as a whole, and every stored setting
        // stays unchanged.
        if (GsonHelper.isJson(bussattr)) {
            /**
             * 监测手环配置参数
             */
            ServerBussattr serverBussattr = GsonHelper.fromJson(bussattr, ServerBussattr.class);
            if (ObjectUtils.isEmpty(serverBussattr)) {
                return;
            }
            /**
             * openCheck  判断是否开启智能检测
             * true   开启智能检测
             */
            if ("true".equals(serverBussattr.getOpenCheck())) {
                PrefHelper.putBoolean("key_open_one_click_measurement", true);
            } else {
                PrefHelper.putBoolean("key_open_one_click_measurement", false);
            }

            // Smart measuring is sent as 1 or 0 only when band info is present and the band is
            // connected.
            if (!ObjectUtils.isEmpty(BleManager.getInstance().getBandInfo()) && BleManager.getInstance().isConnect()) {
                BleManager.getInstance().setHourlyMeasure(PrefHelper.getBoolean("key_open_one_click_measurement", true) ? 1 : 0);
            }

            /**
             * 消息提醒
             */
            if ("true".equals(serverBussattr.getNotifyMessage())) {
                PrefHelper.putBoolean("key_n_msg", true);
            } else {
                PrefHelper.putBoolean("key_n_msg", false);
            }

            /**
             * qq
             */
            if ("true".equals(serverBussattr.getNotifyQQ())) {
                PrefHelper.putBoolean("key_n_qq", true);
            } else {
                PrefHelper.putBoolean("key_n_qq", false);
            }

            /**
             * 微信
             */
            if ("true".equals(serverBussattr.getNotifyWechat())) {
                PrefHelper.putBoolean("key_n_wechat", true);
            } else {
                PrefHelper.putBoolean("key_n_wechat", false);
            }

            /**
             * 手机
             */
            if ("true".equals(serverBussattr.getNotifyTel())) {
                PrefHelper.putBoolean("key_n_phone", true);
            } else {
                PrefHelper.putBoolean("key_n_phone", false);
            }

            // ObjectUtils.parseInt gets 1 as its fallback, matching the default used elsewhere for
            // this key.
            int values = ObjectUtils.parseInt(serverBussattr.getBrightScreen(), 1);
            PrefHelper.putInt("key_up_hand_light_screen", values);

            //久坐提醒
            ServerSedentaryRemind serverSedentaryRemind = GsonHelper.fromJson(serverBussattr.getNotifySedentary(), ServerSedentaryRemind.class);
            if (!ObjectUtils.isEmpty(serverSedentaryRemind)) {
                setSedentaryRemind(BeanConverter.convert(serverSedentaryRemind), false);
            }
            //勿扰模式
            ServerDotDisturbModel serverDotDisturbModel = GsonHelper.fromJson(serverBussattr.getNotDisturb(), ServerDotDisturbModel.class);
            if (!ObjectUtils.isEmpty(serverDotDisturbModel)) {
                setDotDisturbModel(BeanConverter.convert(serverDotDisturbModel), false);
            }

            String resp = serverBussattr.getAlarmClock();

            try {

                // An empty or non-JSON alarmClock returns before key_alarms is written, so the
                // stored alarm list stays as it was.
                if (ObjectUtils.isEmpty((CharSequence) resp)) {
                    return;
                }
                LogUtil.error(TAG, "GsonHelper.isJson(alarm) = " + GsonHelper.isJson(resp) + ", " + resp);
                if (!GsonHelper.isJson(resp)) {
                    return;
                }
                List<AlarmClockWrapperData> alarmlist = new ArrayList<>();
                // An exception from here on is caught below and also leaves key_alarms unwritten.
                // This includes a JSONException, or a NumberFormatException from a non-digit
                // repeat character.
                JSONArray body = new JSONArray(resp);
                if (!ObjectUtils.isEmpty(body)) {
                    for (int i = 0; i < body.length(); i++) {
                        JSONObject object = body.optJSONObject(i);
                        if (ObjectUtils.isEmpty(object)) {
                            continue;
                        }
                        // repeat is a digit string with one character per day, so "1000001"
                        // becomes {1,0,0,0,0,0,1}. A shorter string leaves the remaining days at
                        // 0, and a missing key gives "" and all zeros.
                        String week = object.optString("repeat");
                        int[] repeat = new int[7];
                        for (int index = 0; index < week.length(); index++) {
                            repeat[index] = Integer.parseInt(String.valueOf(week.charAt(index)));
                        }
                        AlarmClockData data = new AlarmClockData(
                                object.optInt("id"),
                                object.optInt("hour"),
                                object.optInt("minute"),
                                object.optBoolean("on"),
                                repeat
                        );

                        //更新时间
                        if (data.isEnable()) {
                            // Only enabled alarms take the "time" timestamp from the config;
                            // disabled ones keep the constructor's value.
                            data.updateTimeInMillis(ObjectUtils.parseLong(object.optString("time")));
                        }

                        AlarmClockWrapperData wrapperData = new AlarmClockWrapperData();
                        wrapperData.setAlarmClockData(data);
                        // The repeat label is computed here and saved with the alarm into
                        // key_alarms.
                        wrapperData.setRepeatLabel(AlarmHelper.describeRepeat(ContextHelper.getInstance().getApplication(), repeat));
                        alarmlist.add(wrapperData);
                    }
                }
                // An empty list sends nothing to the band.
                if (!ObjectUtils.isEmpty(alarmlist)) {
                    BleManager sdkHelper = BleManager.getInstance();
                    if (!ObjectUtils.isEmpty(sdkHelper.getBandInfo()) && sdkHelper.isConnect()) {
                        //设置抬手亮屏
                        sdkHelper.upHandLightScreen(PrefHelper.getInt("key_up_hand_light_screen", 1));
                        //更新手环的闹钟
                        for (final AlarmClockWrapperData wrapperData : alarmlist) {
                            if (!ObjectUtils.isEmpty(wrapperData) && !ObjectUtils.isEmpty(wrapperData.getAlarmClockData())) {
                                // Each alarm is sent by its id. Slots missing from the list keep
                                // what the band already had, unlike resetBandByConfig, which
                                // clears slots 0–7 first.
                                sdkHelper.setAlarmClock(wrapperData.getAlarmClockData());
                            }
                        }
                    }
                }
                // The list is saved whether or not the band was connected.
                PrefHelper.putString("key_alarms", GsonHelper.toJson(alarmlist));
            } catch (Exception e) {
                LogUtil.errorTrace(TAG, "parseBandConfig", e);
            }
        }
    }


    public static SedentaryRemind getSedentaryRemind() {
        // Returns null when nothing is stored or the stored text is not JSON, so callers check for
        // null before use.
        return GsonHelper.fromJson(PrefHelper.getString("key_sedentary_remind"), SedentaryRemind.class);
    }


    /**
     * 更新勿扰模式
     */
    public static boolean pushDotDisturbModel(DotDisturbModel model) {
        // A null model leaves all five values at 0, which sends the mode off with 00:00–00:00;
        // resetBandToDefault passes null for exactly that.
        int control = 0;
        int startHour = 0;
        int startMinute = 0;
        int endHour = 0;
        int endMinute = 0;
        if (!ObjectUtils.isEmpty(model)) {
            control = model.control;
            startHour = model.startHour;
            startMinute = model.startMinute;
            endHour = model.endHour;
            endMinute = model.endMinute;
        }
        BleManager sdkHelper = BleManager.getInstance();
        if (sdkHelper.isConnect()) {
            sdkHelper.doNotDisturbModel(startHour, startMinute, endHour, endMinute, control);
            // Returns true as soon as the command is issued; no result from the SDK is read here.
            return true;
        }
        return false;
    }


    /**
     * 发送久坐提醒设置内容。A null remind sends control 0 with all times 0. Returns whether the
     * command was sent; nothing is kept for later when disconnected.
     */
    public static boolean pushSedentaryRemind(SedentaryRemind sedentaryRemind) {
        int control = 0;
        int startHour = 0;
        int startMinute = 0;
        int endHour = 0;
        int endMinute = 0;
        int interval = 0;
        if (!ObjectUtils.isEmpty(sedentaryRemind)) {
            control = sedentaryRemind.control;
            startHour = sedentaryRemind.startHour;
            startMinute = sedentaryRemind.startMinute;
            endHour = sedentaryRemind.endHour;
            endMinute = sedentaryRemind.endMinute;
            interval = sedentaryRemind.interval;
        }
        BleManager sdkHelper = BleManager.getInstance();
        if (sdkHelper.isConnect()) {
            // Arguments go in the order sedentaryRemind takes them: both hours, then both minutes.
            // doNotDisturbModel instead takes start hour, start minute, end hour, end minute.
            return sdkHelper.sedentaryRemind(startHour, endHour, startMinute, endMinute, interval, control);
        }
        return false;
    }

    public static DotDisturbModel getDotDisturbModel() {
        // Falls back to a new model when nothing valid is stored, so this never returns null. The
        // fallback has the mode off, from 20:00 to 08:00.
        DotDisturbModel dotDisturbModel = GsonHelper.fromJson(PrefHelper.getString("key_dot_disturb_model"), DotDisturbModel.class);
        //默认勿扰模式配置
        if (ObjectUtils.isEmpty(dotDisturbModel)) {
            dotDisturbModel = new DotDisturbModel();
            dotDisturbModel.control = 0;
            dotDisturbModel.startHour = 20;
            dotDisturbModel.startMinute = 0;
            dotDisturbModel.endHour = 8;
            dotDisturbModel.endMinute = 0;
        }
        return dotDisturbModel;
    }

    /**
     * Writes the same keys parseBandConfig reads. Flags are the strings "true"/"false", so its
     * "true".equals checks read them back correctly, and brightScreen is a number. Smart measuring
     * defaults to on; message alerts default to off.
     */
    public static synchronized String buildBandConfigJson() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("openCheck", String.valueOf(PrefHelper.getBoolean("key_open_one_click_measurement", true)));
            map.put("notifyMessage", String.valueOf(PrefHelper.getBoolean("key_n_msg", false)));
            map.put("notifyTel", String.valueOf(PrefHelper.getBoolean("key_n_phone", false)));
            map.put("notifyWechat", String.valueOf(PrefHelper.getBoolean("key_n_wechat", false)));
            map.put("notifyQQ", String.valueOf(PrefHelper.getBoolean("key_n_qq", false)));
            // The alarm array is embedded as a JSON string value, which parseBandConfig later
            // parses with JSONArray.
            map.put("alarmClock", buildAlarmClockJson()); // 闹钟
            map.put("brightScreen", PrefHelper.getInt("key_up_hand_light_screen", 1));     //抬手亮屏
            //久坐提醒内容
            SedentaryRemind sedentaryRemind = BandInfoHelper.getSedentaryRemind();

            // notifySedentary is left out when no reminder is stored or the conversion gives
            // nothing.
            if (!ObjectUtils.isEmpty(sedentaryRemind)) {
                Sedentary sedentary = BeanConverter.convert(sedentaryRemind);
                if (!ObjectUtils.isEmpty(sedentary)) {
                    map.put("notifySedentary", GsonHelper.toJson(sedentary));
                }

            }
            //勿扰模式
            DotDisturbModel dotDisturbModel = BandInfoHelper.getDotDisturbModel();
            // getDotDisturbModel never returns null, so notDisturb is present unless BeanConverter
            // gives nothing.
            if (!ObjectUtils.isEmpty(dotDisturbModel)) {
                DotDisturb dotDisturb = BeanConverter.convert(dotDisturbModel);
                if (!ObjectUtils.isEmpty(dotDisturb)) {
                    map.put("notDisturb", GsonHelper.toJson(dotDisturb));
                }
            }
        } catch (Exception e) {
            // After an exception, the keys added so far are still returned as JSON.
            LogUtil.errorTrace(TAG, "buildBussattr", e);
        }
        return GsonHelper.toJson(map);
    }


    /**
     * 重置手环及App配置
     */
    public static final synchronized void resetBandToDefault() {
        //重置手环
        BleManager sdkHelper = BleManager.getInstance();
        LogUtil.info(TAG, "resetBandToDefault: " + sdkHelper.isConnect());
        // Band commands are sent only when connected, but PrefHelper.clearAll below runs either
        // way. A disconnected band therefore keeps its old settings while the app's are cleared.
        if (sdkHelper.isConnect()) {
            sdkHelper.setHourlyMeasure(1);//打开智能监测
            sdkHelper.upHandLightScreen(1);//重置抬手亮屏
            pushDotDisturbModel(null);//重置勿扰模式
            //清空闹钟
            for (int i = 0; i < 8; i++) {
                // Alarm slots 0 to 7 are each overwritten with a disabled alarm at 00:00 with no
                // repeat days.
                sdkHelper.setAlarmClock(new AlarmClockData(
                        i,
                        0,
                        0,
                        false,
                        new int[]{0, 0, 0, 0, 0, 0, 0})); //关闭闹钟

            }
        }
        //重置App
        PrefHelper.clearAll();
    }

    /**
     * 按照App配置重新设置手环配置文件
     */
    public static final synchronized void resetBandByConfig() {
        //重置手环
        BleManager sdkHelper = BleManager.getInstance();
        LogUtil.info(TAG, "resetBandByConfig: " + sdkHelper.isConnect());
        if (sdkHelper.isConnect()) {
            // Unlike resetBandToDefault, this pushes the stored values. Missing keys use the same
            // defaults as elsewhere in this class.
            sdkHelper.setHourlyMeasure(PrefHelper.getBoolean("key_open_one_click_measurement", true) ? 1 : 0);//打开智能监测
            sdkHelper.upHandLightScreen(PrefHelper.getInt("key_up_hand_light_screen", 1));//重置抬手亮屏
            pushDotDisturbModel(getDotDisturbModel());//重置勿扰模式
            SedentaryRemind sedentaryRemind = getSedentaryRemind();
            // A missing reminder is skipped, not sent as zeros.
            if (!ObjectUtils.isEmpty(sedentaryRemind)) {
                pushSedentaryRemind(sedentaryRemind);//重置久坐提醒
            }
            //清空闹钟
            for (int i = 0; i < 8; i++) {
                // Slots 0–7 are cleared before the stored alarms are written, so any slot with no
                // stored alarm ends up disabled on the band.
                sdkHelper.setAlarmClock(new AlarmClockData(
                        i,
                        0,
                        0,
                        false,
                        new int[]{0, 0, 0, 0, 0, 0, 0})); //关闭闹钟

            }
            //更新手环的闹钟
            List<AlarmClockWrapperData> alarms = AlarmHelper.getAlarms();
            if (!ObjectUtils.isEmpty(alarms)) {
                for (AlarmClockWrapperData data : alarms) {
                    if (!ObjectUtils.isEmpty(data) && !ObjectUtils.isEmpty(data.getAlarmClockData())) {
                        sdkHelper.setAlarmClock(data.getAlarmClockData());
                    }
                }
            }
        }

    }

    /**
     * 构造json串
     *
     * @return json array, example [{"id":1,"hour":14,"minute":31, ...}, {...}]
     */
    private static String buildAlarmClockJson() {
        // Builds the array parseBandConfig reads back from alarmClock, with each alarm's days
        // joined into a digit string, e.g. {1,0,0,0,0,0,1} becomes "1000001". Null wrappers or
        // alarms are skipped, and no stored alarms gives "[]".
        List<AlarmClockWrapperData> alarms = AlarmHelper.getAlarms();
        JsonArray array = new JsonArray();
        if (ObjectUtils.isEmpty(alarms)) {
            return array.toString();
        }
        for (int i = 0; i < alarms.size(); i++) {
            AlarmClockWrapperData wrapperData = alarms.get(i);
            if (ObjectUtils.isEmpty(wrapperData)) {
                continue;
            }
            AlarmClockData data = wrapperData.getAlarmClockData();
            if (ObjectUtils.isEmpty(data)) {
                continue;
            }
            int id = data.getId();//闹钟编号
            boolean enable = data.isEnable();//是否开启
            int[] period = data.getRepeatPeriod();
            StringBuffer repeat = new StringBuffer();
            for (int t : period) {
                repeat.append(t);
            }
            JsonObject object = new JsonObject();
            object.addProperty("id", id); // 闹钟id
            object.addProperty("repeat", repeat.toString()); // 闹钟重复周期
            object.addProperty("hour", data.getHour()); // 闹钟中的小时
            object.addProperty("minute", data.getMin()); // 闹钟定时的分钟
            object.addProperty("on", enable); // 是否开启
            // time is written for every alarm, but parseBandConfig reads it back only for enabled
            // ones.
            object.addProperty("time", data.getTimeInMillis()); // 单次闹钟的时间戳
            array.add(object);
        }
        return array.toString();
    }
}
