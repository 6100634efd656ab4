package com.valrevik.lockscreen.presenter;

/**
 * Actions the music player screen passes to its presenter.
 */
public interface SettingsView {
    void onSeeking(int progress, int max);

    void onCreate();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void playOrPause();

    void playNext();

    void playPrevious();

    void seekTo(int progress);

    void loadSongs();

    void release();
}
