/*
 * Contract through which the lock screen's activity passes its lifecycle steps, permission
 * results, wallpaper and app choices and raw touches to the presenter that acts on them.
 */
package com.valrevik.lockscreen.presenter;

import android.content.pm.ApplicationInfo;
import android.view.MotionEvent;
import android.view.View;

/**
 * Presenter contract of the lock screen.
 */
public interface MainPresenter {
    void onCreate();

    void onWallpaperSelected(int index);

    /**
     * Takes the same arguments as the activity's onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAppPicked(ApplicationInfo appInfo);

    void onTouch(MotionEvent event, float translationY, View backgroundView);

    void onWindowFocusChanged(boolean hasFocus);

    void onStart();

    void onResume();

    void onEnterAnimationComplete();

    void onStop();

    void onDestroy();

    void onMenuShown();
}
