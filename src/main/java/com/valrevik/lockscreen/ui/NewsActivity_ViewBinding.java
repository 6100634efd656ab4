/*
 * ButterKnife binding that assigns NewsActivity's WebView and ad view from the layout by id and
 * clears both on unbind; a second unbind throws.
 */
package com.valrevik.lockscreen.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
    protected T target;

    public NewsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or wrong view type throws IllegalStateException when the binding is built.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mAdView = null;

        this.target = null;
    }
}
