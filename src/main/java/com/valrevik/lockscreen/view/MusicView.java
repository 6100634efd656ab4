package com.valrevik.lockscreen.view;

import android.graphics.Bitmap;

import com.valrevik.lockscreen.adapter.MusicListAdapter;

/**
 * Playback screen. It receives its list adapter from outside rather than building one.
 */
public interface MusicView {

    void pause();

    void setPlaying(boolean playing);

    void play();

    void setAdapter(MusicListAdapter musicListAdapter);

    void setShuffle(boolean shuffle);

    void showAlbumArt(Bitmap albumArt);

    void showSong(String title, String artist);

    void setPlayIndex(int playIndex);

    void setProgressTime(int progress, int duration);
}
