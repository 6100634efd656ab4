/*
 * Shows a news page in a WebView with a banner ad below. The candidate pages come from the
 * news_sources string array: each onResume loads the first, and when loading one of those URLs
 * fails the next is tried, stopping after the last. Back presses walk the WebView history before
 * leaving the activity, and onDestroy tears the WebView down.
 */
package com.valrevik.lockscreen.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;

public class NewsActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.ad_view)
    AdView mAdView;
    private String[] sourceUrls;
    private void setupWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failure for a URL exactly equal to a source advances the chain; errors
                // for pages reached by links are ignored. Example: with three sources, failing the
                // second loads the third, and failing the third loads nothing.
                for (int i = 0; i < sourceUrls.length; i++) {
                    if (sourceUrls[i].equals(failingUrl)) {
                        if (i < sourceUrls.length - 1) {
                            view.loadUrl(sourceUrls[i + 1]);
                        }
                    }
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom, wide viewport and overview mode let the page lay out at full width and start
        // zoomed out to fit the screen.
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    private void setupAd() {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupWebView so the error callback and onResume have the list.
        sourceUrls = getResources().getStringArray(R.array.news_sources);
        setupWebView();
        setupAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loads a blank page and clears history, then detaches the WebView from its parent,
            // since destroy requires it to be out of the view hierarchy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the activity reloads the first source and drops
        // the page reached.
        mWebView.loadUrl(sourceUrls[0]);
    }
}
