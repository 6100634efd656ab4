package com.valrevik.lockscreen.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrevik.lockscreen.util.DensityUtil;

/**
 * Adds a gap after every item but the last, so the list has no trailing space.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int spacing;

    /**
     * 列表项中间的分隔距离
     * @param orientation 0：在列表项底部留出距离；1：在列表项右侧留出距离
     * @param spaceInDP 分隔距离
     */
    public SpaceItemDecoration(int orientation, int spaceInDP) {
        this.orientation = orientation;
        // Converted to pixels once here, not on every layout pass.
        this.spacing = DensityUtil.dpToPx(spaceInDP);

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, only views whose getChildAdapterPosition(view) is 0 to 3 get the gap. Orientation values other
        // than 0 and 1 add none.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() -1) {
            if (orientation == 0) {
                outRect.bottom = spacing;
            } else if (orientation == 1) {
                outRect.right = spacing;
            }
        }
    }
}
