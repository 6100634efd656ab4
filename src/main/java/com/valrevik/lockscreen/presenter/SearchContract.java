/*
 * Actions a search screen asks of its presenter: history, selection, search, back, clearing.
 */
package com.valrevik.lockscreen.presenter;

public interface SearchContract {
    void loadHistory();

    void onHistoryClick(int position);

    void search(String keyword);

    void onBack();

    void clearHistory();
}
