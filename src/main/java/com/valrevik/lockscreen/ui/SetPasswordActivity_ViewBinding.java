/*
 * Connects SetPasswordActivity to its layout. The constructor looks up the background image, hint
 * text, gesture and PIN lock views and the confirm button in the source view, stores them in the
 * activity's fields, and routes confirm clicks to onViewClicked. unbind undoes this and can run
 * only once per binding.
 */
package com.valrevik.lockscreen.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.lock.gesture.GestureLockLayout;
import com.valrevik.lockscreen.lock.pin.PinLockLayout;

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener set here, because that anonymous listener
     * captures target.
     */
    private View confirmView;

    public SetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mGestureLock = Utils.findRequiredViewAsType(source, R.id.gesture_lock, "field 'mGestureLock'", GestureLockLayout.class);
        target.mPinLock = Utils.findRequiredViewAsType(source, R.id.pin_lock, "field 'mPinLock'", PinLockLayout.class);
        // Looked up once as a plain View so the same instance serves both the field cast and the
        // click listener. A missing id throws, and the error quotes the description.
        confirmView = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
        target.mBtnConfirm = Utils.castView(confirmView, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBg = null;
        target.mTvHint = null;
        target.mGestureLock = null;
        target.mPinLock = null;
        target.mBtnConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
