/*
 * A RecyclerView for a side menu that, on every intercepted touch, tells its nearest DrawerLayout
 * ancestor not to intercept. This stops the drawer from taking over the list's gestures.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class SideMenuRecyclerView extends RecyclerView {
    public SideMenuRecyclerView(Context context) {
        super(context);
    }

    public SideMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ViewParent parent = getParent();
        // The walk up the parents expects a DrawerLayout somewhere above this view.
        while (!(parent instanceof DrawerLayout)) {
            parent = parent.getParent();
        }
        parent.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }
}
