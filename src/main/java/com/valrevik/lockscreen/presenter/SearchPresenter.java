/*
 * Runs a search screen with a most-recent-first keyword history saved under "SEARCH_HISTORY" and a
 * two-step back button. search moves the keyword to the front of the history, saves it, and shows
 * a Google results page for it; onBack first returns from the results to the history and finishes
 * the view only when no results are showing. loadHistory must run first, as the other methods use
 * the history list it loads.
 */
package com.valrevik.lockscreen.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.view.WallpaperView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchPresenter implements SearchContract {
    private Context context;
    private WallpaperView view;
    private List<String> history;
    private boolean searching;

    public SearchPresenter(WallpaperView view) {
        this.view = view;
        // view must also be a Context, or this cast throws ClassCastException.
        this.context = (Context) view;
    }

    @Override
    public void loadHistory() {
        history = SettingsStore.getStringList("SEARCH_HISTORY");
        view.setupViews();
        view.showHistory(history);
    }

    @Override
    public void onHistoryClick(int position) {
        // position indexes the same list object passed to showHistory, so it matches what the user
        // sees.
        String keyword = history.get(position);
        search(keyword);
        view.setSearchText(keyword);
    }

    @Override
    public void search(String keyword) {
        // A null or empty keyword is ignored: no history change and no page.
        if (!TextUtils.isEmpty(keyword)) {
            searching = true;

            // Move the keyword to the top of the history
            if (history.contains(keyword)) {
                // Example: history [a, b, c] and search b gives [b, a, c]; each keyword appears at
                // most once.
                history.remove(keyword);
            }
            history.add(0, keyword);

            view.refreshHistory();

            SettingsStore.putStringList("SEARCH_HISTORY", history);
            String query;
            try {
                // Encoding turns, for example, "a b" into "a+b", so spaces and symbols survive in
                // the query.
                query = "https://www.google.com/search?q="
                        + URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException uee) {
                // UTF-8 is always supported in Java, so this raw fallback only keeps the compiler
                // satisfied.
                query = "https://www.google.com/search?q=" + keyword;
            }
            view.showResultPage(query);
        }
    }

    @Override
    public void onBack() {
        // searching stays true until back is pressed, so a second search keeps the result page up.
        if (searching) {
            searching = false;
            view.showHistoryList();
            view.hideResultPage();
        } else {
            view.finishView();
        }
    }

    @Override
    public void clearHistory() {
        history.clear();
        view.refreshHistory();
        SettingsStore.putStringList("SEARCH_HISTORY", history);
    }
}
