/*
 * Binds CustomizeShortcutActivity's two rows: rl_contact is stored in mRlContact and, like
 * rl_app_shortcut, routes debounced clicks to onViewClicked with the tapped view so the activity
 * can switch on its id. Both row views are kept here so unbind can detach their listeners. unbind
 * also clears mRlContact and the target, and a second call throws.
 */
package com.valrevik.lockscreen.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class CustomizeShortcutActivity_ViewBinding<T extends CustomizeShortcutActivity> implements Unbinder {
    protected T target;

    private View viewRlContact;
    private View viewRlAppShortcut;

    public CustomizeShortcutActivity_ViewBinding( T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_contact, "field 'mRlContact' and method 'onViewClicked'");
        // castView throws if the view found for rl_contact is not a RelativeLayout; the quoted
        // description is only used in that error message.
        target.mRlContact = Utils.castView(view, R.id.rl_contact, "field 'mRlContact'", RelativeLayout.class);
        viewRlContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_app_shortcut, "method 'onViewClicked'");
        viewRlAppShortcut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlContact = null;

        viewRlContact.setOnClickListener(null);
        viewRlContact = null;
        viewRlAppShortcut.setOnClickListener(null);
        viewRlAppShortcut = null;

        this.target = null;
    }
}
