/*
 * Loads each path in the list, taken relative to the app's assets, into a row whose whole view is
 * an ImageView, through ImageLoader bound to the given context; taps report the current position
 * to the optional listener.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.image.ImageLoader;

import java.util.List;

/**
 * The drawer's recent wallpapers (asset paths, kept by reference) as thumbnails.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private Context context;
    private List<String> thumbnails;
    private OnThumbnailClickListener listener;

    public ThumbnailAdapter(Context context, List<String> thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setOnItemClickListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThumbnailViewHolder holder, int position) {
        ImageLoader.with(context).load("file:///android_asset/" + thumbnails.get(position))
                .into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        /**
         * No view lookups: the root view is the image itself.
         */
        ThumbnailViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnThumbnailClickListener {
        void onItemClick(int pos);
    }
}
