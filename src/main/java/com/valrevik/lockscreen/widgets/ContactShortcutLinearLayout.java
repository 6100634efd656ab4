/*
 * LinearLayout that caps its own width at maxWidth. maxWidth starts from the first styleable
 * attribute and grows to the measured width of the second child.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valrevik.lockscreen.R;

public class ContactShortcutLinearLayout extends LinearLayout {

    private int maxWidth;

    public ContactShortcutLinearLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ContactShortcutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ContactShortcutLinearLayout);
        // Defaults to 0, which means no cap until a child width is known.
        maxWidth = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs at least two children. Child 1 is measured with this view's own specs, and
        // maxWidth only grows across measure passes. For example, a spec size of 800 with maxWidth
        // 600 becomes 600, in the same mode.
        measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);

        int alignWidth = getChildAt(1).getMeasuredWidth();

        // 宽度取最大值作为宽
        maxWidth = Math.max(maxWidth, alignWidth);

        // 重新测量自己的宽
        if (maxWidth != 0) {
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            int specSize = MeasureSpec.getSize(widthMeasureSpec);

            specSize = specSize > maxWidth ? maxWidth : specSize;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(specSize, specMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
