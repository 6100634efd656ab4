/*
 * Converts density-independent pixels to pixels, rounding half up: 3dp at density 1.5 gives 5.
 */
package com.valrevik.lockscreen.util;

public final class DensityUtil {

    public static int dpToPx(float dpValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
