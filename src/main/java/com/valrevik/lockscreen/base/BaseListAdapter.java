/*
 * Gives subclasses one protected listener field and its setter; subclasses call it from their own
 * click handlers with a row position.
 */
package com.valrevik.lockscreen.base;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the notification and app lists: holds the row click listener.
 */
public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnNotificationClickListener listener;

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    public interface OnNotificationClickListener {
        void onNotificationClick(int position);
    }
}
