/*
 * Finds the lock type RecyclerView in the given source view and stores it in
 * SecuritySettingActivity's field. unbind clears that field, and a second call throws because
 * target is already null.
 */
package com.valrevik.lockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SecuritySettingActivity_ViewBinding<T extends SecuritySettingActivity> implements Unbinder {
  protected T target;

  public SecuritySettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvLockTypeList = Utils.findRequiredViewAsType(source, R.id.rv_lock_type_list, "field 'mRvLockTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvLockTypeList = null;

    this.target = null;
  }
}
