/*
 * Caps a FrameLayout's height at a size read from its first styled attribute, leaving the width
 * and the parent's measure mode as given.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valrevik.lockscreen.R;

/**
 * 限制最大高度的FrameLayout
 */
public class MaxFrameLayout extends FrameLayout {

    private int maxSize;

    public MaxFrameLayout(Context context) {
        this(context, null);
    }

    public MaxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxFrameLayout);
        // A missing attribute gives 0, which turns the cap off.
        maxSize = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int _heightMeasureSpec = heightMeasureSpec;

        if (maxSize != 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // Only the size is capped: with maxSize 500, AT_MOST 800 becomes AT_MOST 500, while
            // EXACTLY 300 stays EXACTLY 300.
            size = size > maxSize ? maxSize : size;
            _heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
        }

        super.onMeasure(widthMeasureSpec, _heightMeasureSpec);
    }
}
