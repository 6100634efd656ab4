/*
 * ButterKnife binding for MusicPlayerActivity's three layout-level views: tab strip, pager and ad
 * view. The controls inside the pages are not bound here; setupPages finds them after inflating.
 * unbind nulls the fields once and throws if called again.
 */
package com.valrevik.lockscreen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;
import com.astuetz.PagerSlidingTabStrip;

public class MusicPlayerActivity_ViewBinding<T extends MusicPlayerActivity> implements Unbinder {
    protected T target;

    public MusicPlayerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabs = null;
        target.mViewPager = null;
        target.mAdView = null;

        this.target = null;
    }
}
