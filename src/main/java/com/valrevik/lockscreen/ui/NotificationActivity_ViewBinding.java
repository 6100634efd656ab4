/*
 * Binds the RecyclerView and AdView fields of a NotificationActivity from the given root view.
 * Clicks on the clear icon go to onViewClicked through a debouncing listener, which ignores a
 * click that follows another too closely. unbind clears the fields, detaches the listener and
 * drops the target, so calling it a second time throws IllegalStateException.
 */
package com.valrevik.lockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View clearNotificationView;

  public NotificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRvNotificationList = Utils.findRequiredViewAsType(source, R.id.rv_notification_list, "field 'mRvNotificationList'", RecyclerView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    clearNotificationView = Utils.findRequiredView(source, R.id.iv_clear_notification, "method 'onViewClicked'");
    clearNotificationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvNotificationList = null;
    target.mAdView = null;

    clearNotificationView.setOnClickListener(null);
    clearNotificationView = null;

    this.target = null;
  }
}
