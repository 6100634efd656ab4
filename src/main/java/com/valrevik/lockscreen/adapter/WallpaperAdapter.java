/*
 * Shows the TitleItem paths of one list as a grid, loading each asset image through ImageLoader
 * with the fragment, and marks the cell whose path equals the stored lock-screen background. The
 * mark is decided on each bind by reading SettingsStore, so after the setting changes the caller
 * must rebind, which selectPosition does for every cell.
 */
package com.valrevik.lockscreen.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.TitleItem;
import com.valrevik.lockscreen.image.ImageLoader;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.List;

/**
 * Grid of the wallpapers of one asset folder; the stored LOCK_SCREEN_BG is marked.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    private Fragment fragment;
    private List<TitleItem> wallpapers;
    private OnWallpaperClickListener listener;

    public WallpaperAdapter(Fragment fragment, List<TitleItem> wallpapers) {
        this.fragment = fragment;
        this.wallpapers = wallpapers;
    }

    public void setOnItemClickListener(OnWallpaperClickListener listener) {
        this.listener = listener;
    }

    /**
     * The picked wallpaper is already stored, so redrawing moves the mark to it.
     */
    public void selectPosition(int position) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, int position) {
        String path = wallpapers.get(position).getPath();
        ImageLoader.with(fragment).load("file:///android_asset/" + path).into(holder.wallpaper);
        // Compared with the raw path, without the asset prefix, so the stored value must be the
        // same relative path: a stored a/1.jpg marks only the cell whose path is a/1.jpg.
        boolean current = path.equals(SettingsStore.getLockScreenBackground());
        // Set to VISIBLE or GONE every time, so a reused cell never keeps an old mark.
        holder.selected.setVisibility(current ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWallpaperClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaper;
        ImageView selected;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            wallpaper = itemView.findViewById(R.id.iv_wallpaper);
            selected = itemView.findViewById(R.id.iv_selected);
        }
    }

    public interface OnWallpaperClickListener {
        void onWallpaperClick(int position);
    }
}
