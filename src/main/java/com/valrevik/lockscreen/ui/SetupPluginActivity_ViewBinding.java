/*
 * Binds SetupPluginActivity's plugin RecyclerView from the source view and throws if the id is
 * missing or is not a RecyclerView. unbind clears the field, and a second call throws
 * IllegalStateException.
 */
package com.valrevik.lockscreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SetupPluginActivity_ViewBinding<T extends SetupPluginActivity> implements Unbinder {
    protected T target;

    public SetupPluginActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRvPluginList = Utils.findRequiredViewAsType(source, R.id.rv_plugin_list, "field 'mRvPluginList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvPluginList = null;

        this.target = null;
    }
}
