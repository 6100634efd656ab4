/*
 * Shows PIN progress as a row of dot images: the constructor inflates the dot layout into this
 * view, and setNum lights the first num dots and dims the rest.
 */
package com.valrevik.lockscreen.lock.pin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;

public class PinDotView extends LinearLayout {

    @BindView(R.id.dot1)
    ImageView mDot1;
    @BindView(R.id.dot2)
    ImageView mDot2;
    @BindView(R.id.dot3)
    ImageView mDot3;
    @BindView(R.id.dot4)
    ImageView mDot4;

    public PinDotView(Context context) {
        this(context,null);
    }

    public PinDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pin_dot, this);
        ButterKnife.bind(this);
    }

    /**
     * Dots are counted from the first child, which is the root of the inflated layout, so a change
     * to that layout breaks the casts. With four dots, setNum(2) lights indices 0 and 1 and dims 2
     * and 3. Zero or less dims all of them, and four or more lights all of them.
     */
    public void setNum(int num){
        LinearLayout container = (LinearLayout)this.getChildAt(0);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = (ImageView)container.getChildAt(i);
            if (i < num){
                dot.setImageResource(R.mipmap.pin_dot_light);
            }
            else {
                dot.setImageResource(R.mipmap.pin_dot);
            }
        }
    }
}
