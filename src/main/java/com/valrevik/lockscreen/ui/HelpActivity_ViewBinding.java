/*
 * Binds HelpActivity's intro views, each looked up by id under source and required to exist with
 * the expected class: the background image, the two titles, the ok and skip controls and the
 * ViewPager. btn_ok and btn_skip also route their debounced clicks to onViewClicked with the
 * tapped view. The help pages' own buttons are not bound here, because HelpActivity wires them
 * itself on the inflated pages.
 */
package com.valrevik.lockscreen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
    protected T target;

    private View viewBtnOk;
    private View viewBtnSkip;

    public HelpActivity_ViewBinding( T target, View source) {
        this.target = target;

        View view;
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'mTvTitle1'", TextView.class);
        target.mTvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mTvTitle2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The btn_skip id is cast to TextView and stored in mTvSkip, so the layout must give this
        // id a TextView or a subclass such as Button.
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mTvSkip' and method 'onViewClicked'");
        target.mTvSkip = Utils.castView(view, R.id.btn_skip, "field 'mTvSkip'", TextView.class);
        viewBtnSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBg = null;
        target.mTvTitle1 = null;
        target.mTvTitle2 = null;
        target.mBtnOk = null;
        target.mTvSkip = null;
        target.mViewPager = null;

        // Listeners are detached through the two kept views after the activity's fields were
        // cleared, and then those references are dropped as well.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;

        this.target = null;
    }
}
