/*
 * Draws a slide-hint icon with a light band that sweeps up through it a set number of times and
 * then hides itself. startShine arms three passes and asks for a redraw. Each onDraw uses the icon
 * as a mask, fills it with the shared paint's vertical gradient, shifts the gradient for the next
 * frame and queues another invalidate 110 ms later. onSizeChanged and setBgBrightness rebuild that
 * gradient, and any hide stops the loop.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.valrevik.lockscreen.R;

/** 滑动提示图标的闪光效果 */
public class ShiningHintView extends AppCompatImageView {
    private LinearGradient gradient;
    private Matrix matrix;
    private Paint paint;
    private int offsetY;
    private Runnable invalidateTask;
    private int shineCount;
    /**
     * Colour of the bright middle of the gradient: white by default, black after
     * setBgBrightness(false).
     */
    private int bgColor = 0xffffffff;
    private Drawable drawable;
    private Xfermode xfermode;

    public ShiningHintView(Context context) {
        this(context, null);
    }

    public ShiningHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setImageResource(R.mipmap.slide_hint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);

        drawable = getDrawable();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        matrix = new Matrix();
        invalidateTask = new InvalidateRunnable();
    }

    public void startShine() {
        // Dropping a queued frame first keeps a restart from running two invalidate chains at
        // once.
        removeCallbacks(invalidateTask);
        shineCount = 3;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into an offscreen layer lets the SRC_IN fill below keep only the pixels the icon
        // itself covered.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        // The icon is drawn here directly, centred horizontally at its intrinsic size and aligned
        // to the top, instead of through the image view's own drawing.
        int left = (getWidth() - drawable.getIntrinsicWidth()) / 2;
        int right = drawable.getIntrinsicWidth() + left;
        int bottom = drawable.getIntrinsicHeight();

        drawable.setBounds(left, 0, right, bottom);

        drawable.draw(canvas);

        /* use imageview drawable as mask */
        paint.setXfermode(xfermode);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setXfermode(null);

        canvas.restoreToCount(layerId);
        // The shader's local matrix is updated only after this frame is drawn, so the offset takes
        // effect on the next frame.
        matrix.setTranslate(0, offsetY);

        // In a 90 px tall view the offset runs 90, 80, ... down to -100. Once it drops below -90
        // it jumps back to 90 and one pass is used up, so a pass takes about 19 frames.
        offsetY -= 10;
        if (offsetY < -getHeight()) {
            offsetY = getHeight();
            shineCount--;
        }

        gradient.setLocalMatrix(matrix);

        if (shineCount > 0) {
            postDelayed(invalidateTask, 110);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Four evenly spaced stops (grey, bgColor, bgColor, grey) span the view height. CLAMP
        // keeps grey beyond either end, so only the middle third of the band is bright.
        gradient = new LinearGradient(0, 0, 0, getHeight(), new int[]{
                0xff888888, bgColor, bgColor, 0xff888888
        }, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        offsetY = getHeight();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility != VISIBLE) {
            shineCount = 0;
            removeCallbacks(invalidateTask);
        }
    }

    public void setBgBrightness(boolean isLight) {
        if (isLight) {
            bgColor = 0xffffffff;
        } else {
            bgColor = 0xff000000;
        }

        gradient = new LinearGradient(0, 0, 0, getHeight(), new int[]{
                0xff888888, bgColor, bgColor, 0xff888888
        }, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    class InvalidateRunnable implements Runnable {

        @Override
        public void run() {
            invalidate();
        }
    }
}
