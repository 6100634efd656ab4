/*
 * Connects InputPasswordView's child views and click handling, in the form ButterKnife generates
 * for the view's @BindView and @OnClick members. The constructor fills the fields from the
 * inflated source view and sends clicks on the forget-password and cancel views to onViewClicked.
 * unbind undoes all of this, and can do so only once.
 */
package com.valrevik.lockscreen.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.lock.gesture.GestureLockLayout;
import com.valrevik.lockscreen.lock.pin.PinLockLayout;

public class InputPasswordView_ViewBinding<T extends InputPasswordView> implements Unbinder {
    protected T target;

    private View viewForgetPassword;
    private View viewCancel;

    public InputPasswordView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // text names the field in that error.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mGestureLock = Utils.findRequiredViewAsType(source, R.id.gesture_lock, "field 'mGestureLock'", GestureLockLayout.class);
        target.mPinLock = Utils.findRequiredViewAsType(source, R.id.pin_lock, "field 'mPinLock'", PinLockLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPassword' and method 'onViewClicked'");
        target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
        // The clickable views are kept so that unbind can remove their listeners.
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cancel view has no field on the target; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing on the listener fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBg = null;
        target.mTvHint = null;
        target.mGestureLock = null;
        target.mPinLock = null;
        target.mTvForgetPassword = null;

        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        this.target = null;
    }
}
