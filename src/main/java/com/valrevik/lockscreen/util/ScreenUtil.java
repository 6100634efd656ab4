/*
 * Reads the display width and height in pixels from the application context's resources, taking
 * fresh metrics on each call.
 */
package com.valrevik.lockscreen.util;

public final class ScreenUtil {

    /**
     * 屏幕宽度
     * @return 宽
     */
    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度
     * @return 高
     */
    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
