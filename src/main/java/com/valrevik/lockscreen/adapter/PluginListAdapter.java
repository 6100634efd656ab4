/*
 * Lists PluginInfo entries with icon, name, summary and a switch; toggling the switch, directly or
 * by tapping the row, updates the entry's checked flag and writes the new value to SettingsStore
 * under the entry's key at once. The context passed in is used to inflate rows.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.PluginInfo;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.List;

/**
 * Plugin rows; a row's switch stores the plugin's flag.
 */
public class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginViewHolder> {
    private Context context;
    private List<PluginInfo> plugins;

    public PluginListAdapter(Context context, List<PluginInfo> plugins) {
        this.context = context;
        this.plugins = plugins;
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    @Override
    public PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_plugin_list, parent, false);
        return new PluginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PluginViewHolder holder, int position) {
        final PluginInfo plugin = plugins.get(position);
        holder.icon.setImageDrawable(plugin.getIcon());
        holder.name.setText(plugin.getName());
        holder.summary.setText(plugin.getSummary());
        // The old listener is removed before setChecked: on a recycled holder it still points at
        // the previous plugin, and setChecked would fire it, writing this row's state into that
        // plugin's entry and setting.
        holder.switchCompat.setOnCheckedChangeListener(null);
        holder.switchCompat.setChecked(plugin.isChecked());
        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                plugin.setChecked(isChecked);
                // Flag and stored value change together, so rebinding shows the right state
                // without reloading settings.
                SettingsStore.putBoolean(plugin.getKey(), isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle fires the listener above, so a row tap and a switch tap are stored the
                // same way.
                holder.switchCompat.toggle();
            }
        });
    }

    static class PluginViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView summary;
        SwitchCompat switchCompat;

        PluginViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_title);
            summary = itemView.findViewById(R.id.tv_des);
            switchCompat = itemView.findViewById(R.id.switch_compat);
        }
    }
}
