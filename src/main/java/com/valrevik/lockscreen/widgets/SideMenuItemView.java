/*
 * Builds a side-menu row from its own layout, an icon and a label, both taken from XML attributes
 * set on the view.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;

public class SideMenuItemView extends LinearLayout {
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_text)
    TextView mTvText;

    public SideMenuItemView(Context context) {
        this(context, null);
    }

    public SideMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view before binding, because binding looks up
        // iv_icon and tv_text among the children it adds.
        LayoutInflater.from(context).inflate(R.layout.view_side_menu_item, this);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideMenuItemView);
        // Indexes 0 and 1 are the first two entries of the SideMenuItemView styleable. An
        // attribute left out yields null, which leaves the icon or the text empty.
        Drawable icon = typedArray.getDrawable(0);
        String text = typedArray.getString(1);

        mIvIcon.setImageDrawable(icon);
        mTvText.setText(text);
        typedArray.recycle();
    }
}
