/*
 * Wires PinLockLayout to its layout. It fills mPinDotView and attaches a click listener to each of
 * the ten digit keys and to clear and backspace; each listener passes the clicked view to
 * onViewClicked. The key views are kept in fields so that unbind can detach those listeners and
 * drop the references, and unbind can run only once.
 */
package com.valrevik.lockscreen.lock.pin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class PinLockLayout_ViewBinding<T extends PinLockLayout> implements Unbinder {
    protected T target;

    /**
     * Each key view is held only so that unbind can remove its listener.
     */
    private View digit1View;

    private View digit2View;

    private View digit3View;

    private View digit4View;

    private View digit5View;

    private View digit6View;

    private View digit7View;

    private View digit8View;

    private View digit9View;

    private View clearView;

    private View digit0View;

    private View backspaceView;

    public PinLockLayout_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if pin_dot_view is missing or is not a PinDotView.
        target.mPinDotView = Utils.findRequiredViewAsType(source, R.id.pin_dot_view, "field 'mPinDotView'", PinDotView.class);
        View view;
        // findRequiredView throws if the key id is absent; the text names the handler in that
        // error message.
        view = Utils.findRequiredView(source, R.id.iv_digit_1, "method 'onViewClicked'");
        digit1View = view;
        // The debouncing listener drops a click that follows another too quickly, so a fast burst
        // of taps can reach onViewClicked fewer times than the keys were tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets onViewClicked branch on its id and read the digit
                // from its tag.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_2, "method 'onViewClicked'");
        digit2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_3, "method 'onViewClicked'");
        digit3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_4, "method 'onViewClicked'");
        digit4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_5, "method 'onViewClicked'");
        digit5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_6, "method 'onViewClicked'");
        digit6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_7, "method 'onViewClicked'");
        digit7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_8, "method 'onViewClicked'");
        digit8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_digit_9, "method 'onViewClicked'");
        digit9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Clear and backspace go to the same handler, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The order of binding has no effect, since each listener works on its own.
        view = Utils.findRequiredView(source, R.id.iv_digit_0, "method 'onViewClicked'");
        digit0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_backspace, "method 'onViewClicked'");
        backspaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the field so the layout no longer reaches the dot view through it.
        target.mPinDotView = null;

        // Each listener is set to null before its view reference is dropped, so the keys stop
        // calling back into the layout after unbind.
        digit1View.setOnClickListener(null);
        digit1View = null;
        digit2View.setOnClickListener(null);
        digit2View = null;
        digit3View.setOnClickListener(null);
        digit3View = null;
        digit4View.setOnClickListener(null);
        digit4View = null;
        digit5View.setOnClickListener(null);
        digit5View = null;
        digit6View.setOnClickListener(null);
        digit6View = null;
        digit7View.setOnClickListener(null);
        digit7View = null;
        digit8View.setOnClickListener(null);
        digit8View = null;
        digit9View.setOnClickListener(null);
        digit9View = null;
        clearView.setOnClickListener(null);
        clearView = null;
        digit0View.setOnClickListener(null);
        digit0View = null;
        backspaceView.setOnClickListener(null);
        backspaceView = null;
    }
}
