/*
 * Reads the status bar height from the platform's resources through the stored application
 * context.
 */
package com.valrevik.lockscreen.util;

import android.content.res.Resources;

public class DisplayUtils {

    /**
     * The status bar's height in px, from the framework's status_bar_height dimen.
     */
    public static int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform defines no such dimen, and the height then falls
        // back to 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
