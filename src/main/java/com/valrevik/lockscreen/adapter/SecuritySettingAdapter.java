/*
 * Lists security options as integers and shows each as a radio row, with a label and a description
 * chosen by a switch on the option value. The selected field drives highlighting: updateOption
 * checks the radio button and colors both texts green when the option equals selected, and uses
 * dark and gray text otherwise. A click on a row or its radio button stores the clicked layout
 * position in selected, rebinds every row with notifyDataSetChanged, and reports selected to the
 * listener. setSelected changes selected from outside and redraws.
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

public class SecuritySettingAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Integer> options;

    private OnOptionSelectedListener listener;

    /**
     * updateOption compares this with option values from the list, and clicks store holder.getLayoutPosition()
     * into it.
     */
    private int selected;


    public SecuritySettingAdapter(Context context, List<Integer> options, int selected) {
        this.context = context;
        this.options = options;
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        // A null options list gives zero rows.
        return options == null ? 0 : options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SecuritySettingViewHolder viewHolder = (SecuritySettingViewHolder) holder;
        bindOption(viewHolder, position);
    }

    public void bindOption(SecuritySettingViewHolder holder, final int position) {
        holder.updateOption(options.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLayoutPosition is read at click time, not the captured position, so the value
                // follows the row's current place in the layout.
                selected = holder.getLayoutPosition();
                // A full rebind is needed because the previously checked row must also be redrawn
                // unchecked, not just the clicked one.
                notifyDataSetChanged();
                // setListener must be called before any click, because listener is called here
                // without a null check.
                listener.onOptionSelected(selected);
            }
        });

        // The radio button gets its own handler because, as a clickable view, it takes its own
        // taps and the row handler would not run for them.
        holder.mRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = holder.getLayoutPosition();
                notifyDataSetChanged();
                listener.onOptionSelected(selected);
            }
        });
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public SecuritySettingAdapter.SecuritySettingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_setting, parent, false);
        return new SecuritySettingViewHolder(view);
    }

    class SecuritySettingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_des)
        TextView mTvDes;
        @BindView(R.id.rb)
        RadioButton mRb;

        public SecuritySettingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void updateOption(int option) {
            // Example: with selected 2, option 2 is drawn checked and green, and options 0, 1 and
            // 3 are unchecked in dark and gray.
            if (option == selected) {
                mRb.setChecked(true);
                mTvContent.setTextColor(context.getResources().getColor(R.color.green));
                mTvDes.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                mRb.setChecked(false);
                mTvContent.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                mTvDes.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            }

            String content = "";
            String des = "";
            // A value outside 0 to 3 leaves both strings empty, so the row shows blank text.
            switch (option) {
                case 0:
                    content = context.getString(R.string.password_none);
                    des = context.getString(R.string.security_none);
                    break;
                case 1:
                    content = context.getString(R.string.password_pin);
                    des = context.getString(R.string.security_mid);
                    break;
                case 2:
                    content = context.getString(R.string.password_pattern);
                    des = context.getString(R.string.security_mid_high);
                    break;
                case 3:
                    content = context.getString(R.string.password_fingerprint);
                    des = context.getString(R.string.security_high);
                    break;
            }

            mTvContent.setText(content);
            mTvDes.setText(des);
        }
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int type);
    }

    public void setSelected(int selected) {
        // Redrawing all rows moves the check mark to the row that matches the new value.
        this.selected = selected;
        notifyDataSetChanged();
    }

}
