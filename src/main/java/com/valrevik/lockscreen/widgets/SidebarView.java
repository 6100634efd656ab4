/*
 * Hosts plugin views that sit mostly off screen to the left, showing only their icon, and lets the
 * user drag one right to open it. onInterceptTouchEvent picks the child under the finger and
 * claims the gesture once it passes touch slop. onTouchEvent then moves that child and fades its
 * background in, and on release animateX slides it fully in or back out. A PluginOpenListener must
 * be set before any drag, since drag, open and settle all call it. Tapping a plugin places the
 * shining hint beside its icon.
 */
package com.valrevik.lockscreen.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.util.ScreenUtil;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.util.SettingsStore;

public class SidebarView extends RelativeLayout {
    /**
     * Used only to find the child under a point; tryCaptureView returns false, so it never drags
     * anything itself.
     */
    private ViewDragHelper dragHelper;
    private View touchedView = null;
    private int iconWidth;
    /**
     * Negative x at which a plugin shows only its icon strip; it is set in onLayout.
     */
    private int hiddenX;
    private float touchStartX;
    private int margin;
    private PluginOpenListener pluginOpenListener;
    private VelocityTracker velocityTracker;
    private ShiningHintView shiningHint;

    public SidebarView(Context context) {
        this(context, null);
    }

    public SidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        dragHelper = ViewDragHelper.create(this, 1.0f,
                new ViewDragHelper.Callback() {

                    @Override
                    public boolean tryCaptureView(View child, int pointerId) {
                        return false;
                    }
                });

        shiningHint = new ShiningHintView(getContext());
        LayoutParams params = new LayoutParams(DensityUtil.dpToPx(20),
                DensityUtil.dpToPx(30));
        shiningHint.setRotation(90);
        addView(shiningHint, params);
    }

    private void openPlugin(View child) {

        animateX(child, child.getX(), 0, 500);
    }

    private void animateX(final View view, float from, final float to, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                view.setX(x);
                // Same fade as during a drag: alpha is 0 at hiddenX and 255 at x = 0.
                int alpha = (int) (255 * (1 - x / hiddenX));
                view.getBackground().setAlpha(alpha);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a full open the listener is told first, then the view snaps back to its
                // hidden x. In both cases the siblings return and the background goes transparent
                // again.
                if (to == 0) {
                    pluginOpenListener.onPluginOpened(view);
                    view.setX(hiddenX);
                }

                pluginOpenListener.onPluginSettled(view);
                showHiddenViews();
                view.getBackground().setAlpha(0);
            }
        });

        valueAnimator.start();
    }

    private void hideOtherViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The shining hint is a child too, so it is hidden here. showHiddenViews later makes
            // it visible again, and its onDraw hides it once its pass count is spent.
            if (child != touchedView && child.getVisibility() != GONE) {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    private void closePlugin(View child) {
        animateX(child, child.getX(), hiddenX, 500);
    }

    private void showHiddenViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        boolean intercept = false;

        // DOWN never intercepts, so a tap still reaches the child's click listener. When
        // PRIVACY_PROTECT is set, the pv_notification plugin cannot be dragged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchedView != null) {
                    if (Math.abs(x - touchStartX) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        if (!SettingsStore.isFlagSet("PRIVACY_PROTECT")
                                || touchedView.getId() != R.id.pv_notification) {
                            intercept = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchedView = dragHelper.findTopChildUnder((int) x, (int) y);
                touchStartX = x;
                break;
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 使所有插件除图标外的内容在屏幕不可见
        iconWidth = ((PluginView) getChildAt(1)).getIconWidth();
        margin = DensityUtil.dpToPx(5);
        // For example, a width of 1080 px, an iconWidth of 150 px and a 15 px margin give hiddenX
        // = -915, so a plugin spanning -915 to 165 shows only its right-most 165 px.
        hiddenX = -(getWidth() - iconWidth - margin);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            if (child instanceof PluginView) {
                // Setting left and right directly means every layout pass puts each plugin back in
                // its hidden position.
                child.setLeft(hiddenX);
                child.setRight(hiddenX + ScreenUtil.getScreenWidth());

                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The 30 dp hint is aligned to the tapped plugin's top, centred in its
                        // height, and placed 10 dp past the icon strip.
                        LayoutParams params = (LayoutParams) shiningHint.getLayoutParams();
                        params.addRule(ALIGN_TOP, child.getId());
                        params.topMargin = (int) (child.getHeight()
                                - DensityUtil.dpToPx(30)) / 2;
                        params.leftMargin = iconWidth + margin +
                                DensityUtil.dpToPx(10);
                        shiningHint.setLayoutParams(params);
                        shiningHint.startShine();
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no child found on ACTION_DOWN there is nothing to move, and returning false lets
        // the touch pass on.
        if (touchedView == null) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        float x = event.getX();
        event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                hideOtherViews();
                pluginOpenListener.onPluginDrag(touchedView);
                // With a width of 1080, an iconWidth of 150 and a hiddenX of -915, a finger at 600
                // gives 600 - 1080 + 75 = -405. That is inside the range and gives an alpha of 255
                // * (1 - 405/915) ≈ 142.
                x = x - getWidth() + iconWidth / 2;
                if (x < hiddenX) {
                    x = hiddenX;
                } else if (x > 0) {
                    x = 0;
                }
                touchedView.setX(x);
                int alpha = (int) (255 * (1 - x / hiddenX));
                touchedView.getBackground().setAlpha(alpha);

                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                velocityTracker.clear();
                // Velocity is in px per second. A rightward fling over 300 opens and any leftward
                // speed closes. Otherwise the raw finger x decides, opening past half the width,
                // because the remapping only happens in the MOVE branch.
                if (xVelocity > 300) {
                    openPlugin(touchedView);
                } else if (xVelocity < 0) {
                    closePlugin(touchedView);
                    break;
                } else {
                    if (x > getWidth() / 2) {
                        openPlugin(touchedView);
                    } else {
                        closePlugin(touchedView);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A drag taken over by the system or a parent closes the plugin again, which
                // also brings back the hidden siblings.
                velocityTracker.clear();
                closePlugin(touchedView);
                break;
        }

        return true;
    }

    public void setBgBrightness(boolean isLight) {
        if (shiningHint != null) {
            shiningHint.setBgBrightness(isLight);
        }
    }

    public void setOnPluginOpenListener(PluginOpenListener listener) {
        this.pluginOpenListener = listener;
    }

    public interface PluginOpenListener {
        void onPluginOpened(View v);

        void onPluginDrag(View v);

        void onPluginSettled(View v);
    }
}
