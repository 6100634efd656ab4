/*
 * Assigns the row's RadioButton and content TextView from the source view to the holder's mRb and
 * mTvContent; unbind clears both and the stored target, and throws IllegalStateException when
 * called a second time.
 */
package com.valrevik.lockscreen.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SingleChoiceAdapter$SingleChoiceViewHolder_ViewBinding<T extends SingleChoiceAdapter.SingleChoiceViewHolder> implements Unbinder {
    protected T target;

    public SingleChoiceAdapter$SingleChoiceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing or wrongly typed view fails here, with the field named in the message.
        target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RadioButton.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRb = null;
        target.mTvContent = null;
    }
}
