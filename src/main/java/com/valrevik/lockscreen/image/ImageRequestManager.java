/*
 * Glide RequestManager whose builders are ImageRequestBuilder instances. as(Class) is redirected
 * to asType, which creates the typed builder. load, asBitmap and asDrawable cast what the base
 * class returns, and setRequestOptions converts whatever options it is given to the subclass
 * before storing them.
 */
package com.valrevik.lockscreen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager的类
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // The casts in load, asBitmap and asDrawable succeed only when the base class builds those
        // builders through as(Class), which lands here.
        return asType(resourceClass);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain RequestOptions are copied into a fresh ImageRequestOptions before being stored, so
        // the stored options are always of the subclass.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(glide,this,resourceClass,context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>)super.asDrawable();
    }
}
