/*
 * Forces the image view's height to follow its width at a fixed portrait ratio of about 16:9,
 * whatever height the parent offers.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 720 px gives (int)(720 * 1.778) = 1280 px, and EXACTLY makes the
        // parent's own height spec irrelevant.
        int height = (int) (width * 1.778f);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
