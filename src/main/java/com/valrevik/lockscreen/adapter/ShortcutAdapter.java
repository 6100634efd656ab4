/*
 * Shows exactly four shortcut slots in a RecyclerView, fills them from a list of ShortcutBean, and
 * shows a placeholder for each slot past the end of the list. The mode set at construction picks
 * the layout: mode 0 shows an app icon, title and slot number, and mode 1 shows a contact image, a
 * name or call-log details, and a number. bindShortcut hands each row to ShortcutViewHolder.bind
 * and sets a row click that reports the position. The delete icon appears only in edit mode on
 * filled slots and reports through onDeleteClick; setEditMode toggles it on every row by
 * rebinding.
 */
package com.valrevik.lockscreen.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.BitmapUtils;

import java.util.List;

public class ShortcutAdapter extends RecyclerView.Adapter {
    private OnShortcutClickListener listener;

    private List<ShortcutBean> items;

    private int mode;

    private boolean editMode;

    public ShortcutAdapter(List<ShortcutBean> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four whatever the list size, so a shorter list leaves placeholder
        // slots and entries past index 3 are never shown.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShortcutViewHolder viewHolder = (ShortcutViewHolder) holder;
        bindShortcut(viewHolder, position);
    }

    public void bindShortcut(ShortcutViewHolder holder, final int position) {
        // Example: with two items, positions 0 and 1 bind those beans, and positions 2 and 3 bind
        // null, which draws the placeholder.
        if (position < items.size()) {
            holder.bind(items.get(position));
        } else {
            holder.bind(null);
        }

        // The row click fires for empty slots as well as filled ones; it passes the position
        // captured at bind and does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setListener(OnShortcutClickListener listener) {
        this.listener = listener;
    }

    public ShortcutViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortcut_list, parent, false);
        return new ShortcutViewHolder(view);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every row must redraw, because bind sets the delete icon's visibility from editMode.
        notifyDataSetChanged();
    }

    public interface OnShortcutClickListener {
        void onDeleteClick(int position);

        void onItemClick(int position);
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.tv_sub_text)
        TextView mTvSubText;
        @BindView(R.id.iv_shortcut_delete)
        ImageView mIvShortcutDelete;
        @BindView(R.id.ll_last_contact_time)
        LinearLayout mLlLastContactTime;
        @BindView(R.id.iv_call_type)
        ImageView mIvCallType;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ShortcutBean item) {
            // Empty slots never show the delete icon, even in edit mode, since there is no bean to
            // remove.
            if (editMode && item != null) {
                mIvShortcutDelete.setVisibility(View.VISIBLE);
            } else {
                mIvShortcutDelete.setVisibility(View.GONE);
            }

            // mode 0: app shortcuts, mode 1: contact shortcuts
            if (mode == 0) {
                // The number shown is one more than getLayoutPosition(), so 0 appears as 1.
                String summary = AppContext.getContext().getString(R.string.app_shortcut_position, (getLayoutPosition() + 1));
                Drawable icon;
                String title;
                if (item != null) {
                    // A bean without an icon falls back to the default app icon; with no bean at
                    // all, the title also switches to the add-app prompt.
                    if (item.getIcon() != null) {
                        icon = item.getIcon();
                    } else {
                        icon = AppContext.getContext().getResources().getDrawable(R.mipmap.ic_app_shortcut_default);
                    }
                    title = item.getTitle();
                } else {
                    icon = AppContext.getContext().getResources().getDrawable(R.mipmap.ic_app_shortcut_default);
                    title = AppContext.getContext().getString(R.string.add_common_app);
                }
                mIvIcon.setImageDrawable(icon);
                mTvText.setText(title);
                mTvSubText.setText(summary);

            } else if (mode == 1) {
                // Both branches below assign bitmap, falling back to the default contact image
                // when the bean has none or the slot is empty.
                Bitmap bitmap = null;
                if (item != null) {
                    if (item.getBitmap() != null) {
                        bitmap = item.getBitmap();
                    } else {
                        bitmap = BitmapUtils.getDrawableBitmap(R.mipmap.ic_contact_shortcut_default);
                    }

                    // For a call log entry, the call type and last contact time replace the name.
                    // showCallType may hide the time row again if the call type is 0.
                    if (item.isFromCallLog()) {
                        mLlLastContactTime.setVisibility(View.VISIBLE);
                        mTvText.setVisibility(View.GONE);
                        showCallType(item.getCallType());
                        showLastContactTime(item.getTimestamp());
                    } else {
                        mLlLastContactTime.setVisibility(View.GONE);
                        mTvText.setVisibility(View.VISIBLE);
                        mTvText.setText(item.getName());
                    }

                    mTvSubText.setText(item.getNumber());

                } else {
                    // Visibility is reset here because a recycled row may still show the call-log
                    // layout from an earlier bind.
                    mLlLastContactTime.setVisibility(View.GONE);
                    mTvText.setVisibility(View.VISIBLE);
                    bitmap = BitmapUtils.getDrawableBitmap(R.mipmap.ic_contact_shortcut_default);
                    mTvText.setText(AppContext.getContext().getString(R.string.contact));
                    mTvSubText.setText(AppContext.getContext().getString(R.string.select_from_contacts));
                }

                mIvIcon.setImageBitmap(bitmap);

            }
        }

        /**
         * Maps 1, 2 and 3 to the incoming, outgoing and missed icons; any other value keeps
         * whatever icon the recycled view held, and any non-zero value shows the time row.
         */
        private void showCallType(int priority) {
            switch (priority) {
                case 1:
                    mIvCallType.setImageResource(R.mipmap.ic_call_type_incoming);
                    break;

                case 2:
                    mIvCallType.setImageResource(R.mipmap.ic_call_type_outgoing);
                    break;

                case 3:
                    mIvCallType.setImageResource(R.mipmap.ic_call_type_missed);
                    break;
            }

            if (priority != 0) {
                mLlLastContactTime.setVisibility(View.VISIBLE);
            } else {
                mLlLastContactTime.setVisibility(View.GONE);
            }
        }

        private void showLastContactTime(long timestamp) {
            String date = null;
            String time = null;
            // A timestamp of 0 or less counts as unknown: date and time stay null, which clears
            // both texts, and the call-type icon is removed.
            if (timestamp > 0) {
                long now = System.currentTimeMillis();
                // Days are compared as yyyyMMdd strings in the device's default time zone, so the
                // check is by calendar day, not by a 24-hour window.
                String day = DateFormat.format("yyyyMMdd", timestamp).toString();
                String today = DateFormat.format("yyyyMMdd", now).toString();
                // Example: at 00:30, a call made at 23:50 the evening before has the yesterday
                // string and shows as yesterday, although it was only 40 minutes earlier.
                String yesterday = DateFormat.format("yyyyMMdd", now - DateUtils.DAY_IN_MILLIS).toString();

                if (today.equals(day)) {
                    date = AppContext.getContext().getString(R.string.today);
                } else if (yesterday.equals(day)) {
                    date = AppContext.getContext().getString(R.string.yesterday);
                } else {
                    // Older calls show the abbreviated weekday, a space and MM/dd; no year is
                    // included, so calls from the same day in different years look alike.
                    date = DateFormat.format("EE", timestamp).toString() + " " + DateFormat.format("MM/dd", timestamp).toString();
                }

                // The time is always 24-hour HH:mm, whatever the device's clock setting.
                time = DateFormat.format("HH:mm", timestamp).toString();
            } else {
                mIvCallType.setImageBitmap(null);
            }

            mTvDate.setText(date);
            mTvTime.setText(time);
        }

        /**
         * The binding class attaches this to the delete icon. It reports getLayoutPosition() to onDeleteClick.
         */
        @OnClick
        public void onViewClick(View view) {
            if (listener != null) {
                listener.onDeleteClick(getLayoutPosition());
            }
        }
    }
}
