package com.valrevik.lockscreen.view;

import java.util.List;

/**
 * Wallpapers are named by path strings, both in the list and for the current selection.
 */
public interface WallpaperView {

    void hideLoading();

    void showRetry();

    void showWallpapers(List<String> list);

    void showLoading();

    void showWallpaperPath(String path);

    void selectWallpaper(String path);

    void showEmpty();

    void finishView();
}
