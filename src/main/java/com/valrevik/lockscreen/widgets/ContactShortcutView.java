/*
 * Compound view that shows a contact's round photo and a line of text. When a call log entry
 * exists, it also shows the call type icon with the day and time of the last call. It inflates its
 * layout into itself and binds the child views, after which callers fill it through the setters
 * and fade the info block with animateContactInfo. setCallType decides whether the last-contact
 * row is visible, and setLastCallTime fills the date and time texts inside it.
 */
package com.valrevik.lockscreen.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.image.CircleCropTransformation;
import com.valrevik.lockscreen.image.ImageLoader;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.DensityUtil;

public class ContactShortcutView extends RelativeLayout {

    @BindView(R.id.fl_photo_container)
    FrameLayout mFlPhotoContainer;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.ll_last_contact_time)
    LinearLayout mLlLastContactTime;

    @BindView(R.id.iv_call_type)
    ImageView mIvCallType;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.rl_contact_info)
    ContactShortcutLinearLayout mRlContactInfo;

    public ContactShortcutView(Context context) {
        this(context, null);
    }

    public ContactShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_contact_shortcut, this);
        ButterKnife.bind(this);

        // Lets children draw past this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * 切换联系人信息区域的显示
     * 只设置透明度
     */
    public void animateContactInfo(boolean show) {
        Animator animator;

        if (show) {
            // Starting from the current alpha lets a fade that is reversed midway continue from
            // where it is instead of jumping.
            animator = ObjectAnimator.ofFloat(mRlContactInfo, "alpha", mRlContactInfo.getAlpha(), 1);
        } else {
            animator = ObjectAnimator.ofFloat(mRlContactInfo, "alpha", mRlContactInfo.getAlpha(), 0);
        }

        animator.setDuration(200);
        animator.start();
    }

    /**
     * Returns the photo container, not the ImageView inside it.
     */
    public View getPhotoView() {
        return mFlPhotoContainer;
    }

    /**
     * 设置通话类型
     */
    public void setCallType(int callType) {
        // Only incoming, outgoing and missed calls have icons. Any other non-zero type keeps the
        // previous icon but still shows the row, and 0 hides the row.
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                mIvCallType.setImageResource(R.mipmap.ic_call_type_incoming);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                mIvCallType.setImageResource(R.mipmap.ic_call_type_outgoing);
                break;
            case CallLog.Calls.MISSED_TYPE:
                mIvCallType.setImageResource(R.mipmap.ic_call_type_missed);
                break;
        }
        if (callType != 0) {
            mLlLastContactTime.setVisibility(View.VISIBLE);
        } else {
            mLlLastContactTime.setVisibility(View.GONE);
        }
    }

    /**
     * 设置联系人信息
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * 设置最近一次联系时间
     */
    public void setLastCallTime(long callTime) {
        // Both stay null when callTime is 0 or less, so the date and time texts are cleared.
        String date = null;
        String time = null;

        if (callTime > 0) {
            long now = System.currentTimeMillis();
            // Days are compared as yyyyMMdd strings in the local time zone, so a call at 23:50
            // seen at 00:10 the next day counts as yesterday. Any other day shows as the short
            // weekday plus MM/dd, and the time is always 24-hour HH:mm.
            String dayOfMonth = DateFormat.format("yyyyMMdd", callTime).toString();
            String dayOfToday = DateFormat.format("yyyyMMdd", now).toString();
            String dayOfYesterday = DateFormat.format("yyyyMMdd", now - 24 * 60 * 60 * 1000L).toString();

            // 同一天
            if (dayOfToday.equals(dayOfMonth)) {
                date = AppContext.getContext().getString(R.string.today);
            } else if (dayOfYesterday.equals(dayOfMonth)) { // 1天之前
                date = AppContext.getContext().getString(R.string.yesterday);
            } else { // 显示具体的日期
                String dayOfWeek = DateFormat.format("EE", callTime).toString();
                String dateFormatter = DateFormat.format("MM/dd", callTime).toString();

                date = dayOfWeek + " " + dateFormatter;
            }

            time = DateFormat.format("HH:mm", callTime).toString();
        } else { // 无联系人记录
            // With no call record, the call type icon is cleared too.
            mIvCallType.setImageBitmap(null);
        }
        mTvDate.setText(date);
        mTvTime.setText(time);
    }

    /**
     * 设置联系人头像
     */
    public void setPhoto(Bitmap avatar) {
        // A null avatar leaves the current image in place. The bitmap is not written to the disk
        // cache, and the default photo shows while it loads. CircleCropTransformation is given the
        // photo view's current width, 1 dp in pixels, and white.
        if (avatar != null) {
            ImageLoader.with(getContext())
                    .load((Object) avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.ic_contact_shortcut_default_main)
                    .transform(new CircleCropTransformation
                            (getContext(),
                                    mIvPhoto.getWidth(),
                                    DensityUtil.dpToPx(1),
                                    Color.WHITE))
                    .into(mIvPhoto);
        }
    }
}
