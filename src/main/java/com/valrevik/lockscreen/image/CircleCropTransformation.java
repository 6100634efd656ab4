/*
 * Glide bitmap transformation that cuts the centre square out of an image and draws it as an
 * anti-aliased circle with a stroked ring on top. transform ignores the requested output size and
 * hands everything to circleCrop. circleCrop reuses a bitmap from Glide's pool when one of the
 * right size is available and otherwise creates a new one.
 */
package com.valrevik.lockscreen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    private int sampleSize;
    private float borderWidth;
    private Paint borderPaint;

    public CircleCropTransformation(Context context, int sampleSize, float borderWidth, int borderColor) {
        this.sampleSize = sampleSize;
        this.borderWidth = borderWidth;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The side is the shorter edge minus half the border, truncated, and x and y centre the
        // square. Example: a 100x80 source with borderWidth 4 gives size (int)(80 - 2) = 78, x =
        // 11 and y = 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared,BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The ring is drawn at radius r - borderWidth/2 so the stroke, which is centred on that
        // line, ends at the bitmap edge. With size 78 and border 4, r = 39 and the ring radius is
        // 37.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null)
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
