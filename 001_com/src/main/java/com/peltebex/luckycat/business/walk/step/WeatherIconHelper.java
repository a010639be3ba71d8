/*
 * Picks the icon for a weather ImageView from the numeric weather code in a WeatherInfo, using
 * sunrise and sunset to choose day or night variants for codes 0 and 1. All three times are parsed
 * from "HH:mm" strings the same way, so they share one date and compare by clock time alone. A
 * code with no matching case gets ic_weather_21.
 */
package com.peltebex.luckycat.business.walk.step;

import android.widget.ImageView;

import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.WeatherInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherIconHelper {
    /**
     * SimpleDateFormat parses a bare "HH:mm" onto the same fixed date, so values from different
     * calls order by clock time: "06:10" gives a smaller result than "18:40". An empty or
     * unparsable string gives 0.
     */
    private static long parseSunTime(String sunTime) {
        if (CommonUtil.isEmpty(sunTime)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("HH:mm").parse(sunTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setWeatherIcon(ImageView weatherIcon, WeatherInfo weatherInfo) {
        if (CommonUtil.isNull(weatherIcon) || CommonUtil.isNull(weatherInfo)) {
            return;
        }
        int resId = 0;
        int weatherId = NumberParser.parseInt(weatherInfo.getWtid());
        long sunrise = parseSunTime(weatherInfo.getSunrise());
        long sunset = parseSunTime(weatherInfo.getSunset());
        // The current time is formatted to "HH:mm" and parsed back through parseSunTime, so it
        // lands on the same date as sunrise and sunset and the comparisons below ignore the real
        // date.
        long now = parseSunTime(DateUtils.format(new Date(), "HH:mm"));
        switch (weatherId) {
            case 0:
                // Both bounds are inclusive. For example, with sunrise "06:10" and sunset "18:40",
                // a time of "18:40" counts as day and "20:05" picks the night icon.
                if (sunrise <= now && now <= sunset) {
                    // 白天
                    resId = R.drawable.ic_weather_2;
                } else {
                    // 夜间
                    resId = R.drawable.ic_weather_1;
                }
                break;
            case 2:
                resId = R.drawable.ic_weather_5;
                break;
            case 1:
                if (sunrise <= now && now <= sunset) {
                    // 白天
                    resId = R.drawable.ic_weather_4;
                } else {
                    // 夜间
                    resId = R.drawable.ic_weather_3;
                }
                break;
            case 53:
            case 55:
            case 54:
                resId = R.drawable.ic_weather_23;
                break;
            case 7:
                resId = R.drawable.ic_weather_10;
                break;
            case 8:
                resId = R.drawable.ic_weather_11;
                break;
            case 9:
                resId = R.drawable.ic_weather_12;
                break;
            case 10:
                resId = R.drawable.ic_weather_13;
                break;
            case 18:
                resId = R.drawable.ic_weather_23;
                break;
            case 29:
                resId = R.drawable.ic_weather_19;
                break;
            case 30:
                resId = R.drawable.ic_weather_20;
                break;
            case 100:
                resId = R.drawable.ic_weather_22;
                break;
            case 15:
                resId = R.drawable.ic_weather_15;
                break;
            case 17:
                resId = R.drawable.ic_weather_17;
                break;
            case 16:
                resId = R.drawable.ic_weather_16;
                break;
            case 14:
                resId = R.drawable.ic_weather_14;
                break;

            case 4:
                resId = R.drawable.ic_weather_21;
                break;
            case 5:
                resId = R.drawable.ic_weather_21;
                break;
            case 6:
                resId = R.drawable.ic_weather_14;
                break;
        }
        // resId is still 0 only when no case matched, and that gets ic_weather_21, the same icon
        // that codes 4 and 5 get.
        if (resId != 0) {
            weatherIcon.setImageResource(resId);
        } else {
            weatherIcon.setImageResource(R.drawable.ic_weather_21);
        }
    }
}
