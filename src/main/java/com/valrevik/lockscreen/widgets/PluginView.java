/*
 * Builds a sidebar tab in code from the android:src attribute: an icon pinned to the right, a
 * hidden count badge over the icon's top right, and a background that starts fully transparent.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.lockscreen.util.DensityUtil;

/**
 * A sidebar tab: as wide as the screen, with the plugin's icon (android:src) at its right edge, so
 * that only the icon shows while SidebarView keeps the tab pushed off to the left. The background
 * shows as the tab is dragged open; a badge on the icon shows a count.
 */
public class PluginView extends FrameLayout {
    private ImageView icon;
    private TextView badge;

    public PluginView(Context context) {
        this(context, null);
    }

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:src is requested, so it sits at index 0; with no src attribute the icon
        // gets no drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(0));
        a.recycle();
        // The icon is a 44 dp square, converted to px for the layout params.
        int size = DensityUtil.dpToPx(44);
        addView(icon, new LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        badge = new TextView(context);
        badge.setTextColor(0xFFFFFFFF);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundColor(0xFFE53935);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP));

        setBackgroundColor(0xCC000000);
        // The background colour is kept but its alpha is set to 0, so nothing shows until
        // something raises the alpha again.
        getBackground().setAlpha(0);
    }

    public int getIconWidth() {
        // Returns zero until the icon has been laid out.
        return icon.getWidth();
    }

    public void setNotificationNum(int num) {
        badge.setText(String.valueOf(num));
        // The text is set even for zero or negative counts, but in those cases the badge stays
        // hidden.
        badge.setVisibility(num > 0 ? VISIBLE : GONE);
    }
}
