/*
 * Sets up Fresco once per process with an OkHttp-backed network fetcher, a bitmap memory cache
 * capped at one eighth of the heap, and a disk cache named "fresco" under the external cache
 * directory. It also registers a trim callback that clears the pipeline's memory caches.
 * initialize must run before any FrescoImageLoader call, because that code asks Fresco for
 * controller builders.
 */
package com.peltebex.luckycat.common.fresco;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.melrivik.core.common.util.CommonUtil;

/**
 * @Description：Fresco初始化
 */
public class FrescoInitializer {

    private final static String DISK_CACHE_NAME = "fresco";
    /**
     * Read once when the class loads. For example, a 256 MB heap limit gives a 32 MB
     * MEMORY_CACHE_SIZE.
     */
    private final static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    private final static int MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 8;

    public static void initialize(Context context) {
        // With no context, nothing is configured and Fresco stays uninitialized.
        if (CommonUtil.isNull(context)) return;
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                // The check compares suggested ratios, not the trim types themselves, so any trim
                // type whose ratio equals one of these three also clears the caches.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });
        ImagePipelineConfig config = com.peltebex.luckycat.common.fresco.config.ImagePipelineConfigFactory
                .create(context, OkHttpUtils.getInstance().getOkHttpClient())
                //内存缓存配置
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // The total bytes and the eviction-queue bytes are both capped at
                        // MEMORY_CACHE_SIZE, while entry counts and single-entry size are left
                        // unbounded at Integer.MAX_VALUE.
                        return new MemoryCacheParams(
                                MEMORY_CACHE_SIZE, //内存缓存中总图片的最大大小,以字节为单位。
                                Integer.MAX_VALUE, //内存缓存中图片的最大数量。
                                MEMORY_CACHE_SIZE, //内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                                Integer.MAX_VALUE,// 内存缓存中准备清除的总图片的最大数量。
                                Integer.MAX_VALUE); //内存缓存中单个图片的最大大小。
                    }

                })
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getExternalCacheDir())
                        .setBaseDirectoryName(DISK_CACHE_NAME)
                        .build())
                //这一步才会得到图片管道的配置，如果你想要在其它地方得到配置可以对它进行保存，比如保存在一个类的静态变量中。
                .build();

        // Exceptions from initialization are caught and dropped, so initialize returns normally
        // either way.
        try {
            Fresco.initialize(context, config);
        } catch (Exception e) {

        }

    }
}
