/*
 * Connects DragUnlockView's six view fields to its inflated layout by id and releases them again.
 * The constructor looks up each id under source with a type check and assigns it to target, which
 * is how ButterKnife.bind in init fills them. unbind nulls every field and the stored target.
 */
package com.valrevik.lockscreen.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class DragUnlockView_ViewBinding<T extends DragUnlockView> implements Unbinder {
  protected T target;

  public DragUnlockView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mIvCenterLock = Utils.findRequiredViewAsType(source, R.id.iv_center_lock, "field 'mIvCenterLock'", ImageView.class);
    target.mIvApp = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'mIvApp'", ImageView.class);
    target.mIvUnlock = Utils.findRequiredViewAsType(source, R.id.iv_unlock, "field 'mIvUnlock'", ImageView.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mIvCenterLock = null;
    target.mIvApp = null;
    target.mIvUnlock = null;
    target.mIvPhone = null;
    target.mIvCircle = null;

    this.target = null;
  }
}
