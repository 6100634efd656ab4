/*
 * Binds the five view fields of a SearchActivity from the given root view. Clicks on both the
 * clear-text and clear-history icons go to the single onViewClicked(View), which tells them apart
 * by view id. Each icon gets its own debouncing listener, which drops a click that follows another
 * too quickly. unbind nulls the fields, detaches both listeners and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.valrevik.lockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Both icon views are kept so unbind can remove their listeners.
   */
  private View clearTextView;
  private View clearHistoryView;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mRlSearchHistory = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'mRlSearchHistory'", RelativeLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    clearTextView = Utils.findRequiredView(source, R.id.iv_clear_text, "method 'onViewClicked'");
    // The clicked view is passed through so the activity can switch on its id.
    clearTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    clearHistoryView = Utils.findRequiredView(source, R.id.iv_clear_history, "method 'onViewClicked'");
    clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mRvSearchHistory = null;
    target.mWebView = null;
    target.mRlSearchHistory = null;
    target.mAdView = null;

    clearTextView.setOnClickListener(null);
    clearTextView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    this.target = null;
  }
}
