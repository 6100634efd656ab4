/*
 * Declares what a lock screen display must offer: time, date and weekday, battery level, the
 * wallpaper with a blurred form and thumbnails, the notification list with an unread count, app
 * and contact shortcut lists, a native ad and camera hints. It also switches visibility for the
 * sidebar and for the search, music, news and one-click plugins.
 */
package com.valrevik.lockscreen.view;

import android.graphics.Bitmap;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.bean.ShortcutBean;

import java.util.List;

public interface LockScreenView {

    void setOneClickPluginVisibility(int visibility);

    void moveNotificationToTop(int position);

    void setNotificationListVisibility(int visibility);

    void setUnreadCount(int count);

    void setContentOffset(float offset);

    void startCameraHint();

    void showNotificationPermissionDialog();

    void refreshWallpaperThumbnails();

    void switchToCameraIcon();

    void openCamera();

    void showWallpaper(Bitmap bitmap);

    void showBlurredWallpaper(Bitmap bitmap);

    void setSearchPluginVisibility(int visibility);

    void setBackgroundDark(boolean dark);

    void setMusicPluginVisibility(int visibility);

    void setNewsPluginVisibility(int visibility);

    void showSlideCameraHint();

    /**
     * Time, date and weekday arrive as preformatted strings, so formatting is left to the caller.
     */
    void showInfo(String time, String date, String week);

    void showAppList(List<ShortcutBean> apps);

    void showNewNotification();

    void showNativeAd(NativeContentAd nativeAd);

    void setupViews();

    void showContacts(List<ShortcutBean> contacts);

    void showWallpaperThumbnails(List<String> thumbnails);

    void setSidebarVisibility(int visibility);

    void showNotifications(List<AppItem> notifications);

    void setBatteryLevel(int progress);
}
