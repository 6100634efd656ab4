/*
 * Binds AppListDialog's search field and app list from the source view and routes taps on the
 * clear icon to onViewClicked. The clear icon gets only a listener, not a field. unbind nulls the
 * fields, detaches that listener, and throws if called a second time.
 */
package com.valrevik.lockscreen.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class AppListDialog_ViewBinding<T extends AppListDialog> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listener, which captures target and would otherwise keep
     * the dialog reachable from the view.
     */
    private View clearView;

    public AppListDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'mRvAppList'", RecyclerView.class);
        clearView = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
        clearView.setOnClickListener(new DebouncingOnClickListener() {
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

        target.mEtSearch = null;
        target.mRvAppList = null;

        clearView.setOnClickListener(null);
        clearView = null;

        this.target = null;
    }
}
