package com.peltebex.luckycat.common.fresco.listener;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * @Description：非动画图片加载监听
 */
public class ImageInfoControllerListener extends BaseControllerListener<ImageInfo> {
}
