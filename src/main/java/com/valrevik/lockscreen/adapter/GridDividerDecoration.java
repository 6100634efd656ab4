/*
 * Reads the divider drawable's intrinsic size once and gives every cell that much room on its
 * right and bottom; nothing is drawn, so the gaps show what lies behind.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between grid cells, as wide and as high as the divider drawable.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalGap;
    private final int verticalGap;

    public GridDividerDecoration(Context context, int drawableRes) {
        Drawable divider = ContextCompat.getDrawable(context, drawableRes);
        // The drawable needs an intrinsic size; getIntrinsicWidth returns -1 for one without, such
        // as a plain color.
        horizontalGap = divider.getIntrinsicWidth();
        verticalGap = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, last column and last row included, gets the same offsets.
        outRect.right = horizontalGap;
        outRect.bottom = verticalGap;
    }
}
