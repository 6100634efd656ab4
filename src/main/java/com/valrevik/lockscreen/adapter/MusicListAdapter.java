/*
 * Shows a list of ContactInfo entries, kept by reference, as rows of name and artist, coloring the
 * title by each entry's isPlaying flag. Callers change the list or the flags and then call refresh
 * to rebind every row; taps report the row's current position to the single registered listener.
 */
package com.valrevik.lockscreen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ContactInfo;

import java.util.List;

/**
 * Song rows with title and artist; the playing song (isPlaying) is shown in green.
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.SongViewHolder> {
    private List<ContactInfo> songs;
    private OnItemClickListener listener;

    public MusicListAdapter(List<ContactInfo> songs) {
        this.songs = songs;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds all rows, so moving the playing flag recolors both the old and the new title without
     * tracking which changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_list, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, int position) {
        ContactInfo song = songs.get(position);
        holder.title.setText(song.getName());
        holder.artist.setText(song.getArtist());
        // Both branches set a color, which matters for reused holders: a recycled row that was
        // green goes back to the dark color.
        int color = holder.itemView.getResources().getColor(song.isPlaying() ? R.color.green : R.color.text_color_dark);
        holder.title.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Read at tap time, so moves since binding don't give a stale index; it is -1
                    // while the row is being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView artist;

        SongViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            artist = itemView.findViewById(R.id.tv_artist);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
