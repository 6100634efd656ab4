package com.valrevik.lockscreen.presenter;

import android.content.pm.ApplicationInfo;
import android.view.MotionEvent;
import android.view.View;

/**
 * Presenter contract of the lock screen.
 */
public interface MainPresenter {
    void onStart();

    void onBackgroundRemoved(int index);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAppPicked(ApplicationInfo appInfo);

    void onTouch(MotionEvent event, float translationY, View backgroundView);

    void onScreenChanged(boolean on);

    void onResume();

    void onPause();

    void onStop();

    void onScreenOff();

    void onDestroy();

    void onMenuShown();
}
