/*
 * Checks that a wallpaper-style request through ImageLoader delivers a bitmap. A 64×64 source goes
 * through the blur chain into a target that stores the result. The main looper is pumped until the
 * result arrives, and its size shows that the downsampling took place.
 */
package com.valrevik.lockscreen.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void blurredWallpaperRequestDeliversBitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A one-element array is used because the anonymous target can only write through an
        // effectively final variable.
        final Bitmap[] result = new Bitmap[1];

        // The same chain as the lock screen's blurred wallpaper.
        ImageRequestManager manager = ImageLoader.with(context);
        // DiskCacheStrategy.NONE keeps the result out of the disk cache, so each run decodes and
        // transforms the source anew.
        manager.asBitmap()
                .load((Object) source)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .useAnimationPool(true)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        result[0] = resource;
                    }
                });

        // Stops as soon as the target fires, or after 500 rounds of about 10 ms, roughly 5 s.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails if the target never fired within the wait.
        assertNotNull(result[0]);
        // BlurTransformation(10, 4) samples the wallpaper down by 4 before blurring it (the
        // blur itself is RenderScript's, which the test host leaves out).
        assertEquals(16, result[0].getWidth());
        assertEquals(16, result[0].getHeight());
    }
}
