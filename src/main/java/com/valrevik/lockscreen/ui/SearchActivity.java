/*
 * Drives a search screen in which a text field feeds the presenter, a WebView shows the result
 * page and a list shows earlier searches, with a banner ad below. Typing schedules a search 4
 * seconds after the last change, while the keyboard's search action runs one at once; both end in
 * presenter.search. Back and the home button are both handed to presenter.onBack instead of
 * finishing here. A touch outside the text field hides the keyboard.
 */
package com.valrevik.lockscreen.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.adapter.SearchHistoryAdapter;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.presenter.SearchContract;
import com.valrevik.lockscreen.presenter.SearchPresenter;
import com.valrevik.lockscreen.view.WallpaperView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchActivity extends BaseActivity implements WallpaperView {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.rv_search_history)
    RecyclerView mRvSearchHistory;
    @BindView(R.id.rl_search_history)
    RelativeLayout mRlSearchHistory;
    @BindView(R.id.ad_view)
    AdView mAdView;

    private SearchHistoryAdapter historyAdapter;
    private SearchHandler handler;
    private SearchContract presenter;

    /**
     * Message 0 carries the search text in obj and runs presenter.search on the main thread once
     * its delay has passed. The weak reference keeps delayed messages from holding the activity.
     */
    static class SearchHandler extends Handler {
        private WeakReference<SearchActivity> activityRef;

        public SearchHandler(SearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    String text = (String) message.obj;
                    activityRef.get().presenter.search(text);
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SearchPresenter(this);
        presenter.loadHistory();
    }

    /**
     * The handler is created before the input listeners that post to it.
     */
    @Override
    public void setupViews() {
        handler = new SearchHandler(this);

        initWebView();
        setupSearchInput();
        setupAd();
    }

    @Override
    public void refreshHistory() {
        // Uses historyAdapter, so this is valid only after showHistory.
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideResultPage() {
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryList() {
        mRlSearchHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * Back is handed to the presenter rather than finishing directly.
     */
    @Override
    public void onBackPressed() {
        presenter.onBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                presenter.onBack();
                break;
        }
        // Returns false for every item, including home.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still waiting for the typing to stop would load into the destroyed WebView.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        // Loads a blank page, clears history, detaches the WebView from its parent and only then
        // destroys it. Nulling the field makes a repeated pass skip this block.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void showResultPage(String url) {
        // The result page replaces the history list, and showHistoryList brings the list back.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        mRlSearchHistory.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(List<String> history) {
        mRvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchHistory.addItemDecoration(new HorizontalLineDecoration(this, 19));

        historyAdapter = new SearchHistoryAdapter(this, history);
        historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(int position) {
                presenter.onHistoryClick(position);
            }
        });
        mRvSearchHistory.setAdapter(historyAdapter);
    }

    /**
     * The cursor goes to the end; for example, the keyword news puts it at 4. Setting the text
     * also fires the TextWatcher, so a changed keyword queues a delayed search too.
     */
    @Override
    public void setSearchText(String keyword) {
        mEtSearch.setText(keyword);
        mEtSearch.setSelection(keyword.length());
    }

    /**
     * A null token, as when no view had focus, is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compares the touch with the field's rectangle in window coordinates, and the edges count as
     * outside. For a field at left 40, top 100, 600 wide and 80 high, a touch at (700, 150) is
     * outside and returns true, while (300, 150) is inside. Null or non-EditText views return
     * false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs only on ACTION_DOWN; the event is passed on to super in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Focus is read before the WebView takes it, so the check uses the view that was
            // focused when the touch began.
            View v = getCurrentFocus();

            mWebView.requestFocus();

            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // Pages may run JavaScript and zoom. Wide viewport with overview mode lays a page out at
        // its own width, then zooms out to fit the view.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void setupSearchInput() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false in every case, so the default editor action handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The delayed search of the same text is dropped.
                    handler.removeCallbacksAndMessages(null);
                    // Trimmed here, unlike the delayed search, which uses the text as typed.
                    presenter.search(mEtSearch.getText().toString().trim());

                    hideKeyboard(mEtSearch.getWindowToken());
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, so afterTextChanged can skip edits that leave
            // the text as it was.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each real change cancels the pending search and posts a new one: typing c, a, t
                // quickly runs one search for cat, 4000 ms after the t.
                if (!s.toString().equals(previousText)) {
                    // Search once the text has stayed unchanged for a while
                    handler.removeCallbacksAndMessages(null);

                    Message message = handler.obtainMessage(0, s.toString());
                    handler.sendMessageDelayed(message, 4000);
                }
            }
        });
    }

    private void setupAd() {
        // The banner is made visible only once an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }

    @OnClick({
            R.id.iv_clear_text,
            R.id.iv_clear_history
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_text:
                // Clearing fires the TextWatcher, so a delayed search of the empty string is
                // queued unless the field was already empty.
                mEtSearch.getText().clear();
                mEtSearch.requestFocus();
                break;
            case R.id.iv_clear_history:
                presenter.clearHistory();
                break;
        }
    }
}
