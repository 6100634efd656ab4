package com.valrevik.lockscreen.image;

import android.graphics.Bitmap;

import com.a.a.c.b.h;
import com.a.a.c.d.a.j;
import com.a.a.c.i;
import com.a.a.c.m;
import com.a.a.g.e;
import com.a.a.i_2;

/**
 * 图片请求选项类
 */
public final class ImageRequestOptions extends e implements Cloneable {

    /**
     * @see e#a()
     */
    final public ImageRequestOptions copyOptions() {
        // Every typed method calls the superclass explicitly and casts the result, which throws
        // ClassCastException unless that call returns an ImageRequestOptions.
        return (ImageRequestOptions) super.a();
    }

    /**
     * @see e#d()
     */
    final public ImageRequestOptions withoutAnimation() {
        return (ImageRequestOptions) super.d();
    }

    /**
     * @see e#e()
     */
    final public ImageRequestOptions withoutTransform() {
        return (ImageRequestOptions) super.e();
    }

    /**
     * @see e#f()
     */
    final public ImageRequestOptions onlyFromCache() {
        return (ImageRequestOptions) super.f();
    }

    /**
     * @see e#g()
     */
    final public ImageRequestOptions noHardwareConfig() {
        return (ImageRequestOptions) super.g();
    }

    /**
     * @see e#h()
     */
    final public ImageRequestOptions noMemoryCache() {
        return (ImageRequestOptions) super.h();
    }

    /**
     * @see e#i()
     */
    final public ImageRequestOptions withoutCrossFade() {
        return (ImageRequestOptions) super.i();
    }

    /**
     * @see e#a(float)
     */
    final public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.a(sizeMultiplier);
    }

    /**
     * @see e#a(int)
     */
    final public ImageRequestOptions overrideSize(int size) {
        return (ImageRequestOptions) super.a(size);
    }

    /**
     * @see e#a(int,int)
     */
    final public ImageRequestOptions overrideSize(int width, int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    /**
     * @see e#a(j)
     */
    final public ImageRequestOptions downsample(j downsampleStrategy) {
        return (ImageRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * @see e#a(i, Object)
     */
    final public <T> ImageRequestOptions setOption(i<T> option, T value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    /**
     * @see e#a(e)
     */
    final public ImageRequestOptions applyOptions(e options) {
        return (ImageRequestOptions) super.a(options);
    }

    /**
     * @see e#a(i_2)
     */
    final public ImageRequestOptions setPriority(i_2 priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    /**
     * @see e#b(h)
     */
    final public ImageRequestOptions diskCacheStrategy(h diskCacheStrategy) {
        return (ImageRequestOptions) super.b(diskCacheStrategy);
    }

    /**
     * @see e#b(com.a.a.c.h)
     */
    final public ImageRequestOptions decodeFormat(com.a.a.c.h decodeFormat) {
        return (ImageRequestOptions) super.b(decodeFormat);
    }

    /**
     * @see e#b(m)
     */
    final public ImageRequestOptions transform(m<Bitmap> transformation) {
        return (ImageRequestOptions) super.b(transformation);
    }

    /**
     * @see e#b(Class)
     */
    final public ImageRequestOptions resourceClass(Class<?> resourceClass) {
        return (ImageRequestOptions) super.b(resourceClass);
    }

    /**
     * @see e#a(boolean)
     */
    final public ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.a(skip);
    }

    /**
     * @see e#b(boolean)
     */
    final public ImageRequestOptions toggleFlag(boolean flag) {
        return (ImageRequestOptions) super.b(flag);
    }

    /**
     * These overrides make calls through the base type reach the typed methods. They work only
     * because the typed methods use super; an unqualified call there would loop back here without
     * end.
     */
    @Override
    public e a() {
        return copyOptions();
    }

    @Override
    public e d() {
        return withoutAnimation();
    }

    @Override
    public e e() {
        return withoutTransform();
    }

    @Override
    public e f() {
        return onlyFromCache();
    }

    @Override
    public e g() {
        return noHardwareConfig();
    }

    @Override
    public e h() {
        return noMemoryCache();
    }

    @Override
    public e i() {
        return withoutCrossFade();
    }

    @Override
    public e a(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public e a(int size) {
        return overrideSize(size);
    }

    @Override
    public e a(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public e a(j downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    /**
     * Raw types pass straight to setOption, so a value of the wrong type for the option is not
     * caught here.
     */
    @Override
    public e a(i option, Object value) {
        return setOption(option, value);
    }

    @Override
    public e a(e baseRequestOptions) {
        return applyOptions(baseRequestOptions);
    }

    @Override
    public e a(i_2 priority) {
        return setPriority(priority);
    }

    @Override
    public e b(h diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public e b(com.a.a.c.h decodeFormat) {
        return decodeFormat(decodeFormat);
    }

    /**
     * A raw transformation passes to transform(m<Bitmap>) unchecked.
     */
    @Override
    public e b(m transformation) {
        return transform(transformation);
    }

    @Override
    public e b(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public e a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public e b(boolean flag) {
        return toggleFlag(flag);
    }

    @Override
    public Object clone() {
        // clone and copyOptions return the same kind of copy, so either can be used.
        return copyOptions();
    }
}
