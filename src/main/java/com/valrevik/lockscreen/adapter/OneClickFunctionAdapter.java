/*
 * Binds CountedItem entries, kept by reference, to grid cells showing an image resource from
 * getIcon and a name from getName; a tap reports the cell's current position to the one listener
 * set through setOnFunctionClickListener, which can be replaced or cleared with null at any time.
 */
package com.valrevik.lockscreen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.CountedItem;

import java.util.List;

/**
 * Grid cells of the one-click switches: the icon (getCount holds its mipmap id) and the label.
 */
public class OneClickFunctionAdapter extends RecyclerView.Adapter<OneClickFunctionAdapter.FunctionViewHolder> {
    private List<CountedItem> functions;
    /**
     * Held here, not in BaseListAdapter, so this adapter has its own listener type and setter.
     */
    private OnFunctionClickListener listener;

    public OneClickFunctionAdapter(List<CountedItem> functions) {
        this.functions = functions;
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_click_function, parent, false);
        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FunctionViewHolder holder, int position) {
        CountedItem function = functions.get(position);
        // setImageResource takes a resource id, so getIcon must return a valid drawable or mipmap
        // id.
        holder.icon.setImageResource(function.getIcon());
        holder.name.setText(function.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Read when tapped, not captured at bind, so inserts above the cell still give
                    // the right index.
                    listener.onFunctionClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        FunctionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(int position);
    }
}
