package com.valrevik.lockscreen.view;

import java.util.List;

/**
 * The search screen: its history list, the result page and the search box.
 */
public interface WallpaperView {

    void refreshHistory();

    void showHistoryList();

    void showHistory(List<String> history);

    void setupViews();

    void showResultPage(String url);

    void setSearchText(String keyword);

    void hideResultPage();

    void finishView();
}
