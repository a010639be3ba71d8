/*
 * Shows a small weather badge that stays hidden until data arrives. WeatherPresenter requests the
 * weather and delivers it through setWeatherData, and tapping the badge opens the weather web
 * page. WalkPageView drives it through refreshOnShown when the page is shown and ensureVisible
 * when the page goes idle.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.LinearLayoutWrapper;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.presenter.WeatherPresenter;
import com.peltebex.luckycat.business.walk.step.WeatherIconHelper;
import com.peltebex.luckycat.common.bean.WeatherInfo;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

@RequiresPresenter(WeatherPresenter.class)
public class WeatherView extends LinearLayoutWrapper<WeatherPresenter> {
    private ImageView weatherIcon;
    private TextView descText;
    /**
     * Lets refreshOnShown skip its first call, because initData has already requested the weather.
     */
    private boolean firstLoad = true;
    private WeatherInfo weatherInfo;

    public WeatherView(Context context) {
        super(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        layoutInflater.inflate(R.layout.view_weather, this);
        weatherIcon = (ImageView) findView(R.id.iv_icon);
        descText = (TextView) findView(R.id.tv_desc);

        // Hidden from the start; only setWeatherData or ensureVisible makes it visible.
        setVisibility(GONE);
    }

    @Override
    protected void initData() {
        getPresenter().requestWeather();
    }

    @Override
    protected void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                EventTracker.reportActivity("mop_10482", "", "click");
                IntentNavigator.openWebPageSimple(context, LuckyCatConstants.WEATHER_PAGE_URL);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setWeatherData(WeatherInfo data) {
        // Stored before any check, including null, so ensureVisible can tell whether data exists.
        // Null data also hides the view.
        weatherInfo = data;
        if (ObjectUtils.isNull(data)) {
            setVisibility(GONE);
            return;
        }
        if (ObjectUtils.isNull(weatherIcon) || ObjectUtils.isNull(descText)) {
            return;
        }
        setVisibility(VISIBLE);
        WeatherIconHelper.setWeatherIcon(weatherIcon, data);
        // The description is filled from the weather_desc format with the wt and tc fields.
        descText.setText(String.format(getResources().getString(R.string.weather_desc), data.getWt(),
                data.getTc()));
    }

    public void refreshOnShown() {
        if (firstLoad) {
            firstLoad = false;
            return;
        }
        getPresenter().requestWeather();
    }

    /**
     * Does nothing when already visible. With no stored data it requests again, and the view
     * appears once setWeatherData gets non-null data; otherwise it shows the stored data at once.
     */
    public void ensureVisible(){
        if (getVisibility() == VISIBLE){
            return;
        }
        if (ObjectUtils.isNull(weatherInfo)){
            getPresenter().requestWeather();
        }else {
            setVisibility(VISIBLE);
        }
    }
}
