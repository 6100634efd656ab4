package com.valrevik.lockscreen.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.c.b.h;
import com.a.a.c.m;
import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

/**
 * {@link com.a.a.k} 的子类
 */
public class ImageRequestBuilder<TranscodeType>extends k<TranscodeType>implements Cloneable {
    /**
     * Package-private, so only classes in this package, such as ImageRequestManager.asType, create
     * builders.
     */
    ImageRequestBuilder(e_2 glide,l requestManager,Class<TranscodeType> transcodeClass,Context context){
        super(glide,requestManager,transcodeClass,context);
    }

    /**
     * Like the overrides in ImageRequestOptions, each base-type override forwards to a typed
     * method that calls super. Calling the unqualified name there would recurse.
     */
    @Override
    public k b() {
        return copy();
    }

    public ImageRequestBuilder<TranscodeType> copy() {
        // The cast throws ClassCastException unless the superclass copy keeps this class.
        return (ImageRequestBuilder<TranscodeType>)super.b();
    }

    @Override
    public k a(e requestOptions) {
        return apply(requestOptions);
    }

    public ImageRequestBuilder<TranscodeType> apply(e requestOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.a(requestOptions);
    }

    @Override
    public k a(com.a.a.g.d transitionOptions) {
        return transition(transitionOptions);
    }

    public ImageRequestBuilder<TranscodeType> transition(com.a.a.g.d<TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.a(transitionOptions);
    }

    @Override
    public k a(Object model) {
        // Forwards to load(Object). The String and Integer overrides below pick their own load
        // overload by argument type.
        return load(model);
    }

    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (ImageRequestBuilder<TranscodeType>)super.a(model);
    }

    @Override
    public k a(String string) {
        return load(string);
    }

    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>)super.a(string);
    }

    @Override
    public k a(Integer resourceId) {
        return load(resourceId);
    }

    public ImageRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.a(resourceId);
    }

    @Override
    public Object clone() {
        return copy();
    }

    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a())
                    .overrideSize(resourceId);
        } else {
            b = new ImageRequestOptions()
                    .applyOptions(b)
                    .overrideSize( resourceId);
        }
        return this;
    }

    /**
     * When b is not yet an ImageRequestOptions, it is first copied into a new one so the typed
     * methods can be used; after that, later calls take the first branch. The returned options
     * must be stored back into b, or the change is lost.
     */
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(h strategy) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a())
                    .diskCacheStrategy( strategy);
        } else {
            b = new ImageRequestOptions()
                    .applyOptions(b)
                    .diskCacheStrategy(strategy);
        }
        return this;
    }

    public ImageRequestBuilder<TranscodeType> transform(m<Bitmap> transform) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a())
                    .transform( transform);
        } else {
            b = new ImageRequestOptions()
                    .applyOptions(b)
                    .transform(transform);
        }
        return this;
    }

    public ImageRequestBuilder<TranscodeType> dontTransition() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a())
                    .withoutTransform();
        } else {
            b = new ImageRequestOptions()
                    .applyOptions(b)
                    .withoutTransform();
        }
        return this;
    }


    public ImageRequestBuilder<TranscodeType> useAnimation(boolean useAnimation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a())
                    .toggleFlag(useAnimation);
        } else {
            b = new ImageRequestOptions()
                    .applyOptions(b)
                    .toggleFlag(useAnimation);
        }
        return this;
    }
}
