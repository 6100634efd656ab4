/*
 * Binds the eight child views of ContactShortcutView from the source view into its fields. The
 * view inflates its layout into itself before ButterKnife.bind(this), so the source is the view
 * itself. unbind nulls every field and can run only once.
 */
package com.valrevik.lockscreen.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class ContactShortcutView_ViewBinding<T extends ContactShortcutView> implements Unbinder {
    protected T target;

    public ContactShortcutView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another type, and the quoted
        // description names the field in that error.
        target.mFlPhotoContainer = Utils.findRequiredViewAsType(source, R.id.fl_photo_container, "field 'mFlPhotoContainer'", FrameLayout.class);
        target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mLlLastContactTime = Utils.findRequiredViewAsType(source, R.id.ll_last_contact_time, "field 'mLlLastContactTime'", LinearLayout.class);
        target.mIvCallType = Utils.findRequiredViewAsType(source, R.id.iv_call_type, "field 'mIvCallType'", ImageView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // The layout must use ContactShortcutLinearLayout for this id, or the type check fails.
        target.mRlContactInfo = Utils.findRequiredViewAsType(source, R.id.rl_contact_info, "field 'mRlContactInfo'", ContactShortcutLinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFlPhotoContainer = null;
        target.mIvPhoto = null;
        target.mTvContent = null;
        target.mLlLastContactTime = null;
        target.mIvCallType = null;
        target.mTvDate = null;
        target.mTvTime = null;
        target.mRlContactInfo = null;

        // Dropping target releases the view from this binding and marks the binding as spent, so a
        // later unbind throws.
        this.target = null;
    }
}
