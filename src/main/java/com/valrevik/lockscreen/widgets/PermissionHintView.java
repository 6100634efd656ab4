/*
 * Builds its content by inflating one layout into itself and adds no further logic.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valrevik.lockscreen.R;

/**
 * Laid over the system's notification-access list: a translucent screen asking the user to switch
 * the app on there.
 */
public class PermissionHintView extends FrameLayout {
    public PermissionHintView(Context context) {
        super(context);
        // The inflated layout is attached straight into this frame, so its views become the
        // frame's own children.
        LayoutInflater.from(context).inflate(R.layout.view_permission_hint, this);
    }
}
