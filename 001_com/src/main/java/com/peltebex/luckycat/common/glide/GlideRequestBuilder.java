/*
 * Typed request builder that subclasses j and exposes readable, chainable methods for loading a
 * model and setting request options. Each single-letter override of j forwards to a named method,
 * and each named loading or thumbnail method calls the matching super method and casts the result
 * back to GlideRequestBuilder<TranscodeType>. Option setters share one pattern. Each one gets a
 * GlideRequestOptions, reusing the value of a() if it already is one and otherwise building one
 * seeded from field b. It applies one setting, stores the result in b and returns this, so calls
 * chain and build up on the same builder.
 */
package com.peltebex.luckycat.common.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c.g;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends j
        implements Cloneable {

    /**
     * Package-private, like the constructor below, so only code in this package creates these
     * builders; it passes its four arguments unchanged to the matching constructor of j.
     */
    GlideRequestBuilder(com.bumptech.glide.e glide, k requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Creates a builder with another transcode class from an existing j; fileRequest uses it with
     * File.class and this builder.
     */
    GlideRequestBuilder(
            Class<TranscodeType> transcodeClass,
            j o) {
        super(transcodeClass, o);
    }

    /**
     * Every single-letter override in this class forwards to a named method, and that named method
     * calls super, not this. If a named method called the overridden single-letter name on this,
     * the two would call each other until the stack overflows.
     */
    @Override
    public j a(g options) {
        return apply(options);
    }

    @Override
    public j a(l transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    public j a(
            j... thumbnails) {
        return thumbnail(thumbnails);
    }

    @Override
    public j a(j thumbnailRequest) {
        return thumbnail(thumbnailRequest);
    }

    @Override
    public j a(float sizeMultiplier) {
        return thumbnail(sizeMultiplier);
    }

    @Override
    public j a(
            com.bumptech.glide.c.f requestListener) {
        return listener(requestListener);
    }

    /**
     * The Object-returning a overloads and the j-returning b overloads all end in the load
     * overload with the same parameter type, which calls super.b. Whichever name a caller uses,
     * each model type takes a single path into j.
     */
    @Override
    public Object a(Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    public Object a(Object model) {
        return load(model);
    }

    @Override
    public Object a(String string) {
        return load(string);
    }

    @Override
    public Object a(Uri uri) {
        return load(uri);
    }

    @Override
    public Object a(File file) {
        return load(file);
    }

    @Override
    public Object a(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @Deprecated
    public Object a(URL url) {
        return load(url);
    }

    @Override
    public Object a(byte[] model) {
        return load(model);
    }

    @Override
    public Object a(Drawable drawable) {
        return load(drawable);
    }

    @Override
    public j b(Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    public j b(Drawable drawable) {
        return load(drawable);
    }

    @Override
    public j b(Uri uri) {
        return load(uri);
    }

    /**
     * Unlike a(f), which goes through listener to super.a, this goes through addListener to
     * super.b, so the two names reach different base methods.
     */
    @Override
    public j b(com.bumptech.glide.c.f requestListener) {
        return addListener(requestListener);
    }

    /**
     * Likewise a(j) reaches super.a through thumbnail, while this reaches super.b through
     * addThumbnail.
     */
    @Override
    public j b(j thumbnailRequest) {
        return addThumbnail(thumbnailRequest);
    }

    @Override
    public j b(File file) {
        return load(file);
    }

    @Override
    public j b(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    public j b(Object model) {
        return load(model);
    }

    @Override
    public j b(String string) {
        return load(string);
    }

    @Override
    @Deprecated
    public j b(URL url) {
        return load(url);
    }

    @Override
    public j b(byte[] model) {
        return load(model);
    }

    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        // This is the setter pattern every option method below uses. If a() returns a
        // GlideRequestOptions, that object takes the change; otherwise a new GlideRequestOptions
        // first copies b through applyOptions. Example: on a builder whose a() returns options
        // that are not a GlideRequestOptions, theme(t) copies b, applies t and stores the copy in
        // b. If a() then returns that GlideRequestOptions, the next setter changes it without
        // copying again. The result always lands in b and the method returns this, so calls chain.
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyTheme(theme);
        return this;
    }

    /**
     * Override of j's no-argument b(), forwarding to cloneRequest so both names produce the copy
     * from super.b().
     */
    @Override
    public j b() {
        return cloneRequest();
    }

    /**
     * The resource-id placeholder reaches applyPlaceholderId; the Drawable overload further down
     * reaches applyPlaceholder.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyPlaceholderId(resourceId);
        return this;
    }

    /**
     * frameTimeMicros is passed as given to applyFrameTime; no unit conversion happens here.
     */
    public GlideRequestBuilder<TranscodeType> frameTime(
            long frameTimeMicros) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyFrameTime(frameTimeMicros);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyEncodeFormat(format);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyPriority(priority);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> decodeFormat(DecodeFormat format) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyDecodeFormat(format);
        return this;
    }

    /**
     * diskCache takes a load.c and diskCacheStrategy below takes an engine.i. The parameter type
     * alone decides which GlideRequestOptions method, and so which super.b overload, receives the
     * value.
     */
    public GlideRequestBuilder<TranscodeType> diskCache(com.bumptech.glide.load.c diskCacheStrategy) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyDiskCache(diskCacheStrategy);
        return this;
    }

    /**
     * T binds value to the option's type at compile time only; at runtime both arguments go to
     * applySet as they are.
     */
    public <T> GlideRequestBuilder<TranscodeType> set(com.bumptech.glide.load.e<T> option,
            T value) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applySet(option, value);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(i strategy) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyDiskCacheStrategy(strategy);
        return this;
    }

    /**
     * Bitmap-only transformation via applyTransform; transform(Class, i) below works for any
     * resource class via applyTransformFor.
     */
    public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.i<Bitmap> transformation) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyTransform(transformation);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> downsample(
            DownsampleStrategy strategy) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyDownsample(strategy);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(
            Class<?> resourceClass) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyResourceClass(resourceClass);
        return this;
    }

    public <T> GlideRequestBuilder<TranscodeType> transform(Class<T> resourceClass,
            com.bumptech.glide.load.i<T> transformation) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyTransformFor(resourceClass, transformation);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyUseAnimationPool(useAnimationPool);
        return this;
    }

    /**
     * The array goes to applyTransforms as one argument, so a call with no transformations passes
     * an empty array.
     */
    public GlideRequestBuilder<TranscodeType> transforms(
            com.bumptech.glide.load.i<Bitmap>... transformations) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyTransforms(transformations);
        return this;
    }

    /**
     * At runtime the cast checks only the raw class: it throws ClassCastException if super.b()
     * returns something other than a GlideRequestBuilder, and the TranscodeType argument is never
     * checked. Every casting method below relies on the same.
     */
    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    public GlideRequestBuilder<TranscodeType> apply(g options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> transition(
            l<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(
            j<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbnailRequest);
    }

    @SafeVarargs
    public final GlideRequestBuilder<TranscodeType> thumbnail(
            j<TranscodeType>... thumbnails) {
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbnails);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(
            float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    /**
     * Wraps this builder in a File-typed one through the two-argument constructor, then passes
     * field a to apply, which reaches super.a(g); e() is the override that calls it.
     */
    protected GlideRequestBuilder<File> fileRequest() {
        return new GlideRequestBuilder<>(File.class, this).apply(a);
    }

    /**
     * listener reaches super.a with the listener, while addListener below reaches super.b; a(f)
     * and b(f) map onto these two in the same way.
     */
    public GlideRequestBuilder<TranscodeType> listener(
            com.bumptech.glide.c.f<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> addListener(
            com.bumptech.glide.c.f<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    /**
     * Stores the multiplier in the options held in b, unlike thumbnail(float) above, which reaches
     * super.a(float) directly.
     */
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(
            float sizeMultiplier) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applySizeMultiplier(sizeMultiplier);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> addThumbnail(
            j<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.b(thumbnailRequest);
    }

    /**
     * error(int) reaches applyError and base g(int), while errorId(int) further down reaches
     * applyErrorId and base k(int); the two integer setters take different paths.
     */
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyError(resourceId);
        return this;
    }

    /**
     * Each of the eight crop and fit methods here calls the same-named no-argument method of
     * GlideRequestOptions, which casts the result of one base method from l through s.
     */
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).optionalCenterCrop();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).centerCrop();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).optionalCenterInside();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).centerInside();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).optionalFitCenter();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).fitCenter();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).optionalCircleCrop();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).circleCrop();
        return this;
    }

    /**
     * Override of j's e(), returning the File-typed builder from fileRequest.
     */
    @Override
    protected j e() {
        return fileRequest();
    }

    /**
     * The integer fallback reaches applyFallbackId; the Drawable overload below reaches
     * applyFallback.
     */
    public GlideRequestBuilder<TranscodeType> fallback(int resourceId) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyFallbackId(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).dontAnimate();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontTransform() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).dontTransform();
        return this;
    }

    /**
     * lockOptions runs on the options object, and its result replaces b like any other setter; the
     * builder itself is still returned.
     */
    public GlideRequestBuilder<TranscodeType> lockOptions() {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).lockOptions();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> timeout(int value) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyTimeout(value);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyFallback(drawable);
        return this;
    }

    /**
     * thumbnailSize reaches applyThumbnailSize and then base j(int), a path separate from
     * sizeMultiplier and thumbnail(float).
     */
    public GlideRequestBuilder<TranscodeType> thumbnailSize(int size) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyThumbnailSize(size);
        return this;
    }

    /**
     * Both dimensions are passed together to applyOverride, which reaches base b(int, int).
     */
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyOverride(width, height);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> errorId(int resourceId) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyErrorId(resourceId);
        return this;
    }

    /**
     * Takes a flag and reaches applyDisallowHardwareConfig(boolean), base d(boolean). The
     * no-argument disallowHardwareConfig of GlideRequestOptions reaches another base method, v(),
     * and is not used here.
     */
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig(boolean flag) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyDisallowHardwareConfig(flag);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyErrorDrawable(drawable);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyPlaceholder(drawable);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyOnlyRetrieveFromCache(flag);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalTransform(
            com.bumptech.glide.load.i<Bitmap> transformation) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyOptionalTransform(transformation);
        return this;
    }

    /**
     * transformFor reaches applyOptionFor and base b(Class, i), while transform(Class, i) above
     * reaches applyTransformFor and base a(Class, i); the names look alike but the base methods
     * differ.
     */
    public <T> GlideRequestBuilder<TranscodeType> transformFor(Class<T> resourceClass,
            com.bumptech.glide.load.i<T> transformation) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applyOptionFor(resourceClass, transformation);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        b = (a() instanceof GlideRequestOptions
                ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOptions(b)).applySkipMemoryCache(skip);
        return this;
    }

    /**
     * Overload resolution picks each load method from the declared argument type at the call site,
     * so a null literal needs a cast to choose one. Each overload calls super.b with that same
     * static type.
     */
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.b(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.b(string);
    }

    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.b(uri);
    }

    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.b(file);
    }

    /**
     * Deprecated, as are the a(URL) and b(URL) overrides that call it.
     */
    @Deprecated
    public GlideRequestBuilder<TranscodeType> load(URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.b(url);
    }

    public GlideRequestBuilder<TranscodeType> load(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.b(model);
    }

    public GlideRequestBuilder<TranscodeType> load(Drawable bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.b(bitmap);
    }

    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.b(bitmap);
    }

    /**
     * Declares CloneNotSupportedException to match Object.clone, but the body calls cloneRequest,
     * which declares no checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }
}
