/*
 * Fills PinDotView's four dot fields with the matching views found in a source view, and on unbind
 * sets them back to null so the view no longer holds them.
 */
package com.valrevik.lockscreen.lock.pin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class PinDotView_ViewBinding<T extends PinDotView> implements Unbinder {
    protected T target;

    public PinDotView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or is not an ImageView, so the layout must
        // contain all four dots.
        target.mDot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'mDot1'", ImageView.class);
        target.mDot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'mDot2'", ImageView.class);
        target.mDot3 = Utils.findRequiredViewAsType(source, R.id.dot3, "field 'mDot3'", ImageView.class);
        target.mDot4 = Utils.findRequiredViewAsType(source, R.id.dot4, "field 'mDot4'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind works only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDot1 = null;
        target.mDot2 = null;
        target.mDot3 = null;
        target.mDot4 = null;
    }
}
