/*
 * Binds AppItem entries to rows, choosing one of two row layouts per adapter by the flag given at
 * construction. Each bind fills icon, title, text and a time formatted from the post time, and a
 * tap passes the row's current position to BaseListAdapter's listener.
 */
package com.valrevik.lockscreen.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseListAdapter;
import com.valrevik.lockscreen.bean.AppItem;

import java.util.List;

/**
 * Notification rows: large icon, title, text and post time. The list is kept by reference; the
 * callers change it and notify. The lock screen shows the rows in its own, light-on-dark style.
 */
public class NotificationListAdapter extends BaseListAdapter<NotificationListAdapter.NotificationViewHolder> {
    private List<AppItem> notifications;
    /**
     * Fixed at construction; the holder looks up the same ids in either layout, so both must
     * define iv_icon, tv_title, tv_text and tv_time.
     */
    private boolean lockScreenStyle;

    public NotificationListAdapter(List<AppItem> notifications) {
        this(notifications, false);
    }

    public NotificationListAdapter(List<AppItem> notifications, boolean lockScreenStyle) {
        this.notifications = notifications;
        this.lockScreenStyle = lockScreenStyle;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(lockScreenStyle
                ? R.layout.item_notification_lock_screen : R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        AppItem item = notifications.get(position);
        // The else branch also matters for recycled holders: without it a row with no bitmap would
        // keep the previous row's icon.
        if (item.getIcon() != null) {
            holder.icon.setImageBitmap(item.getIcon());
        } else {
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        }
        holder.title.setText(item.getLabel());
        holder.text.setText(item.getText());
        // HH gives a 24-hour clock whatever the device setting, so a post at half past nine in the
        // evening shows 21:30.
        holder.time.setText(DateFormat.format("HH:mm", item.getPostTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNotificationClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView text;
        TextView time;

        NotificationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            text = itemView.findViewById(R.id.tv_text);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
