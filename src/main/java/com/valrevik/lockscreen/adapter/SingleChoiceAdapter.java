/*
 * Shows a list of strings as radio rows, one item_single_choice_list row per entry, and tracks one
 * selected index. onCreateViewHolder inflates rows through inflateViewHolder, and onBindViewHolder
 * passes each row to bindOption, which sets the text and, when a listener exists, click handlers
 * on the row and its radio button. The selected index starts from the constructor argument and
 * changes only through those clicks.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;

import java.util.List;

/**
 * Single-choice list of strings. bind compares selected with getLayoutPosition() and checks only the matching
 * row's radio button.
 */
public class SingleChoiceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> options;

    private OnItemSelectedListener listener;

    private int selected;


    public SingleChoiceAdapter(Context context, List<String> options, int selected) {
        this.context = context;
        this.options = options;
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return options == null ? 0 : options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SingleChoiceViewHolder viewHolder = (SingleChoiceViewHolder) holder;
        bindOption(viewHolder, position);
    }

    /**
     * Handlers are attached only if a listener is set at bind time. Row and radio button both
     * store holder.getLayoutPosition() as selected, rebind every row, then report.
     */
    public void bindOption(SingleChoiceAdapter.SingleChoiceViewHolder holder, final int position) {
        holder.bind(options.get(position));
        // A listener set after rows have bound takes effect only on rows bound later, because
        // setListener does not rebind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected = holder.getLayoutPosition();
                    // Rebinding all rows is what clears the old check mark, because each radio
                    // state is set only in bind.
                    notifyDataSetChanged();
                    listener.onItemSelected(selected);
                }
            });

            // The radio button gets the same handler as the row, so a tap on either one selects
            // the row.
            holder.mRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected = holder.getLayoutPosition();
                    notifyDataSetChanged();
                    listener.onItemSelected(selected);
                }
            });
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public SingleChoiceAdapter.SingleChoiceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choice_list, parent, false);
        // The row is inflated without being attached to parent, because RecyclerView adds rows
        // itself.
        return new SingleChoiceViewHolder(view);
    }

    class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb)
        RadioButton mRb;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        public SingleChoiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(String option) {
            mTvContent.setText(option);

            // Example: with selected 1 in a three-item list, only the row at layout position 1 is
            // checked.
            if (getLayoutPosition() == selected) {
                mRb.setChecked(true);
            } else {
                mRb.setChecked(false);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
