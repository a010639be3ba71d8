/*
 * Typed request options that subclass g and expose named, chainable setters. Each single-letter
 * override of g forwards to a named method. The named method calls the matching super method and
 * casts the result back to GlideRequestOptions, so both spellings share one path into g. Most
 * static factories start from a new instance and apply one setting. Six of them instead return a
 * shared instance built once with one fixed setting and finished with autoClone.
 * GlideRequestBuilder uses applyOptions to seed a new instance from existing options before
 * changing it.
 */
package com.peltebex.luckycat.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c.g;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class GlideRequestOptions extends g implements Cloneable {

    // Shared instances, created on first use
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions centerInsideOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions circleCropOptions;
    private static GlideRequestOptions dontAnimateOptions;
    private static GlideRequestOptions dontTransformOptions;

    /**
     * The first call builds and stores the instance, and every later call returns that same
     * object, so a caller that needs its own copy to change can take one with cloneRequestOptions.
     */
    public static GlideRequestOptions fitCenterOptions() {
        if (fitCenterOptions == null) {
            // The stored value is whatever autoClone returns after fitCenter, not necessarily the
            // object new created; the other five cached factories follow the same order.
            fitCenterOptions = new GlideRequestOptions().fitCenter()
                    .autoClone();
        }
        return fitCenterOptions;
    }

    public static GlideRequestOptions centerInsideOptions() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions().centerInside()
                    .autoClone();
        }
        return centerInsideOptions;
    }

    public static GlideRequestOptions centerCropOptions() {
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().centerCrop()
                    .autoClone();
        }
        return centerCropOptions;
    }

    public static GlideRequestOptions circleCropOptions() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions().circleCrop()
                    .autoClone();
        }
        return circleCropOptions;
    }

    public static GlideRequestOptions dontAnimateOptions() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new GlideRequestOptions().dontAnimate()
                    .autoClone();
        }
        return dontAnimateOptions;
    }

    public static GlideRequestOptions dontTransformOptions() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideRequestOptions().dontTransform()
                    .autoClone();
        }
        return dontTransformOptions;
    }

    /**
     * From here on each factory creates a new instance on every call and applies one setting to
     * it, so nothing is shared between callers.
     */
    public static GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return new GlideRequestOptions().applySizeMultiplier(sizeMultiplier);
    }

    public static GlideRequestOptions override(int width, int height) {
        return new GlideRequestOptions().applyOverride(width, height);
    }

    public static GlideRequestOptions frameTime(long frameTimeMicros) {
        return new GlideRequestOptions().applyFrameTime(frameTimeMicros);
    }

    public static GlideRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return new GlideRequestOptions().applyEncodeFormat(format);
    }

    public static GlideRequestOptions priority(Priority priority) {
        return new GlideRequestOptions().applyPriority(priority);
    }

    public static GlideRequestOptions decodeFormat(DecodeFormat format) {
        return new GlideRequestOptions().applyDecodeFormat(format);
    }

    /**
     * diskCache takes a load.c and diskCacheStrategy below takes an engine.i; they reach different
     * super.b overloads through applyDiskCache and applyDiskCacheStrategy.
     */
    public static GlideRequestOptions diskCache(com.bumptech.glide.load.c diskCacheStrategy) {
        return new GlideRequestOptions().applyDiskCache(diskCacheStrategy);
    }

    public static <T> GlideRequestOptions set(com.bumptech.glide.load.e<T> option,
            T value) {
        return new GlideRequestOptions().applySet(option, value);
    }

    public static GlideRequestOptions diskCacheStrategy(i strategy) {
        return new GlideRequestOptions().applyDiskCacheStrategy(strategy);
    }

    public static GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return new GlideRequestOptions().applyDownsample(strategy);
    }

    public static GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return new GlideRequestOptions().applyResourceClass(resourceClass);
    }

    public static GlideRequestOptions transform(com.bumptech.glide.load.i<Bitmap> transform) {
        return new GlideRequestOptions().applyTransform(transform);
    }

    /**
     * placeholder takes a Drawable through applyPlaceholder, while placeholderId below takes a
     * resource id through applyPlaceholderId.
     */
    public static GlideRequestOptions placeholder(Drawable placeholdeDrawable) {
        return new GlideRequestOptions().applyPlaceholder(placeholdeDrawable);
    }

    public static GlideRequestOptions useAnimationPool(boolean flag) {
        return new GlideRequestOptions().applyUseAnimationPool(flag);
    }

    /**
     * fallback takes a Drawable through applyFallback and reaches base e(Drawable); fallbackId
     * below takes a resource id and reaches base h(int).
     */
    public static GlideRequestOptions fallback(Drawable errorDrawable) {
        return new GlideRequestOptions().applyFallback(errorDrawable);
    }

    public static GlideRequestOptions placeholderId(int resourceId) {
        return new GlideRequestOptions().applyPlaceholderId(resourceId);
    }

    public static GlideRequestOptions fallbackId(int errorResourceId) {
        return new GlideRequestOptions().applyFallbackId(errorResourceId);
    }

    public static GlideRequestOptions timeout(int value) {
        return new GlideRequestOptions().applyTimeout(value);
    }

    /**
     * errorId reaches base k(int) through applyErrorId; GlideRequestBuilder.error(int) uses
     * applyError and base g(int) instead.
     */
    public static GlideRequestOptions errorId(int res) {
        return new GlideRequestOptions().applyErrorId(res);
    }

    public static GlideRequestOptions thumbnailSize(int size) {
        return new GlideRequestOptions().applyThumbnailSize(size);
    }

    /**
     * Every single-letter override forwards to a named method that calls super. If a named method
     * called the overridden name on this instead, the pair would recurse until the stack
     * overflows.
     */
    @Override
    public g a(Resources.Theme theme) {
        return applyTheme(theme);
    }

    @Override
    public g a(g options) {
        return applyOptions(options);
    }

    /**
     * The raw Class and transformation types match the base signature, so the call into the
     * generic applyTransformFor is unchecked and their types are not matched at compile time.
     */
    @Override
    public g a(Class resourceClass,
            com.bumptech.glide.load.i transformation) {
        return applyTransformFor(resourceClass, transformation);
    }

    @Override
    public g a(com.bumptech.glide.load.i... transformations) {
        return applyTransforms(transformations);
    }

    /**
     * Copy path shared by clone() and the g() override, both ending in super.g(); the cast throws
     * ClassCastException if that returns another class.
     */
    public final GlideRequestOptions cloneRequestOptions() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions lockOptions() {
        return (GlideRequestOptions) super.k();
    }

    /**
     * Each crop or fit method maps to one no-argument base method: optionalCenterCrop l,
     * centerCrop m, optionalFitCenter n, fitCenter o, optionalCenterInside p, centerInside q,
     * optionalCircleCrop r, circleCrop s.
     */
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.l();
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.m();
    }

    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.n();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.o();
    }

    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.p();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.q();
    }

    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.r();
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.s();
    }

    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.t();
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.u();
    }

    /**
     * No-argument form reaching base v(); applyDisallowHardwareConfig(boolean) is a separate path
     * through base d(boolean).
     */
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.v();
    }

    /**
     * Finishes each cached shared instance above by reaching base w(); the w() override at the end
     * of the class forwards back here.
     */
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.w();
    }

    /**
     * In the b overrides, overload resolution on the parameter type decides which applyX runs and
     * which super.b it reaches. For example, a float goes to applySizeMultiplier, a boolean to
     * applySkipMemoryCache and a long to applyFrameTime. Changing a parameter type in an applyX
     * method could send its value to a different base overload.
     */
    @Override
    public g b(float thumbSizeMultiplier) {
        return applySizeMultiplier(thumbSizeMultiplier);
    }

    @Override
    public g b(int overrideWidth, int overrideHeight) {
        return applyOverride(overrideWidth, overrideHeight);
    }

    @Override
    public g b(long value) {
        return applyFrameTime(value);
    }

    @Override
    public g b(Bitmap.CompressFormat compressFormat) {
        return applyEncodeFormat(compressFormat);
    }

    @Override
    public g b(Priority priority) {
        return applyPriority(priority);
    }

    @Override
    public g b(DecodeFormat format) {
        return applyDecodeFormat(format);
    }

    @Override
    public g b(com.bumptech.glide.load.c value) {
        return applyDiskCache(value);
    }

    /**
     * The raw option and Object value reach the generic applySet unchecked, so their types are not
     * matched at compile time.
     */
    @Override
    public g b(com.bumptech.glide.load.e option, Object value) {
        return applySet(option, value);
    }

    @Override
    public g b(i diskCacheStrategy) {
        return applyDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public g b(com.bumptech.glide.load.i transformation) {
        return applyTransform(transformation);
    }

    @Override
    public g b(DownsampleStrategy strategy) {
        return applyDownsample(strategy);
    }

    @Override
    public g b(Class resourceClass) {
        return applyResourceClass(resourceClass);
    }

    @Override
    public g b(Class resourceClass,
            com.bumptech.glide.load.i transformation) {
        return applyOptionFor(resourceClass, transformation);
    }

    @Override
    public g b(boolean flag) {
        return applySkipMemoryCache(flag);
    }

    public final GlideRequestOptions applyTheme(Resources.Theme theme) {
        return (GlideRequestOptions) super.a(theme);
    }

    /**
     * GlideRequestBuilder calls this on a new instance to copy the builder's existing options
     * before one setter changes them.
     */
    public final GlideRequestOptions applyOptions(g options) {
        return (GlideRequestOptions) super.a(options);
    }

    @SafeVarargs
    public final GlideRequestOptions applyTransforms(com.bumptech.glide.load.i<Bitmap>... transforms) {
        return (GlideRequestOptions) super.a(transforms);
    }

    /**
     * The c overrides route a Drawable to applyPlaceholder, a transformation to
     * applyOptionalTransform and a boolean to applyOnlyRetrieveFromCache, each reaching the base c
     * overload of the same type.
     */
    @Override
    public g c(Drawable drawable) {
        return applyPlaceholder(drawable);
    }

    @Override
    public g c(com.bumptech.glide.load.i transformation) {
        return applyOptionalTransform(transformation);
    }

    @Override
    public g c(boolean flag) {
        return applyOnlyRetrieveFromCache(flag);
    }

    public final <T> GlideRequestOptions applyTransformFor(Class<T> resourceClass,
            com.bumptech.glide.load.i<T> transformation) {
        return (GlideRequestOptions) super.a(resourceClass, transformation);
    }

    /**
     * Declares CloneNotSupportedException to match Object.clone, though cloneRequestOptions
     * declares no checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequestOptions();
    }

    /**
     * The d overrides send a Drawable to applyErrorDrawable and a boolean to
     * applyDisallowHardwareConfig.
     */
    @Override
    public g d(Drawable drawable) {
        return applyErrorDrawable(drawable);
    }

    @Override
    public g d(boolean flag) {
        return applyDisallowHardwareConfig(flag);
    }

    public final GlideRequestOptions applySizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    public final GlideRequestOptions applyOverride(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.b(overrideWidth, overrideHeight);
    }

    public final GlideRequestOptions applyFrameTime(long value) {
        return (GlideRequestOptions) super.b(value);
    }

    public final GlideRequestOptions applyEncodeFormat(Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.b(compressFormat);
    }

    public final GlideRequestOptions applyPriority(Priority priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    public final GlideRequestOptions applyDecodeFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.b(format);
    }

    public final GlideRequestOptions applyDiskCache(com.bumptech.glide.load.c value) {
        return (GlideRequestOptions) super.b(value);
    }

    public final <T> GlideRequestOptions applySet(com.bumptech.glide.load.e<T> option,
            T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    public final GlideRequestOptions applyDiskCacheStrategy(i strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions applyDownsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions applyResourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    /**
     * applyOptionFor reaches base b(Class, i), whereas applyTransformFor above reaches base
     * a(Class, i); GlideRequestBuilder.transformFor uses this one and transform(Class, i) uses the
     * other.
     */
    public final <T> GlideRequestOptions applyOptionFor(Class<T> resourceClass, com.bumptech.glide.load.i<T> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
    }

    /**
     * The e overrides send a Drawable to applyFallback and a boolean to applyUseAnimationPool.
     */
    @Override
    public g e(Drawable drawable) {
        return applyFallback(drawable);
    }

    @Override
    public g e(boolean flag) {
        return applyUseAnimationPool(flag);
    }

    public final GlideRequestOptions applyTransform(com.bumptech.glide.load.i<Bitmap> transform) {
        return (GlideRequestOptions) super.b(transform);
    }

    /**
     * The int overrides f through k map as follows: f to applyPlaceholderId, g to applyError, h to
     * applyFallbackId, i to applyTimeout, j to applyThumbnailSize, k to applyErrorId.
     */
    @Override
    public g f(int resourceId) {
        return applyPlaceholderId(resourceId);
    }

    public final GlideRequestOptions applyOptionalTransform(com.bumptech.glide.load.i<Bitmap> transform) {
        return (GlideRequestOptions) super.c(transform);
    }

    /**
     * g() and g(int) are distinct overloads: the no-argument one copies through
     * cloneRequestOptions, and the int one forwards the id to applyError.
     */
    @Override
    public g g() {
        return cloneRequestOptions();
    }

    @Override
    public g g(int resourceId) {
        return applyError(resourceId);
    }

    public final GlideRequestOptions applySkipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @Override
    public g h(int resourceId) {
        return applyFallbackId(resourceId);
    }

    public final GlideRequestOptions applyPlaceholder(Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    public final GlideRequestOptions applyOnlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.c(flag);
    }

    @Override
    public g i(int value) {
        return applyTimeout(value);
    }

    public final GlideRequestOptions applyErrorDrawable(Drawable drawable) {
        return (GlideRequestOptions) super.d(drawable);
    }

    public final GlideRequestOptions applyDisallowHardwareConfig(boolean flag) {
        return (GlideRequestOptions) super.d(flag);
    }

    @Override
    public g j(int size) {
        return applyThumbnailSize(size);
    }

    public final GlideRequestOptions applyFallback(Drawable drawable) {
        return (GlideRequestOptions) super.e(drawable);
    }

    public final GlideRequestOptions applyUseAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.e(flag);
    }

    /**
     * k() forwards to lockOptions while k(int) below forwards to applyErrorId; only the parameter
     * list tells them apart.
     */
    @Override
    public g k() {
        return lockOptions();
    }

    @Override
    public g k(int resourceId) {
        return applyErrorId(resourceId);
    }

    @Override
    public g l() {
        return optionalCenterCrop();
    }

    @Override
    public g m() {
        return centerCrop();
    }

    @Override
    public g n() {
        return optionalFitCenter();
    }

    @Override
    public g o() {
        return fitCenter();
    }

    @Override
    public g p() {
        return optionalCenterInside();
    }

    @Override
    public g q() {
        return centerInside();
    }

    public final GlideRequestOptions applyPlaceholderId(int resourceId) {
        return (GlideRequestOptions) super.f(resourceId);
    }

    @Override
    public g r() {
        return optionalCircleCrop();
    }

    public final GlideRequestOptions applyError(int resourceId) {
        return (GlideRequestOptions) super.g(resourceId);
    }

    @Override
    public g s() {
        return circleCrop();
    }

    public final GlideRequestOptions applyFallbackId(int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    @Override
    public g t() {
        return dontAnimate();
    }

    public final GlideRequestOptions applyTimeout(int value) {
        return (GlideRequestOptions) super.i(value);
    }

    @Override
    public g u() {
        return dontTransform();
    }

    /**
     * Reaches base j(int), a different path from applySizeMultiplier, which reaches base b(float).
     */
    public final GlideRequestOptions applyThumbnailSize(int size) {
        return (GlideRequestOptions) super.j(size);
    }

    @Override
    public g v() {
        return disallowHardwareConfig();
    }

    public final GlideRequestOptions applyErrorId(int res) {
        return (GlideRequestOptions) super.k(res);
    }

    /**
     * w() forwards to autoClone, which calls super.w(); the cached factories at the top call
     * autoClone directly.
     */
    @Override
    public g w() {
        return autoClone();
    }
}
