/*
 * Finds the content TextView, the description TextView and the RadioButton in a security-setting
 * row and assigns them to the holder's mTvContent, mTvDes and mRb; unbind nulls all three and the
 * stored target, so a repeated unbind throws IllegalStateException.
 */
package com.valrevik.lockscreen.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SecuritySettingAdapter$SecuritySettingViewHolder_ViewBinding<T extends SecuritySettingAdapter.SecuritySettingViewHolder> implements Unbinder {
    protected T target;

    public SecuritySettingAdapter$SecuritySettingViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or has another view type, and its
        // message names the field.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RadioButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContent = null;
        target.mTvDes = null;
        target.mRb = null;
    }
}
