/*
 * Issues two POST requests through ReqUtils.commonPost: one for the device's location and one for
 * a weather forecast. Each tags the request with the caller's tag and sends the inherited mParams
 * map, which is cleared first so keys from an earlier call are not sent. Framework callbacks are
 * adapted to the caller's ResponseCallback. On success the body is checked or converted; errors
 * pass through with their code, message, response and exception.
 */
package com.peltebex.luckycat.business.walk.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.ReqUtils;
import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.WeatherInfo;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerLocation;
import com.peltebex.luckycat.serverbean.ServerWeatherInfo;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class LocationWeatherApi extends BaseHttpRequest {

    public static LocationWeatherApi getInstance() {
        return getInstance(LocationWeatherApi.class);
    }

    /**
     * Sends no parameters of its own. The callback's converted-result slot is typed String, so on
     * success the raw ServerLocation bean is handed back as the second argument.
     */
    public void fetchLocation(Object tag, final ResponseCallback<ServerLocation, String> callback) {
        mParams.clear();
        ReqUtils.commonPost(ApiUrls.LOCATION)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerLocation>() {

                    @Override
                    public void onSuccess(ServerLocation o, Call call, Response response) {
                        // A missing body, or a body without data, counts as failure and is
                        // reported with all four arguments null.
                        if (ObjectUtils.isNull(o) || ObjectUtils.isNull(o.data)) {
                            callback.onError(null, null, null, null);
                            return;
                        }
                        callback.onSuccess("", o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    public void fetchWeather(Object tag, String regionname, String regioncode,
                             final ResponseCallback<ServerWeatherInfo, WeatherInfo> callback) {
        // The request goes out if at least one of region name or region code is non-empty. Only
        // when both are empty does it fail at once, with null arguments and no network call.
        if (ObjectUtils.isEmpty(regionname) && ObjectUtils.isEmpty(regioncode)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("regionname", regionname);
        mParams.put("regioncode", regioncode);
        // The time parameter is the current local time cut to the hour: four-digit year, month,
        // day and hour, with no separators.
        mParams.put("time", DateUtils.formatDate(new Date(), "yyyyMMddHH"));
        mParams.put("predictionhour", "1");
        mParams.put("predictionday", "1");
        ReqUtils.commonPost(ApiUrls.WEATHER)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerWeatherInfo>() {

                    @Override
                    public void onSuccess(ServerWeatherInfo o, Call call, Response response) {
                        // The body goes to BeanConverter without a null check here. Both the
                        // converted WeatherInfo and the raw bean reach onSuccess.
                        WeatherInfo result = BeanConverter.toWeatherInfo(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }
}
