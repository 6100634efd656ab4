/*
 * Assigns the dialog's title and list fields from views found by id under a source view, and nulls
 * them again on unbind.
 */
package com.valrevik.lockscreen.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SingleChoiceDialog_ViewBinding<T extends SingleChoiceDialog> implements Unbinder {
    protected T target;

    public SingleChoiceDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvChoiceList = Utils.findRequiredViewAsType(source, R.id.rv_choice_list, "field 'mRvChoiceList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind works once; the target is already null on a second call, so that call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mRvChoiceList = null;

        this.target = null;
    }
}
