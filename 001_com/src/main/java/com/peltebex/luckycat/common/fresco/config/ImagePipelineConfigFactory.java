/*
 * Starts an ImagePipelineConfig builder whose network fetches go through the given OkHttpClient.
 * It returns the builder unbuilt, so callers such as FrescoInitializer can add cache settings
 * before calling build.
 */
package com.peltebex.luckycat.common.fresco.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * @Description：图片管道配置
 */
public class ImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder create(Context context,
                                                     OkHttpClient okHttpClient) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpImageFetcher(okHttpClient));
        return builder;
    }

}
