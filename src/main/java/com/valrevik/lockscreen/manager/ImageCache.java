/*
 * Keeps decoded wallpaper bitmaps in a process-wide LRU memory cache sized to an eighth of the
 * heap limit. loadWallpaper reads the asset named by the lock-screen background setting, and
 * loadBlurredWallpaper derives a blurred copy from it. Each is cached under its own key, so a
 * repeat call skips decoding and blurring.
 */
package com.valrevik.lockscreen.manager;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.BitmapUtils;
import com.valrevik.lockscreen.util.IoUtils;
import com.valrevik.lockscreen.util.SettingsStore;

import java.io.IOException;
import java.io.InputStream;

public class ImageCache {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built cache to other
     * threads.
     */
    private volatile static ImageCache instance;
    private LruCache<String,Bitmap> bitmapCache;

    public static ImageCache getInstance() {
        if (instance==null){
            synchronized (ImageCache.class){
                if (instance==null){
                    instance=new ImageCache();
                }
            }
        }
        return instance;
    }

    private ImageCache(){
        long maxMemory = Runtime.getRuntime().maxMemory();//单位是byte
        int maxMemoryInKB= (int) (maxMemory/1024);
        // The budget is in KB: a 256 MB heap limit gives 262144 KB / 8 = 32768 KB.
        int useSize=maxMemoryInKB/8;
        bitmapCache=new LruCache<String, Bitmap>(useSize){
            // Sizes each entry in KB to match the budget unit. A 1080x1920 ARGB_8888 bitmap is
            // 8294400 bytes, that is 8100 KB, so about four fit in a 32768 KB cache.
            protected int sizeOfBitmap(String filename, Bitmap bitmap){
                //获取图片实际占用的内存容量
                return bitmap.getByteCount()/1024;//单位KB
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key,value);
            }
        };
    }

    public Bitmap getBitmap(String filename){
        return bitmapCache.get(filename);
    }

    /**
     * A null bitmap, from an asset that could not be read, is not cached.
     */
    public void putBitmap(String filename,Bitmap bitmap){
        if (bitmap!=null) bitmapCache.put(filename,bitmap);
    }

    public Bitmap loadWallpaper(){
        // The setting value serves as both the asset path and the cache key.
        String prefix = SettingsStore.getLockScreenBackground();
        Bitmap bitmap = getBitmap(prefix);
        if (bitmap==null){
            InputStream inputStream=null;
            try {
                inputStream=AppContext.getContext().getAssets().open(prefix);
                bitmap = BitmapUtils.decodeStream(inputStream);
                putBitmap(prefix,bitmap);
            } catch (IOException e) {
                // On a read failure nothing is cached and null is returned, so the next call tries
                // the asset again.
                e.printStackTrace();
            } finally {
                IoUtils.close(inputStream);
            }
        }

        return bitmap;
    }

    public Bitmap loadBlurredWallpaper(){
        String prefix = SettingsStore.getLockScreenBackground();
        // Blurred copies live under "blur_" plus the same key, so the sharp and blurred versions
        // of one wallpaper are evicted independently.
        Bitmap bitmap = getBitmap("blur_"+prefix);
        if (bitmap==null){
            // A blur miss goes through loadWallpaper, which also fills the sharp entry if it was
            // missing.
            bitmap = loadWallpaper();
            bitmap = BitmapUtils.scaleAndBlur(bitmap, 0.1f,2.0f,false);
            putBitmap("blur_"+prefix,bitmap);
        }
        return bitmap;
    }
}
