/*
 * Draws a square grid of dots, tracks one touch stroke across it, and hands the finished sequence
 * of dot indices to a listener. Each newly hit dot is added once, in order; on release the
 * sequence is compared with password in verify mode, or goes through the too-short, first-entry
 * and confirmation steps in set mode. No children are laid out: one GestureLockView is measured
 * once per draw and painted at every dot center.
 */
package com.valrevik.lockscreen.lock.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern lock on a dotCount x dotCount grid, dots numbered row by row from 0. In set mode the
 * first pattern of at least minCount dots becomes the password and the next one is compared with
 * it. In verify mode every pattern is checked against password.
 */
public class GestureLockLayout extends ViewGroup {

    public static final int MODE_SET_PASSWORD = 0;
    public static final int MODE_VERIFY_PASSWORD = 1;

    private int mode = MODE_SET_PASSWORD;
    private int dotCount = 3;
    private int minCount = 4;
    /**
     * With the default of Integer.MAX_VALUE touches are never blocked; once failedTimes reaches
     * this value every touch returns false.
     */
    private int tryTimes = Integer.MAX_VALUE;
    private int failedTimes;
    private GestureLockView lockView;

    /**
     * In set mode it starts empty, so the first long-enough pattern fills it; in verify mode
     * setPassword must fill it first, since an empty stroke is never checked and so nothing else
     * could match.
     */
    private List<Integer> password = new ArrayList<>();
    private List<Integer> selectedDots = new ArrayList<>();
    private float touchX;
    private float touchY;
    private boolean drawing;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnGestureVerifyListener verifyListener;
    private OnGestureResetListener resetListener;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF4CAF50);
        linePaint.setStrokeWidth(6);
    }

    public void setMode(int m) {
        mode = m;
    }

    public void setDotCount(int count) {
        dotCount = count;
        invalidate();
    }

    public void setMinCount(int count) {
        minCount = count;
    }

    public void setTryTimes(int times) {
        tryTimes = times;
    }

    public void setLockView(GestureLockView view) {
        lockView = view;
        invalidate();
    }

    /**
     * Parses the List.toString form: "[0, 4, 8, 5]" gives 0, 4, 8, 5, as PinLockLayout does.
     */
    public void setPassword(String s) {
        // Input without both brackets is ignored and the old password kept; each piece is trimmed
        // before parsing, so "[0,4,8]" gives the same list as with spaces.
        if (s.startsWith("[") && s.endsWith("]")) {
            String[] nums = s.substring(1, s.length() - 1).split(",");
            password.clear();
            for (int i = 0; i < nums.length; i++) {
                password.add(Integer.parseInt(nums[i].trim()));
            }
        }
    }

    public void setOnLockVerifyListener(OnGestureVerifyListener listener) {
        verifyListener = listener;
    }

    public void setOnLockResetListener(OnGestureResetListener listener) {
        resetListener = listener;
    }

    public void clearPattern() {
        selectedDots.clear();
        drawing = false;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private float cellSize() {
        // The grid is square and fits the smaller side: a 300x450 view with dotCount 3 gets
        // 100-pixel cells.
        return Math.min(getWidth(), getHeight()) / (float) dotCount;
    }

    private float centerX(int dot) {
        // Centers the grid across the width: for 300x450 the x offset is (300-300)/2 = 0, and dot
        // 5 (column 2) centers at 0 + 2.5*100 = 250; centerY gives it 75 + 1.5*100 = 225.
        return (getWidth() - cellSize() * dotCount) / 2 + (dot % dotCount + 0.5f) * cellSize();
    }

    private float centerY(int dot) {
        return (getHeight() - cellSize() * dotCount) / 2 + (dot / dotCount + 0.5f) * cellSize();
    }

    /**
     * The dot whose circle (a third of the cell across) holds the point, or -1.
     */
    private int dotAt(float x, float y) {
        // With 100-pixel cells a touch within about 33 pixels of a center counts; neighbouring
        // circles never overlap, so at most one dot matches.
        float radius = cellSize() / 3;
        for (int dot = 0; dot < dotCount * dotCount; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event also stops this view from receiving the rest of that
        // gesture.
        if (failedTimes >= tryTimes) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The previous pattern and its lines stay visible after release until this clear
                // or a call to clearPattern.
                clearPattern();
                drawing = true;
                if (verifyListener != null) {
                    verifyListener.onGestureStart();
                }
                selectDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                selectDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A stroke that hit no dot ends silently: no listener call and no failure counted.
                if (!selectedDots.isEmpty()) {
                    onPatternDrawn();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    private void selectDotAt(float x, float y) {
        int dot = dotAt(x, y);
        // Each dot counts once per stroke, and skipped dots are not filled in, so a fast move can
        // go from 0 to 2 without 1.
        if (dot >= 0 && !selectedDots.contains(dot)) {
            selectedDots.add(dot);
            if (verifyListener != null) {
                verifyListener.onDotSelected(dot);
            }
        }
    }

    private void onPatternDrawn() {
        // A copy, so the next clearPattern cannot change the list that is compared or stored.
        List<Integer> pattern = new ArrayList<>(selectedDots);
        if (mode == MODE_VERIFY_PASSWORD) {
            boolean correct = pattern.equals(password);
            if (!correct) {
                failedTimes++;
            }
            if (verifyListener != null) {
                verifyListener.onGestureVerified(correct);
            }
        } else if (resetListener != null) {
            if (pattern.size() < minCount) {
                resetListener.onTooFewDots(pattern.size(), minCount);
            } else if (password.isEmpty()) {
                // The first pattern is kept; the next one is its confirmation.
                password.addAll(pattern);
                resetListener.onPatternSet(password);
            } else {
                // Each later pattern is compared with the first; password is left unchanged
                // whatever the result.
                resetListener.onPatternCompared(pattern.equals(password), password);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 1; i < selectedDots.size(); i++) {
            canvas.drawLine(centerX(selectedDots.get(i - 1)), centerY(selectedDots.get(i - 1)),
                    centerX(selectedDots.get(i)), centerY(selectedDots.get(i)), linePaint);
        }
        if (drawing && !selectedDots.isEmpty()) {
            int last = selectedDots.get(selectedDots.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        if (lockView == null) {
            return;
        }
        // The single lockView is sized to one cell at the origin, then moved to each dot by
        // translating the canvas.
        int size = (int) cellSize();
        lockView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        lockView.layout(0, 0, size, size);
        for (int dot = 0; dot < dotCount * dotCount; dot++) {
            canvas.save();
            canvas.translate(centerX(dot) - size / 2f, centerY(dot) - size / 2f);
            // Selection is set just before each draw, so the one view shows every dot's own state.
            lockView.setSelected(selectedDots.contains(dot));
            lockView.draw(canvas);
            canvas.restore();
        }
    }

    public interface OnGestureVerifyListener {
        void onGestureStart();

        void onDotSelected(int dotId);

        void onGestureVerified(boolean correct);
    }

    public interface OnGestureResetListener {
        void onTooFewDots(int count, int minCount);

        void onPatternSet(List<Integer> pattern);

        void onPatternCompared(boolean correct, List<Integer> pattern);
    }
}
