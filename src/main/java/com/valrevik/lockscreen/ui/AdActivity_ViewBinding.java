/*
 * Wires AdActivity's btn_jump view, which must exist in the layout, to onViewClicked through a
 * debouncing listener, and keeps the view so unbind can detach that listener. unbind then drops
 * the target, and a second unbind finds it null and throws.
 */
package com.valrevik.lockscreen.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class AdActivity_ViewBinding<T extends AdActivity> implements Unbinder {
    protected T target;

    private View viewBtnJump;

    public AdActivity_ViewBinding( T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_jump, "method 'onViewClicked'");
        viewBtnJump = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        viewBtnJump.setOnClickListener(null);
        viewBtnJump = null;

        this.target = null;
    }
}
