/*
 * Finds the tab strip and the ViewPager in the given source view by id and stores them in
 * SelectBgActivity's fields. unbind clears both fields and the target, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.valrevik.lockscreen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;
import com.astuetz.PagerSlidingTabStrip;

public class SelectBgActivity_ViewBinding<T extends SelectBgActivity> implements Unbinder {
  protected T target;

  public SelectBgActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing or of another type fails here with an error naming the field.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.mViewPager = null;

    this.target = null;
  }
}
