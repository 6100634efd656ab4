/*
 * Shows a list of history strings in a RecyclerView, one item_search_history row per entry.
 * onCreateViewHolder inflates rows through inflateViewHolder, and onBindViewHolder casts each
 * holder to SearchHistoryViewHolder and passes it to bindItem. bindItem sets the text and, if a
 * listener is set, a click handler that reports the row's position. The constructor stores the
 * given list as is, and a null list counts as zero rows.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> historyList;

    private SearchHistoryAdapter.OnHistoryClickListener listener;


    public SearchHistoryAdapter(Context context, List<String> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of calling size
        // on null.
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns SearchHistoryViewHolder instances
        // from inflateViewHolder.
        SearchHistoryAdapter.SearchHistoryViewHolder viewHolder = (SearchHistoryAdapter.SearchHistoryViewHolder) holder;
        bindItem(viewHolder, position);
    }

    /**
     * The click handler is attached only if a listener is already set when the row binds. A
     * listener set later reaches only rows bound after that, since setOnHistoryClickListener does not rebind.
     * The position is the one passed to this bind.
     */
    public void bindItem(SearchHistoryAdapter.SearchHistoryViewHolder holder, final int position) {
        holder.setHistoryText(historyList.get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row binds and is the index into historyList
                    // for that bind.
                    listener.onHistoryClick(position);
                }
            });
        }
    }

    public void setOnHistoryClickListener(SearchHistoryAdapter.OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public SearchHistoryAdapter.SearchHistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryAdapter.SearchHistoryViewHolder(view);
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(int position);
    }

    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_history)
        TextView mTvHistory;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);

            // The binding fills mTvHistory here, so setHistoryText works only after this
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }

        public void setHistoryText(String text) {
            mTvHistory.setText(text);
        }
    }

}
