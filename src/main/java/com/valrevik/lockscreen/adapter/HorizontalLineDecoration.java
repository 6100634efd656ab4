/*
 * Reserves one pixel below each row in getItemOffsets and paints that strip in onDraw, from the
 * left padding plus the inset to the right padding.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrevik.lockscreen.util.DensityUtil;

/**
 * A 1px divider under each row, starting leftInsetDp from the left edge.
 */
public class HorizontalLineDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int leftInset;

    public HorizontalLineDecoration(Context context) {
        this(context, 0);
    }

    public HorizontalLineDecoration(Context context, int leftInsetDp) {
        // Converted once, at construction; the one-argument constructor passes 0, so the line then
        // starts right at the left padding.
        leftInset = DensityUtil.dpToPx(leftInsetDp);
        paint.setColor(0x1F000000);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, and onDraw paints beneath the rows, so each line
        // lands in the one-pixel gap reserved below its row.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + leftInset, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
