/*
 * Static entry points that get Glide's request manager for a context, activity or fragment and
 * cast it to ImageRequestManager. If Glide returns any other kind of RequestManager, the cast
 * throws ClassCastException.
 */
package com.valrevik.lockscreen.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * 图片加载类
 */
public final class ImageLoader {

    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager with(FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
}
