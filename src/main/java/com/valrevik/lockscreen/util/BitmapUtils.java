package com.valrevik.lockscreen.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;

/**
 * A collection of static methods for processing Bitmap data.
 */
public final class BitmapUtils {

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. Drawables with no
     * intrinsic size report -1, and createBitmap then throws.
     */
    public static Bitmap getDrawableBitmap(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), drawableId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales and blurs a Bitmap image.
     *
     * @param src         The source Bitmap.
     * @param scaleFactor The factor applied to both dimensions before blurring.
     * @param radius      The radius (extent) of the blur in pixels.
     * @param recycled    If true, the scaled image is blurred in place instead of a copy.
     * @return A new Bitmap that is scaled and blurred, or null if it failed to be created.
     */
    public static Bitmap scaleAndBlur(Bitmap src,
                                      float scaleFactor,
                                      float radius,
                                      boolean recycled) {
        // Null or zero-sized input returns null rather than throwing.
        if (isInvalid(src)) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(scaleFactor, scaleFactor);
        // The blur runs on this scaled bitmap. A scaleFactor of 0.25 turns 1080x1920 into 270x480.
        Bitmap scale = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas();

        paint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
        canvas.scale(scaleFactor, scaleFactor);
        canvas.drawBitmap(scale, 0, 0, paint);
        // API 17 and above use RenderScript. Older versions use the software stack blur with
        // radius truncated to int, so 2.7 becomes 2. recycled is passed on, so with false the
        // scaled bitmap is copied before blurring.
        return android.os.Build.VERSION.SDK_INT >= 17 ? blurWithRenderScript(scale, radius,
                recycled) : fastBlur(scale, (int) radius, recycled);
    }

    /**
     * Blurs an image using Android's RenderScript framework.
     *
     * @param src      The source image.
     * @param radius   The radius of the blur.
     * @param recycled If true, the source image is blurred in place; otherwise a copy is blurred.
     * @return The blurred image, or null if the source is invalid.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurWithRenderScript(Bitmap src,
                                              float radius,
                                              boolean recycled) {
        // ScriptIntrinsicBlur accepts a radius in (0, 25] and throws otherwise. The U8_4 element
        // expects an ARGB_8888 bitmap.
        if (isInvalid(src)) {
            return null;
        }

        // Copy source for final image.
        if (!recycled) {
            // The copy is mutable because output.copyTo writes the blurred pixels back into it,
            // and that bitmap is what gets returned.
            src = src.copy(src.getConfig(), true);
        }

        RenderScript rs = null;
        try {
            rs = RenderScript.create(AppContext.getContext());
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            Allocation input = Allocation.createFromBitmap(rs,
                    src,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);

            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            blurScript.setRadius(radius);
            blurScript.forEach(output);
            output.copyTo(src);
        } finally {
            // Destroyed in finally so the RenderScript context is released even when the blur
            // throws.
            if (rs != null) {
                rs.destroy();
            }
        }

        return src;
    }

    /**
     * Software stack blur, used where RenderScript blur is unavailable.
     */
    public static Bitmap fastBlur(Bitmap src,
                                  int radius,
                                  boolean recycled) {
        // Copy source for final image;
        if (!recycled) {
            src = src.copy(src.getConfig(), true);
        }

        // A radius below 1 returns null, not the input, and with recycled false the copy made
        // above is dropped. src is not checked here, so it must be non-null.
        if (radius < 1) {
            return null;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Needs one int per pixel here plus three more arrays of the same size. A 270x480 bitmap
        // needs 518,400 ints in total.
        int[] pixels = new int[srcWidth * srcHeight];

        src.getPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        int wm = srcWidth - 1;
        int hm = srcHeight - 1;
        int wh = srcWidth * srcHeight;
        // div is the window width 2r+1, so r=3 gives 7.
        int div = radius + radius + 1;

        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rsum;
        int gsum;
        int bsum;
        int x;
        int y;
        int i;
        int p;
        int yp;
        int yi;
        int yw;
        int[] vmin = new int[Math.max(srcWidth, srcHeight)];

        // divsum is (r+1)², the sum of the triangular weights 1..r+1..1, so r=3 gives 16. dv maps
        // a weighted sum to its average. The largest sum, 255*divsum, is below 256*divsum, so
        // indexes stay in range.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int temp = 256 * divsum;
        int dv[] = new int[temp];
        for (i = 0; i < temp; i++) {
            dv[i] = (i / divsum);
        }

        int rInSum;
        int gInSum;
        int bInSum;
        int rOutSum;
        int gOutSum;
        int bOutSum;

        // Ring buffer holding the RGB of the div pixels in the current window.
        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;

        yw = yp = 0;
        // Horizontal pass. Each row's window is clamped at both edges by repeating the first and
        // last pixel.
        for (y = 0; y < srcHeight; y++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rsum = gsum
                    = bsum = 0;
            for (i = -radius; i <= radius; i++) {
                p = pixels[yp + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // Weight is r+1 at the center, falling to 1 at the window ends.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The InSums hold the right half of the window and the OutSums hold the left half
                // including the center. Sliding adds one half to rsum and removes the other.
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < srcWidth; x++) {

                // Only RGB is stored in r, g and b, and alpha is reattached in the vertical pass.
                r[yp] = dv[rsum];
                g[yp] = dv[gsum];
                b[yp] = dv[bsum];

                rsum -= rOutSum;
                gsum -= gOutSum;
                bsum -= bOutSum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                // The clamped column index is the same for every row, so it is computed on row 0
                // and reused.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pixels[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rsum += rInSum;
                gsum += gInSum;
                bsum += bInSum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yp++;
            }
            yw += srcWidth;
        }
        for (x = 0; x < srcWidth; x++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rsum = gsum
                    = bsum = 0;
            // Vertical pass. The window starts radius rows above the top, clamped to row 0 by
            // Math.max below.
            yp = -radius * srcWidth;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }

                // Once i reaches hm the offset stops advancing, so rows past the last are clamped
                // to row hm.
                if (i < hm) {
                    yp += srcWidth;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < srcHeight; y++) {
                // Preserve alpha channel: ( 0xff000000 & pix[yi] )
                pixels[yi] = (0xff000000 & pixels[yi]) | (dv[rsum] << 16)
                        | (dv[gsum] << 8) | dv[bsum];

                rsum -= rOutSum;
                gsum -= gOutSum;
                bsum -= bOutSum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                if (x == 0) {
                    // Unlike the horizontal pass, vmin here stores a row offset already multiplied
                    // by the width.
                    vmin[y] = Math.min(y + r1, hm) * srcWidth;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rsum += rInSum;
                gsum += gInSum;
                bsum += bInSum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi += srcWidth;
            }
        }

        // Requires a mutable src. The copy made with recycled false is mutable, but with recycled
        // true the caller's bitmap must be mutable or setPixels throws.
        src.setPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        return src;
    }

    /**
     * Draws the bitmap overlay on top of the source. The source is unmodified and a copy is
     * returned.
     *
     * @param source  The source bitmap that should be overlaid on top of.
     * @param overlay The overlay that should be applied.
     * @param x       The x-position of the overlay.
     * @param y       The y-position of the overlay.
     * @param a       The alpha of the overlay in [0, 255].
     * @return A copy of the source with the overlay applied to it.
     */
    public static Bitmap drawOverlay(final Bitmap source,
                                     final Bitmap overlay,
                                     final int x,
                                     final int y,
                                     final int a) {
        return drawOverlay(source, overlay, x, y, a, false);
    }

    /**
     * Draws the bitmap overlay on top of the source, optionally recycling the source bitmap.
     *
     * @param source   The source bitmap that should be overlaid on top of.
     * @param overlay  The overlay that should be applied.
     * @param x        The x-position of the overlay.
     * @param y        The y-position of the overlay.
     * @param a        The alpha of the overlay in [0, 255].
     * @param recycled If true, recycle will be called on the original bitmap.
     * @return A copy of the source with the overlay applied to it.
     */
    public static Bitmap drawOverlay(final Bitmap source,
                                     final Bitmap overlay,
                                     final int x,
                                     final int y,
                                     final int a,
                                     final boolean recycled) {
        if (isInvalid(source)) {
            return null;
        }

        // The source is copied before any recycle, and an invalid overlay yields a plain mutable
        // copy.
        final Bitmap result = source.copy(source.getConfig(), true);
        if (!isInvalid(overlay)) {
            final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            final Canvas c = new Canvas(result);
            p.setAlpha(a);
            c.drawBitmap(overlay, x, y, p);
        }

        // The isRecycled check keeps an already recycled source from being recycled again.
        if (recycled && !source.isRecycled()) {
            source.recycle();
        }

        return result;
    }

    /**
     * Safely creates a bitmap from the input stream and returns it.
     *
     * @param is The input stream that holds the bitmap data.
     * @return The decoded bitmap object, or null if the image could not be decoded.
     */
    public static Bitmap decodeStream(final InputStream is) {
        if (is == null) {
            return null;
        }

        // Returns null when the data cannot be decoded, and closing the stream stays with the
        // caller.
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Zero width or zero height counts as invalid, the same as null.
     */
    private static boolean isInvalid(Bitmap bitmap) {
        return (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0);
    }

}
