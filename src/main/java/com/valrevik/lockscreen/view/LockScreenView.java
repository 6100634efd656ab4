package com.valrevik.lockscreen.view;

import android.graphics.Bitmap;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.bean.ShortcutBean;

import java.util.List;

/**
 * Operations the lock screen view must provide: wallpaper, clock text, shortcut and contact lists,
 * categories and an ad slot.
 */
public interface LockScreenView {

    void setCount(int count);

    void setDelay(int delay);

    void setColor(int color);

    void setAlpha(int alpha);

    void setBrightness(float brightness);

    void startCameraHint();

    void close();

    void stop();

    void refresh();

    void dismiss();

    void showWallpaper(Bitmap bitmap);

    /**
     * The blurred image is passed in already made; this view only shows it.
     */
    void showBlurredWallpaper(Bitmap bitmap);

    void setLevel(int level);

    void setVisible(boolean visible);

    void setMode(int mode);

    void setSpeed(int speed);

    void onReset();

    /**
     * The clock arrives as ready-formatted strings, so formatting stays with the caller.
     */
    void showInfo(String hour, String minute, String date);

    void showAppList(List<ShortcutBean> apps);

    void showError();

    void showNativeAd(NativeContentAd nativeAd);

    void hideLoading();

    void showContacts(List<ShortcutBean> contacts);

    void showTags(List<String> urls);

    void setIndex(int groupPosition);

    void showCategories(List<AppItem> children);

    void setBatteryLevel(int progress);
}
