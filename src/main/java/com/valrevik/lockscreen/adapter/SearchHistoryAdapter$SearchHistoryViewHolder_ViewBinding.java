/*
 * Looks up the row's history TextView in the source view and stores it in the holder's mTvHistory
 * field; unbind clears that field and the stored target, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.valrevik.lockscreen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding<T extends SearchHistoryAdapter.SearchHistoryViewHolder> implements Unbinder {
    protected T target;

    public SearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvHistory = null;
    }
}
