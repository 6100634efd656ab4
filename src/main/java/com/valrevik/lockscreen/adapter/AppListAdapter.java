/*
 * Binds a list of ApplicationInfo to rows showing each app's icon and label, loaded through the
 * row's PackageManager on every bind. A tap goes to the listener held by BaseListAdapter, under
 * its onNotificationClick name.
 */
package com.valrevik.lockscreen.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseListAdapter;

import java.util.List;

/**
 * Rows of installed apps with icon and label; a tap reports the row's position.
 */
public class AppListAdapter extends BaseListAdapter<AppListAdapter.AppViewHolder> {
    /**
     * Kept by reference, so changes show only after the caller notifies the adapter; getItemCount
     * reads its size directly, so it must not be null.
     */
    private List<ApplicationInfo> apps;

    public AppListAdapter(List<ApplicationInfo> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        ApplicationInfo app = apps.get(position);
        // Icon and label are loaded on each bind, not cached, so scrolling repeats that work for
        // every row shown.
        PackageManager pm = holder.itemView.getContext().getPackageManager();
        holder.icon.setImageDrawable(app.loadIcon(pm));
        holder.label.setText(app.loadLabel(pm));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // moves; it is -1 while the row is being removed.
                    listener.onNotificationClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_text);
        }
    }
}
