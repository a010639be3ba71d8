package com.peltebex.luckycat.business.walk.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.walk.api.LocationWeatherApi;
import com.peltebex.luckycat.business.walk.ui.WeatherView;
import com.peltebex.luckycat.common.bean.WeatherInfo;
import com.peltebex.luckycat.common.location.LocationHelper;
import com.peltebex.luckycat.serverbean.ServerWeatherInfo;

import okhttp3.Response;

/**
 * The weather on the walk page: resolves the user's city (LOCATION, cached by LocationHelper),
 * then asks WEATHER for it and hands the result to the view; a failure hides the view.
 */
public class WeatherPresenter extends LoadHintViewBase<WeatherView> {

    public void requestWeather() {
        LocationHelper.getInstance().queryAddress(new LocationHelper.OnAddressResolvedListener() {
            @Override
            public void onAddressResolved(String city, String cityCode) {
                LocationWeatherApi.getInstance().fetchWeather(hashCode(), city, cityCode,
                        new ResponseCallback<ServerWeatherInfo, WeatherInfo>() {
                            @Override
                            public void onSuccess(WeatherInfo data, ServerWeatherInfo serverData, Response response) {
                                showWeather(data);
                            }

                            @Override
                            public void onFailure(String code, String message, Response response, Exception e) {
                                showWeather(null);
                            }
                        });
            }
        });
    }

    private void showWeather(WeatherInfo info) {
        WeatherView view = getView();
        if (CommonUtil.isNull(view)) {
            return;
        }
        view.setWeatherData(info);
    }
}
