/*
 * Binds the fragment's annotated fields and click method to a view tree. The constructor finds
 * each view by id, casts it to the field's type and assigns it to the target, then routes
 * bottom-button clicks to onViewClicked through a debouncing listener. unbind reverses the click
 * wiring and drops the target.
 */
package com.valrevik.lockscreen.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class CustomizeShortcutFragment_ViewBinding<T extends CustomizeShortcutFragment>
        implements Unbinder {

    protected T target;

    private View buttonView;

    public CustomizeShortcutFragment_ViewBinding(final T target,
                                                 View source) {
        this.target = target;
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'",
                TextView.class);
        target.mTvShortcutNum = Utils.findRequiredViewAsType(source, R.id.tv_shortcut_num, "field 'mTvShortcutNum'",
                TextView.class);
        target.mRvShortcutList = Utils.findRequiredViewAsType(source, R.id.rv_shortcut_list, "field 'mRvShortcutList'",
                RecyclerView.class);
        // A single lookup serves both the field and the click method, so the description names
        // both for the error raised when the view is missing.
        View view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'mBtnBottom' and method 'onViewClicked'");
        target.mBtnBottom = Utils.castView(view, R.id.btn_bottom, "field 'mBtnBottom'", Button.class);
        // Kept so unbind can detach the click listener later.
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The null check makes a second call to unbind do nothing to the button.
        if (buttonView != null) {
            buttonView.setOnClickListener(null);
            buttonView = null;
        }
        target = null;
    }

}
