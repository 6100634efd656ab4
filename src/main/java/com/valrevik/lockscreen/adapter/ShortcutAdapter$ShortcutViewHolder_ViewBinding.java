/*
 * Wires a shortcut row's views into ShortcutViewHolder. It assigns the icon, title, subtitle, call
 * type, date, time and last-contact-time container fields. It also attaches a debounced click
 * handler to the delete icon that forwards to the holder's onViewClick. unbind nulls every field,
 * detaches the delete handler and drops the kept view, so a repeated unbind throws
 * IllegalStateException.
 */
package com.valrevik.lockscreen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class ShortcutAdapter$ShortcutViewHolder_ViewBinding<T extends ShortcutAdapter.ShortcutViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener set here after the holder's own field has
     * been nulled.
     */
    private View deleteButton;

    public ShortcutAdapter$ShortcutViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
        target.mTvSubText = Utils.findRequiredViewAsType(source, R.id.tv_sub_text, "field 'mTvSubText'", TextView.class);
        View view;
        // The raw view is looked up first because it serves both as the cast field value and as
        // the click target.
        view = Utils.findRequiredView(source, R.id.iv_shortcut_delete, "field 'mIvShortcutDelete' and method 'onViewClick'");
        target.mIvShortcutDelete = Utils.castView(view, R.id.iv_shortcut_delete, "field 'mIvShortcutDelete'", ImageView.class);
        deleteButton = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
        // handled the current one, so one tap does not fire onViewClick twice.
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mLlLastContactTime = Utils.findRequiredViewAsType(source, R.id.ll_last_contact_time, "field 'mLlLastContactTime'", LinearLayout.class);
        target.mIvCallType = Utils.findRequiredViewAsType(source, R.id.iv_call_type, "field 'mIvCallType'", ImageView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvText = null;
        target.mTvSubText = null;
        target.mIvShortcutDelete = null;
        target.mLlLastContactTime = null;
        target.mIvCallType = null;
        target.mTvDate = null;
        target.mTvTime = null;

       deleteButton.setOnClickListener(null);
        deleteButton = null;
    }
}
