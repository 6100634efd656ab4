/*
 * Builds a fixed horizontal row of pager dots with one highlighted, reading the count and
 * selection once from XML at construction.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.util.DensityUtil;

public class ViewPagerDotIndicator extends LinearLayout {
    private int dotCount;
    private int selectedIndex;
    /**
     * These sizes are in dp and are converted to pixels for each dot.
     */
    private int dotSize = 8;
    private int dotMargin = 9;

    public ViewPagerDotIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerDotIndicator);
        // Index 0 is the dot count (4 if absent) and index 1 the selected dot (0 if absent). A
        // count of zero adds no dots, and a selected index outside 0..count-1 leaves every dot
        // unselected.
        dotCount = typedArray.getInt(0, 4);
        selectedIndex = typedArray.getInt(1, 0);
        typedArray.recycle();

        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(dotSize),
                    DensityUtil.dpToPx(dotSize));
            // Every dot gets this left margin, the first one included, so the row starts 9 dp in.
            layoutParams.leftMargin = DensityUtil.dpToPx(dotMargin);
            imageView.setLayoutParams(layoutParams);
            if (i == selectedIndex) {
                imageView.setImageResource(R.drawable.viewpager_dot_selected);
            } else {
                imageView.setImageResource(R.drawable.viewpager_dot_unselected);
            }

            addView(imageView);
        }
    }
}
