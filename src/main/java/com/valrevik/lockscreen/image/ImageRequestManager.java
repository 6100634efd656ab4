package com.valrevik.lockscreen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

/**
 * RequestManager的类
 */
public class ImageRequestManager extends l {

    public ImageRequestManager(e_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public k a(Class resourceClass) {
        // Routed to asType so builders requested by resource class come out as
        // ImageRequestBuilder. The casts in load, asBitmap and asDrawable depend on this.
        return asType(resourceClass);
    }

    @Override
    public k a(Object model) {
        return load(model);
    }

    @Override
    protected void a(e requestOptions) {
        // Anything that is not already an ImageRequestOptions is wrapped in one through
        // applyOptions. Options passing through here always reach super as that type, which lets
        // the casts in ImageRequestBuilder hold.
        if (requestOptions instanceof ImageRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageRequestOptions().applyOptions(requestOptions));
        }
    }

    public ImageRequestBuilder<Drawable> load(Object model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(a,this,resourceClass,b);
    }

    @Override
    public k f() {
        return asBitmap();
    }

    @Override
    public k g() {
        return asDrawable();
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>)super.f();
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>)super.g();
    }
}
