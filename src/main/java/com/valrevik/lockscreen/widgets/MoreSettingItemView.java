/*
 * Builds one row of a settings list from its layout: a title, an optional subtitle, and either a
 * switch or an arrow. Styled attributes fill the texts and the switch flag once, in the
 * constructor. After a listener is set, tapping anywhere on the row toggles the switch. Every
 * change of the switch's checked state, whether it comes from a tap or from setChecked, is passed
 * to that listener.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;

/**
 * 更多设置菜单项
 */
public class MoreSettingItemView extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.switch_compat)
    SwitchCompat mSwitchCompat;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    private String title;
    private String subTitle;
    private boolean hasSwitch;
    private OnSettingItemCheckedListener itemClickListener;

    public MoreSettingItemView(Context context) {
        this(context, null);
    }

    public MoreSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_more_setting_item, this);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreSettingItemView);
        // Styleable indexes: 2 holds the title, 1 the subtitle and 0 the switch flag, which
        // defaults to true, so a row shows a switch unless the attribute says otherwise.
        title = a.getString(2);
        subTitle = a.getString(1);
        hasSwitch = a.getBoolean(0, true);
        a.recycle();

        updateViews();
    }

    private void updateViews() {
        mTvTitle.setText(title);
        // An empty or missing subtitle hides its view; setSubTitleText can show it again later.
        if (TextUtils.isEmpty(subTitle)) {
            mTvSubTitle.setVisibility(GONE);
        } else {
            mTvSubTitle.setText(subTitle);
        }

        if (!hasSwitch) {
            mSwitchCompat.setVisibility(GONE);
            mIvArrow.setVisibility(VISIBLE);
        }

    }

    // 是否选中开关
    public void setChecked(boolean isChecked) {
        // Once a listener is set, this triggers it when the state changes; setting the same state
        // again triggers nothing.
        mSwitchCompat.setChecked(isChecked);
    }

    // 点击事件
    public void setOnSettingItemClickListener(OnSettingItemCheckedListener listener) {
        this.itemClickListener = listener;
        mSwitchCompat.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                itemClickListener.onItemChecked(MoreSettingItemView.this, isChecked);
            }
        });

        // The row click toggles the switch even when the switch is hidden, so a row without a
        // switch still reports a checked change.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwitchCompat.toggle();
            }
        });
    }

    public void setSubTitleText(String subTitleText) {
        mTvSubTitle.setVisibility(VISIBLE);
        mTvSubTitle.setText(subTitleText);
    }

    public interface OnSettingItemCheckedListener {
        void onItemChecked(MoreSettingItemView view, boolean isChecked);
    }
}
