/*
 * Glide RequestOptions subclass whose own option methods return ImageRequestOptions. Each typed
 * method calls the base method through super and casts the result. The base methods clone,
 * dontAnimate, dontTransform, disallowHardwareConfig, override, set, apply, priority, format and
 * decode are overridden at the end to delegate to their typed versions, so base-class code that
 * calls them still gets this class's behaviour.
 */
package com.valrevik.lockscreen.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片请求选项类
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * @see RequestOptions#clone()
     */
    final public ImageRequestOptions copyOptions() {
        // The cast holds as long as the base clone keeps the runtime class, as Object.clone does.
        return (ImageRequestOptions) super.clone();
    }

    /**
     * @see RequestOptions#dontAnimate()
     */
    final public ImageRequestOptions withoutAnimation() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * @see RequestOptions#dontTransform()
     */
    final public ImageRequestOptions withoutTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    /**
     * @see RequestOptions#onlyRetrieveFromCache(boolean)
     */
    final public ImageRequestOptions onlyFromCache() {
        // Always passes true. Turning cache-only loading off goes through the base
        // onlyRetrieveFromCache(false), which returns the base type.
        return (ImageRequestOptions) super.onlyRetrieveFromCache(true);
    }

    /**
     * @see RequestOptions#disallowHardwareConfig()
     */
    final public ImageRequestOptions noHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    final public ImageRequestOptions noMemoryCache() {
        // Fixed to true, whereas skipMemoryCache further down takes the flag either way.
        return (ImageRequestOptions) super.skipMemoryCache(true);
    }

    /**
     * @see RequestOptions#dontAnimate()
     */
    final public ImageRequestOptions withoutCrossFade() {
        // Calls the same base method as withoutAnimation, so the two give the same options.
        return (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    final public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    final public ImageRequestOptions placeholder(int resourceId) {
        // Has the same name and parameters as the base placeholder(int), so it overrides that
        // method with a narrower return type. The same holds for sizeMultiplier, downsample,
        // diskCacheStrategy, transform, skipMemoryCache and useAnimationPool.
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    /**
     * @see RequestOptions#override(int,int)
     */
    final public ImageRequestOptions overrideSize(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    final public ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    final public <T> ImageRequestOptions setOption(Option<T> option, T value) {
        // The generic T makes the compiler check that value matches the option's type.
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * @see RequestOptions#apply(RequestOptions)
     */
    final public ImageRequestOptions applyOptions(RequestOptions options) {
        // Merges another options object into this one through the base apply. ImageRequestBuilder
        // and ImageRequestManager use it to turn a plain RequestOptions into an
        // ImageRequestOptions.
        return (ImageRequestOptions) super.apply(options);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    final public ImageRequestOptions setPriority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    final public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * @see RequestOptions#format(DecodeFormat)
     */
    final public ImageRequestOptions decodeFormat(DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    /**
     * @see RequestOptions#transform(Transformation)
     */
    final public ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        // Accepts only Bitmap transformations, such as CircleCropTransformation.
        return (ImageRequestOptions) super.transform(transformation);
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    final public ImageRequestOptions resourceClass(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    final public ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * @see RequestOptions#useAnimationPool(boolean)
     */
    final public ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public RequestOptions clone() {
        // Each override below calls a typed method, which then calls super. Calling the override's
        // own name there instead would recurse without end.
        return copyOptions();
    }

    @Override
    public RequestOptions dontAnimate() {
        return withoutAnimation();
    }

    @Override
    public RequestOptions dontTransform() {
        return withoutTransform();
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return noHardwareConfig();
    }

    @Override
    public RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // Raw Option and Object here, so the type match that setOption checks is not checked when
        // base-class code calls set.
        return setOption(option, value);
    }

    @Override
    public RequestOptions apply(RequestOptions baseRequestOptions) {
        return applyOptions(baseRequestOptions);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return decodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        // Maps the base name decode(Class) to resourceClass; for example, decode(Bitmap.class)
        // sets the resource class to Bitmap.
        return resourceClass(resourceClass);
    }
}
