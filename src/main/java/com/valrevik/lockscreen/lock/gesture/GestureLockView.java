/*
 * Paints one dot of a pattern grid from the view's own selected flag, centred in whatever size the
 * parent gives it.
 */
package com.valrevik.lockscreen.lock.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One dot of the pattern grid: a small white dot, ringed and filled green once selected.
 * GestureLockLayout draws every dot of its grid with this view.
 */
public class GestureLockView extends View {
    /**
     * One anti-aliased paint is shared by every draw, and each branch sets the colour it needs
     * before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the smaller half-side keeps both circles inside a non-square view: at 100×80 px
        // the radius is 40, the outer ring 36 and the dot 10.
        float radius = Math.min(cx, cy);
        if (isSelected()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x664CAF50);
            canvas.drawCircle(cx, cy, radius * 0.9f, paint);
            paint.setColor(0xFF4CAF50);
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * 0.25f, paint);
    }
}
