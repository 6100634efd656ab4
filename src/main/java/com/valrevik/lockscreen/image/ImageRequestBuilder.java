/*
 * Glide request builder whose chain methods return ImageRequestBuilder, so a chain of calls keeps
 * the typed builder. Load, apply and listener calls defer to the base class and cast its result.
 * Option calls such as placeholder or transform work on the builder's requestOptions field: they
 * make sure it holds an ImageRequestOptions, apply the change through that class's typed methods,
 * store the result back and return this builder.
 */
package com.valrevik.lockscreen.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link com.bumptech.glide.RequestBuilder} 的子类
 */
public class ImageRequestBuilder<TranscodeType>extends RequestBuilder<TranscodeType>implements Cloneable {
    /**
     * Package-private, so only code in this package, such as ImageRequestManager.asType, can
     * create one.
     */
    ImageRequestBuilder(Glide glide,RequestManager requestManager,Class<TranscodeType> transcodeClass,Context context){
        super(glide,requestManager,transcodeClass,context);
    }

    @Override
    public RequestBuilder clone() {
        return copy();
    }

    public ImageRequestBuilder<TranscodeType> copy() {
        // Must call super.clone rather than clone, because clone calls copy and would recurse. The
        // cast holds as long as the base clone keeps the runtime class.
        return (ImageRequestBuilder<TranscodeType>)super.clone();
    }

    public ImageRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        // Delegates to the base apply and casts the returned builder; the cast throws
        // ClassCastException if the base returns a builder of another class.
        return (ImageRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>)super.listener(requestListener);
    }

    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // Uses the same cast as apply. load(String) and load(Integer) are separate overloads so
        // those argument types also get the typed builder back rather than the base one.
        return (ImageRequestBuilder<TranscodeType>)super.load(model);
    }

    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>)super.load(string);
    }

    public ImageRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.load(resourceId);
    }

    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // Example: on a builder whose options are a plain RequestOptions, the first
        // placeholder(id) copies them into a new ImageRequestOptions and sets the placeholder
        // there. A following transform(...) then finds an ImageRequestOptions and takes the first
        // branch.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions())
                    .placeholder(resourceId);
        } else {
            requestOptions = new ImageRequestOptions()
                    .applyOptions(requestOptions)
                    .placeholder( resourceId);
        }
        return this;
    }

    /**
     * When requestOptions is not yet an ImageRequestOptions, it is first copied into a new one so the typed
     * methods can be used; after that, later calls take the first branch. The returned options
     * must be stored back into requestOptions, or the change is lost.
     */
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions())
                    .diskCacheStrategy( strategy);
        } else {
            requestOptions = new ImageRequestOptions()
                    .applyOptions(requestOptions)
                    .diskCacheStrategy(strategy);
        }
        return this;
    }

    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transform) {
        // Takes a Bitmap transformation such as CircleCropTransformation. dontTransform below
        // removes transformations through withoutTransform.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions())
                    .transform( transform);
        } else {
            requestOptions = new ImageRequestOptions()
                    .applyOptions(requestOptions)
                    .transform(transform);
        }
        return this;
    }

    public ImageRequestBuilder<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions())
                    .withoutTransform();
        } else {
            requestOptions = new ImageRequestOptions()
                    .applyOptions(requestOptions)
                    .withoutTransform();
        }
        return this;
    }


    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        // Passes the flag straight to ImageRequestOptions.useAnimationPool; the builder keeps no
        // other record of it.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions())
                    .useAnimationPool(useAnimationPool);
        } else {
            requestOptions = new ImageRequestOptions()
                    .applyOptions(requestOptions)
                    .useAnimationPool(useAnimationPool);
        }
        return this;
    }
}
