/*
 * Wraps three health endpoints as POST requests through OkHttpUtils: reading the water-drinking
 * reminder settings, saving them, and reading the ad configuration. Each request answers through a
 * ResponseCallback whose success carries a converted value plus the raw server bean. All three
 * share the inherited mParams map, so what is sent depends on what was put there last.
 * saveWaterSetting and fetchAdsConfig clear the map first, while fetchWaterSetting sends it as it
 * stands. Transport errors, null bodies and rejected responses all reach the callback's onFailure
 * through deliverResult.
 */
package com.peltebex.luckycat.business.health.api;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.CacheKeyUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.WaterSetting;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerWaterSetting;

import okhttp3.Call;
import okhttp3.Response;

public class HealthApi extends BaseHttpRequest {

    /**
     * Reports a failure to the callback with the given code and message, passing null for the
     * remaining two arguments. A null callback makes it a no-op, so callers need not check first.
     */
    private void deliverResult(String code, String errorMessage,
                               com.gx.easttv.core_framework.common.net.callback.ResponseCallback callback) {
        if (CommonUtil.isNull(callback)) {
        } else {
            callback.onFailure(code, errorMessage, null, null);
        }
    }

    /**
     * Hands out the instance that the base class's obtain supplies for this type.
     */
    public static HealthApi getInstance() {
        return obtain(HealthApi.class);
    }

    /**
     * 饮水设置
     */
    public void fetchWaterSetting(Object tag, final com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerWaterSetting, WaterSetting> callback) {
        ((PostRequest) OkHttpUtils.b(ApiUrls.GET_WATER_SETTING)
                .tag(tag)
                .params(mParams))
                .execute(new JsonCallbackCtx<ServerWaterSetting>() {
                    // Success needs both a code of "0" and non-null data. A "0" response with no
                    // data goes to onFailure carrying code "0" and the server message.
                    @Override
                    public void onSuccess(ServerWaterSetting response, Call call, Response response2) {
                        // A null body is reported as a failure with null code and message.
                        if (CommonUtil.isNull(response)) {
                            deliverResult(null, null, callback);
                            return;
                        }
                        if (StringUtils2.isEqual("0", response.code) && !CommonUtil.isNull(response.data)) {
                            if (CommonUtil.isNull(callback)) {
                            } else {
                                // The WaterSetting converted from the bean comes first, followed
                                // by the raw bean and the HTTP response.
                                callback.onSuccess(BeanConverter.toWaterSetting(response), response, response2);
                            }
                        } else {
                            deliverResult(response.code, response.msg, callback);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        // Transport errors pass the framework's code and message through
                        // unchanged.
                        if (CommonUtil.isNull(callback)) {
                        } else {
                            deliverResult(errorCode, errorMessage, callback);
                        }
                    }
                }.setCheckContext(true));
    }

    /**
     * 设置饮水
     *
     * @param remind       通知栏提醒
     * @param wakeTime     起床时间
     * @param sleepTime    睡觉时间
     * @param intervalType 提醒类型
     * @param timeList     提醒时间列表
     */
    public void saveWaterSetting(Object tag, String remind, String wakeTime, String sleepTime,
                                 String intervalType, String timeList, final com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerWaterSetting, WaterSetting> callback) {
        // Clearing first keeps parameters from an earlier request out of this one. Each field
        // below is then added only when non-empty, so a null or empty argument is left out rather
        // than sent blank.
        mParams.clear();
        if (CommonUtil.isEmpty((CharSequence) remind)) {
        } else {
            mParams.put("remind", remind, new boolean[]{});
        }
        if (CommonUtil.isEmpty((CharSequence) wakeTime)) {
        } else {
            mParams.put("get_up_time", wakeTime, new boolean[]{});
        }
        if (CommonUtil.isEmpty((CharSequence) sleepTime)) {
        } else {
            mParams.put("sleep_time", sleepTime, new boolean[]{});
        }
        if (CommonUtil.isEmpty((CharSequence) intervalType)) {
        } else {
            mParams.put("type", intervalType, new boolean[]{});
        }
        if (CommonUtil.isEmpty((CharSequence) timeList)) {
        } else {
            mParams.put("time_list", timeList, new boolean[]{});
        }
        ((PostRequest) OkHttpUtils.b(ApiUrls.SAVE_WATER_SETTING)
                .tag(tag)
                .params(mParams))
                .execute(new JsonCallbackCtx<ServerWaterSetting>() {
                    @Override
                    public void onSuccess(ServerWaterSetting response, Call call, Response response2) {
                        if (CommonUtil.isNull(response)) {
                            deliverResult(null, null, callback);
                            return;
                        }
                        // Only the code is checked here, not data. On success the converted slot
                        // is null because a save returns no settings to convert.
                        if (StringUtils2.isEqual("0", response.code)) {
                            if (CommonUtil.isNull(callback)) {
                            } else {
                                callback.onSuccess(null, response, response2);
                            }
                        } else {
                            deliverResult(response.code, response.msg, callback);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        deliverResult(errorCode, errorMessage, callback);
                    }
                }.setCheckContext(true));
    }

    /**
     * 获取广告开关
     */
    public void fetchAdsConfig(Object tag, final com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerAdsConfig,String> callback) {
        // Clears the shared map so the request carries no parameters. The cache settings below key
        // the entry on the URL and use the cache when one exists, otherwise sending the request.
        // Entries are kept for 24*60*60*1000 = 86,400,000 ms, one day.
        mParams.clear();
        ((PostRequest) OkHttpUtils.b(ApiUrls.ADS_CONFIG)
                .cacheKey(CacheKeyUtils.build(ApiUrls.ADS_CONFIG))
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(24 * 60 * 60 * 1000)
                .tag(tag)
                .params(mParams))
                .execute(new JsonCallbackCtx<ServerAdsConfig>() {
                    // Shared by the network and cache success paths, so both resolve the same way.
                    // Success is decided by data being non-null, not by the code. The value handed
                    // over is data.pushCheckInterval, and the HTTP response slot is null because a
                    // cached result has none.
                    private void handleConfig(ServerAdsConfig config){
                        if (CommonUtil.isNull(callback)) {
                            return;
                        }
                        if (CommonUtil.isNull(config)) {
                            deliverResult("", "", callback);
                            return;
                        }
                        if (CommonUtil.isNull(config.data)) {
                            // String concatenation turns the code into text for onFailure.
                            deliverResult(config.code + "", config.msg, callback);
                        } else {
                            callback.onSuccess(config.data.pushCheckInterval, config, null);
                        }
                    }
                    @Override
                    public void onSuccess(ServerAdsConfig config, Call call, Response response) {
                        handleConfig(config);
                    }

                    @Override
                    public void onCacheSuccess(ServerAdsConfig config, Call call) {
                        handleConfig(config);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        deliverResult(errorCode, errorMessage, callback);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        // A failed cache read is reported as a failure with empty code and
                        // message.
                        deliverResult("", "", callback);
                    }
                }.setCheckContext(true));
    }
}
