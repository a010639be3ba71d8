/*
 * Turns a typed image reference (resource id, file path, asset path, URL, content path or a ready
 * Uri) into a Fresco request and binds it to a SimpleDraweeView. load and loadWithOptions convert
 * the reference with toUri, then bindUri applies the hierarchy and visibility flag from
 * DisplayOptions. It then either installs a caller-supplied controller, or builds an ImageRequest
 * sized from the options or the view plus a controller around it. The controller's listener from
 * createControllerListener wraps animated images in a LoopCountBackend and relays load callbacks
 * to an optional ImageInfoControllerListener. Wherever options are absent, a default
 * DisplayOptions is created in their place.
 */
package com.peltebex.luckycat.common.fresco;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.fresco.listener.AbstractAnimationListener;
import com.peltebex.luckycat.common.fresco.listener.ImageInfoControllerListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FrescoImageLoader {

    /**
     * Source kinds understood by toUri. Any other value makes toUri return null, and the load is
     * then skipped.
     */
    public static final int TYPE_RES = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_ASSET = 3;
    public static final int TYPE_URL = 4;
    public static final int TYPE_CONTENT = 5;
    public static final int TYPE_URI = 6;

    /**
     * 获取URI
     *
     * @param type  资源类型
     * @param image 资源内容
     * @return 实体uri
     */
    private static Uri toUri(int type, Object image) {
        if (ObjectUtils.isEmpty(image)) {
            return null;
        }
        // value stays null for an unknown type, and for TYPE_URI when image is not a Uri, so both
        // cases end in a null result.
        String value = null;
        if (TYPE_RES == type) {
            value = "res:///" + image;
        } else if (TYPE_FILE == type) {
            value = "file:///" + image;
        } else if (TYPE_ASSET == type) {
            value = "asset:///" + image;
        } else if (TYPE_URL == type) {
            // URLs are parsed unchanged, so they must already carry their own scheme.
            value = String.valueOf(image);
        } else if (TYPE_CONTENT == type) {
            // content协议
            value = "content:///" + image;
        } else if (TYPE_URI == type && image instanceof Uri) {
            // A Uri is returned as-is, without being turned into a string and parsed again.
            return (Uri) image;
        }
        return value == null ? null : Uri.parse(value);
    }

    public static void load(SimpleDraweeView view, @LoaderType int type, Object image) {
        loadWithOptions(view, type, image, null);
    }

    /**
     * Returns without touching the view when ObjectUtils reports the view or the image empty, or
     * when the type yields no Uri; the view keeps whatever it showed before.
     */
    public static void loadWithOptions(SimpleDraweeView view, @LoaderType int type, Object image, DisplayOptions options) {
        if (ObjectUtils.isEmpty(view) || ObjectUtils.isEmpty(image)) {
            return;
        }
        Uri uri = toUri(type, image);
        if (ObjectUtils.isEmpty(uri)) {
            return;
        }
        bindUri(view, uri, options);
    }

    public static void bindUri(SimpleDraweeView view, Uri uri, DisplayOptions options) {
        if (ObjectUtils.isEmpty(view) || ObjectUtils.isEmpty(uri)) {
            return;
        }
        if (ObjectUtils.isEmpty(options)) {
            options = new DisplayOptions();
        }
        // The hierarchy is applied before either controller path below, so both render with it.
        GenericDraweeHierarchy hierarchy = options.getHierarchy();
        if (!ObjectUtils.isEmpty(hierarchy)) {
            view.setHierarchy(hierarchy);
        }
        // Set on every bind; a default DisplayOptions leaves it true.
        view.setLegacyVisibilityHandlingEnabled(options.getLegacyVisibilityHandling());
        //是否使用Controller
        DraweeController controller = options.getController();
        boolean useController = options.isUseController();
        // A ready controller is used only when the flag is also set. In that case no request is
        // built, so the width, height, autoPlay, tap-to-retry, loop count and listeners in these
        // options are not applied.
        if (!ObjectUtils.isEmpty(controller) && useController) {
            view.setController(controller);
            return;
        }
        ImageRequest request = buildImageRequestWithOptions(uri, view, options);
        // Passing the view's current controller lets the builder reuse it rather than always
        // creating a fresh one.
        DraweeController c = buildControllerWithOptions(request, view.getController(), options);
        view.setController(c);
    }

    public static ImageRequest buildImageRequest(Uri uri, SimpleDraweeView view) {
        return buildImageRequestWithOptions(uri, view, null);
    }

    /**
     * view is dereferenced only when the fixed width and height are not both positive, so a null
     * view is acceptable only with both sizes set.
     */
    public static ImageRequest buildImageRequestWithOptions(Uri uri, SimpleDraweeView view, DisplayOptions options) {
        if (ObjectUtils.isEmpty(options)) {
            options = new DisplayOptions();
        }
        int fixWidth = options.getWidth();
        int fixHeight = options.getHeight();
        int width, height;
        // Both fixed sizes must be positive. For example, width 200 with height 0 ignores the 200
        // and falls back to the view's sizes.
        if (fixWidth > 0 && fixHeight > 0) {
            width = fixWidth;
            height = fixHeight;
        } else {
            int _width = 0;
            int _height = 0;
            // Below API 16 the view's laid-out size is used, which is 0 before layout. From API 16
            // the ImageView maximum width and height are read instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                _width = view.getWidth();
                _height = view.getHeight();
            } else {
                _width = view.getMaxWidth();
                _height = view.getMaxHeight();
            }
            width = _width;
            height = _height;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A resize hint is added only when both dimensions are positive; otherwise the request
        // carries none.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Every request built here enables progressive rendering, so progressive images can show
        // partial scans while loading.
        builder.setProgressiveRenderingEnabled(true);
        return builder.build();
    }

    public static DraweeController buildController(ImageRequest request, DraweeController oldController) {
        return buildControllerWithOptions(request, oldController, null);
    }

    public static DraweeController buildControllerWithOptions(ImageRequest request, DraweeController oldController, DisplayOptions options) {
        if (ObjectUtils.isEmpty(options)) {
            options = new DisplayOptions();
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // An empty request leaves the builder without an image request.
        if (!ObjectUtils.isEmpty(request)) {
            builder.setImageRequest(request);
        }
        builder.setAutoPlayAnimations(options.getAutoPlay());
        builder.setTapToRetryEnabled(options.getTapToRetry());
        ControllerListener listener = createControllerListener(options);
        builder.setControllerListener(listener);
        // Lets Fresco reuse the controller already attached to the view.
        builder.setOldController(oldController);
        return builder.build();
    }


    public static ControllerListener<? super ImageInfo> createControllerListener(DisplayOptions options) {
        if (ObjectUtils.isEmpty(options)) {
            options = new DisplayOptions();
        }
        // Negative loop counts are clamped, so -3 becomes 0. All three values are read once here,
        // so later changes to the options do not reach a listener already created.
        final int loopCount = Math.max(0, options.getLoopCount());
        final AnimationListener animationListener = options.getAnimationListener();
        final ImageInfoControllerListener imageListener = options.getImageListener();
        ControllerListener<ImageInfo> base = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Only AnimatedDrawable2 animations get the loop-count wrapper and the animation
                // listener. Static images and other Animatable types go straight to the image
                // listener.
                if (animatable instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 drawable2 = (AnimatedDrawable2) animatable;
                    // Wraps the drawable's current backend, so frames still come from it and only
                    // the reported loop count changes.
                    LoopCountBackend backend = new LoopCountBackend(drawable2.getAnimationBackend(), loopCount);
                    drawable2.setAnimationBackend(backend);
                    //更新动画监听
                    if (!ObjectUtils.isEmpty(animationListener)) {
                        drawable2.setAnimationListener(animationListener);
                    }
                }
                //图片加载完成
                if (!ObjectUtils.isEmpty(imageListener)) {
                    imageListener.onFinalImageSet(id, imageInfo, animatable);
                }
            }

            @Override
            public void onRelease(String id) {
                // This and each callback below runs the base implementation first, then forwards
                // to the image listener if one was given.
                super.onRelease(id);
                if (!ObjectUtils.isEmpty(imageListener)) {
                    imageListener.onRelease(id);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
                if (!ObjectUtils.isEmpty(imageListener)) {
                    imageListener.onIntermediateImageSet(id, imageInfo);
                }
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
                if (!ObjectUtils.isEmpty(imageListener)) {
                    imageListener.onSubmit(id, callerContext);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                if (!ObjectUtils.isEmpty(imageListener)) {
                    imageListener.onFailure(id, throwable);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                if (!ObjectUtils.isEmpty(imageListener)) {
                    imageListener.onIntermediateImageFailed(id, throwable);
                }
            }
        };
        return base;
    }

    /**
     * 配置类
     */
    public static class DisplayOptions {
        //重复次数
        private int loopCount = Integer.MAX_VALUE;
        /**
         * A value of 0 means unset. Only when both width and height are positive do they override
         * the view-derived size.
         */
        private int width;
        private int height;
        private boolean autoPlay;
        private boolean tapToRetry;
        /**
         * Defaults to true and is pushed to the view on every bind.
         */
        private boolean legacyVisibilityHandling = true;
        private AbstractAnimationListener animationListener;
        private ImageInfoControllerListener imageListener;
        private GenericDraweeHierarchy hierarchy;
        /**
         * Consulted only when useController is also true; see bindUri.
         */
        private DraweeController controller;
        private boolean useController;

        /**
         * Delegates to the two-argument constructor, so the default loop count becomes 0 rather
         * than the Integer.MAX_VALUE initializer, and tap-to-retry is off.
         */
        public DisplayOptions() {
            this(0, false);
        }

        public DisplayOptions(int loopCount, boolean tapToRetry) {
            this.loopCount = loopCount;
            this.tapToRetry = tapToRetry;
        }

        public int getLoopCount() {
            return loopCount;
        }

        public DisplayOptions setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public DisplayOptions setHierarchy(GenericDraweeHierarchy hierarchy) {
            this.hierarchy = hierarchy;
            return this;
        }

        public DisplayOptions setAnimationListener(AbstractAnimationListener animationListener) {
            this.animationListener = animationListener;
            return this;
        }

        public DisplayOptions setImageListener(ImageInfoControllerListener imageListener) {
            this.imageListener = imageListener;
            return this;
        }

        /**
         * 自动播放
         */
        public DisplayOptions setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * Both values are stored together, because bindUri needs the flag set and a non-empty
         * controller before it skips building a request.
         */
        public DisplayOptions setController(boolean useController, DraweeController controller) {
            this.useController = useController;
            this.controller = controller;
            return this;
        }

        public int getWidth() {
            return width;
        }

        public DisplayOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        public DisplayOptions setTapToRetry(boolean tapToRetry) {
            this.tapToRetry = tapToRetry;
            return this;
        }

        public int getHeight() {
            return height;
        }

        public DisplayOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        public DisplayOptions setLegacyVisibilityHandling(boolean legacyVisibilityHandling) {
            this.legacyVisibilityHandling = legacyVisibilityHandling;
            return this;
        }

        public boolean getAutoPlay() {
            return autoPlay;
        }

        public boolean getTapToRetry() {
            return tapToRetry;
        }

        public GenericDraweeHierarchy getHierarchy() {
            return hierarchy;
        }

        public ImageInfoControllerListener getImageListener() {
            return imageListener;
        }

        /**
         * Exposed as a plain AnimationListener, though the setter only accepts
         * AbstractAnimationListener subclasses.
         */
        public AnimationListener getAnimationListener() {
            return animationListener;
        }

        public DraweeController getController() {
            return controller;
        }

        public boolean isUseController() {
            return useController;
        }

        public boolean getLegacyVisibilityHandling() {
            return legacyVisibilityHandling;
        }
    }

    /**
     * Kept only in source and declaring no elements, so it places no check on the int values
     * passed to load.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoaderType {
    }
}
