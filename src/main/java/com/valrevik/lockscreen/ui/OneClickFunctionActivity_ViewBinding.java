/*
 * Binds the function grid RecyclerView and the ad FrameLayout of a OneClickFunctionActivity from
 * the given root view; no click handlers are attached. unbind nulls both fields and the target, so
 * a second call throws IllegalStateException.
 */
package com.valrevik.lockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class OneClickFunctionActivity_ViewBinding<T extends OneClickFunctionActivity> implements Unbinder {
  protected T target;

  public OneClickFunctionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvFunctionList = Utils.findRequiredViewAsType(source, R.id.rv_function_list, "field 'mRvFunctionList'", RecyclerView.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvFunctionList = null;
    target.mFlAdContainer = null;

    this.target = null;
  }
}
