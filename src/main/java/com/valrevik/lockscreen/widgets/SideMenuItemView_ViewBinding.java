/*
 * Fills SideMenuItemView's icon and text fields with views found by id under a source view, and
 * clears those fields on unbind.
 */
package com.valrevik.lockscreen.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SideMenuItemView_ViewBinding<T extends SideMenuItemView> implements Unbinder {
    protected T target;

    public SideMenuItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and the
        // quoted string names the field in that error.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind works once: the target is nulled afterwards, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvIcon = null;
        target.mTvText = null;

        this.target = null;
    }
}
