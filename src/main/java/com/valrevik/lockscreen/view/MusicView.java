/*
 * Declares what a music player screen must offer: the current song and album art, playback
 * progress, play state, cover rotation, a track list adapter and a storage permission rationale.
 */
package com.valrevik.lockscreen.view;

import android.graphics.Bitmap;

import com.valrevik.lockscreen.adapter.MusicListAdapter;

public interface MusicView {

    void showStoragePermissionRationale();

    void setPlaying(boolean playing);

    void showNowPlaying();

    void setAdapter(MusicListAdapter musicListAdapter);

    void setCoverRotating(boolean rotating);

    void showAlbumArt(Bitmap albumArt);

    void showSong(String title, String artist);

    void scrollToTrack(int index);

    void setProgressTime(int progress, int duration);
}
