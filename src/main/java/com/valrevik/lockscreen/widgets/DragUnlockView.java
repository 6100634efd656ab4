/*
 * Turns a press-and-drag on the lock screen into unlock, app-shortcut, contact and camera actions.
 * A press inside the circle on ACTION_DOWN slides three side icons out. On each ACTION_MOVE the
 * circle follows the finger, a far-enough upward drag unlocks, and applyProximityScale grows icons
 * near the touch and picks one as the target once its scale hits the 1.38 cap. Picking the app or
 * phone icon fans out a column of shortcut views, which rebuildAppShortcuts and
 * rebuildContactShortcuts build from the lists given to setAppShortcut and setContactShortcut.
 * ACTION_UP reports the last target to OnDragUnlockListener and then animates everything back,
 * with currentTarget, selectedView, unlockTriggered, pressed and the two enable flags carrying
 * state between these steps.
 */
package com.valrevik.lockscreen.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * radius and margin stay 0 until onSizeChanged runs, so the view needs a layout pass before
 * touches and posted shortcut rebuilds behave as intended.
 */
public class DragUnlockView extends RelativeLayout {
    /**
     * 当前点击的View
     */
    private View currentTarget;
    /**
     * 未发生点击事件之前已被选择View
     */
    private View selectedView;
    /**
     * 拖动滑动结束回调接口
     */
    private OnDragUnlockListener listener;
    /**
     * 滑动触点是否在圆域中
     */
    private boolean pressed;
    /**
     * Shown on the center lock from ACTION_DOWN until ACTION_UP swaps lockIconRes back.
     * setBgBrightness replaces both for the wallpaper tone.
     */
    private int cancelIconRes = R.mipmap.ic_shortcut_cancel;
    /**
     * 壁纸是否较暗
     */
    private boolean darkBackground;
    /**
     * 中心view环绕的圆形半径 = min(widthSize, heightSize) / 2;
     */
    private int radius;
    /**
     * 相对于中心view的边距 = min(dpToPx(130), ScreenUtil.getScreenWidth() / 2 - mIvCenterLock.getMeasuredWidth() / 2 - dpToPx(40))
     */
    private int margin;
    private int lockIconRes = R.mipmap.ic_shortcut_lock;
    /**
     * init replaces this list with the three main icons in the order app, unlock, phone.
     * updateDrag and fadeMainIcons walk it.
     */
    private List<View> mainViews = new ArrayList<>();
    /**
     * One FrameLayout per app shortcut, plus a trailing add view when there are fewer than 4. Each
     * is tagged with its index into appShortcuts.
     */
    private List<View> appShortcutViews = new ArrayList<>();
    /**
     * Held by reference from setAppShortcut, and the view tags index into it. Changing the list
     * without calling the setter again leaves the tags out of step.
     */
    private List<ShortcutBean> appShortcuts = new ArrayList<>();
    /**
     * The photo view of each entry carries the index into contactShortcuts, since that view is the
     * one scaled and targeted.
     */
    private List<ContactShortcutView> contactShortcutViews = new ArrayList<>();
    private List<ShortcutBean> contactShortcuts = new ArrayList<>();
    /**
     * Cleared while iconAnimator runs. updateDrag scales the main icons only when this and
     * shortcutsEnabled are both true.
     */
    private boolean mainEnabled = true;
    /**
     * Cleared while a shortcut fan-out or collapse runs, which freezes proximity scaling of
     * shortcuts and main icons until it ends.
     */
    private boolean shortcutsEnabled = true;
    /**
     * 上滑解锁是否已触发
     */
    private boolean unlockTriggered;
    /**
     * Only circleAnimator is never cancelled. The other two are kept so a new run can cancel one
     * still running.
     */
    private AnimatorSet circleAnimator;
    private AnimatorSet iconAnimator;
    private AnimatorSet shortcutAnimator;
    /**
     * 震动效果
     */
    private Vibrator vibrator;
    /**
     * 拨号（true）或者拍照（false）
     */
    private boolean phoneMode = true;
    /**
     * Filled by ButterKnife.bind in init, so these fields are null until the layout has been
     * inflated.
     */
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.iv_center_lock)
    ImageView mIvCenterLock;
    @BindView(R.id.iv_app)
    ImageView mIvApp;
    @BindView(R.id.iv_unlock)
    ImageView mIvUnlock;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;

    public DragUnlockView(Context context) {
        this(context, null);
    }

    public DragUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates and binds its layout during
     * construction.
     */
    public DragUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 计算两点的距离
     *
     * @param x1 点一的X坐标
     * @param y1 点一的Y坐标
     * @param x2 点二的X坐标
     * @param y2 点二的Y坐标
     * @return 两者的距离
     */
    private double distance(float x1, float y1, float x2, float y2) {
        // Plain Euclidean distance, e.g. (0,0) to (3,4) gives sqrt(9+16) = 5.
        return Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));
    }

    /**
     * 随着滑动手势缩放图标
     *
     * @param x 触点的X值
     * @param y 触点的Y值
     */
    private void updateDrag(float x, float y) {
        // The center lock is run through the same target test so that dragging back onto it
        // cancels a selection. Its scale is always reset to 1 afterwards.
        scaleViewForTouch(mIvCenterLock, x, y);
        // Main icons react only when no slide or fan-out animation is running.
        if (mainEnabled && shortcutsEnabled) {
            // apply proximity scale to icons
            for (View imageView : mainViews) {
                // With nothing selected, or with unlock selected, all three icons react. Once app
                // or phone is selected, only that icon does, so the faded-out icons cannot become
                // targets.
                if (selectedView == null || selectedView == mIvUnlock || imageView == selectedView) {
                    scaleViewForTouch(imageView, x, y);
                }
            }
        }
        if (shortcutsEnabled) {
            // Only the column belonging to the selected side icon reacts to the finger.
            if (selectedView == mIvApp) {
                if (appShortcutViews.size() > 0) {
                    // apply proximity scale to shortcuts
                    for (View view : appShortcutViews) {
                        scaleViewForTouch(view, x, y);
                    }
                }
            } else if (selectedView == mIvPhone) {
                if (contactShortcutViews.size() > 0) {
                    // apply proximity scale to contact shortcuts
                    for (ContactShortcutView view : contactShortcutViews) {
                        // The point passed is the photo's center, taken at the contact view's
                        // bottom-right corner. With view x 100, width 200 and photo width 60, the
                        // x is 100 + 200 - 30 = 270.
                        applyProximityScale(view.getPhotoView(), view.getX() + view.getWidth() - view.getPhotoView().getWidth() / 2.0F, view.getY() + view.getHeight() - view.getPhotoView().getHeight() / 2.0F, x, y);
                    }
                }
            }
        }
    }

    private void init(Context context) {
        // Inflation must come before bind, and bind before the main icons are listed, or the
        // fields would still be null.
        LayoutInflater.from(context).inflate(R.layout.view_drag_unlock, this);
        ButterKnife.bind(this);
        mainViews = new ArrayList<>();
        mainViews.add(mIvApp);
        mainViews.add(mIvUnlock);
        mainViews.add(mIvPhone);
        // Used for the 40 ms pulse on press, on upward unlock and on each newly reached target.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.getPhoneType();
    }

    /**
     * 计算点击事件的VIEW的放大比例
     *
     * @param imageView 点击事件的VIEW
     * @param x         点击点的X值
     * @param y         点击点的Y值
     */
    private void scaleViewForTouch(View imageView, float x, float y) {
        // getX/getY include translation, so the center tracks icons while they are slid or fanned
        // out.
        applyProximityScale(imageView, imageView.getX() + imageView.getWidth() / 2.0F, imageView.getY() + imageView.getHeight() / 2.0F, x, y);
    }

    private void applyProximityScale(View imageView, float parentX, float parentY, float x, float y) {
        // With R = circle width / 2 and w = icon width * scaleX / 2, the formula below reduces to
        // 1.38 - 0.38 * (d - w) / R. It is 1.0 at d = R + w and reaches the cap once d <= w.
        double d = distance(x, y, parentX, parentY);
        float scale = 1;
        // Beyond R + w the icon stays at scale 1. For example, with R = 100 and w = 30, d = 130
        // gives 1.0, d = 80 gives 1.19 and d = 20 is capped at 1.38.
        if (d < mIvCircle.getWidth() / 2.0F + imageView.getWidth() * imageView.getScaleX() / 2.0F) {
            // w uses the current scaleX, so an icon that has already grown reaches the cap from a
            // little further away.
            scale = (float) (d * (1.38f - 1.0f) / (-mIvCircle.getWidth() / 2.0F) + 1.38f + (1.38f - 1.0f) * imageView.getWidth() * imageView.getScaleX() / 2.0F / (mIvCircle.getWidth() / 2.0F));
            if (scale > 1.38f) {
                scale = 1.38f;
            }
            // Reaching the cap is the only test for a hit, i.e. the touch is within the icon's
            // scaled half-width of its center.
            if (Math.abs(scale - 1.38f) < 1e-8f) {
                // targeted an icon
                if (imageView != currentTarget) {
                    vibrator.vibrate(40L);
                    currentTarget = imageView;
                    // Shortcut views match no case here. They only become currentTarget, which
                    // performSelectedAction resolves by tag.
                    switch (imageView.getId()) {
                        case R.id.iv_app:
                            // Re-entering the already selected icon must not rebuild its fan-out
                            // animation.
                            if (imageView != selectedView) {
                                selectedView = imageView;
                                showAppShortcuts();
                                fadeMainIcons(false);
                            }
                            break;
                        case R.id.iv_phone:
                            if (imageView != selectedView) {
                                selectedView = imageView;
                                showContactShortcuts();
                                fadeMainIcons(false);
                            }
                            break;
                        // Returning to the center lock restores the main icons and collapses the
                        // open column. hideShortcuts reads selectedView, so it is cleared only
                        // afterwards.
                        case R.id.iv_center_lock:
                            fadeMainIcons(true);
                            if (selectedView != null) {
                                hideShortcuts();
                                selectedView = null;
                            }
                            break;
                        case R.id.iv_unlock:
                            // Shares unlockTriggered with the upward-drag path in ACTION_MOVE and
                            // with performSelectedAction, so onUnlock fires at most once per
                            // gesture.
                            if (listener != null && !unlockTriggered) {
                                unlockTriggered = true;
                                listener.onUnlock();
                            }
                            break;
                    }
                }
            } else if (imageView == currentTarget) {
                currentTarget = null;
            }
        }
        // The center lock never grows visibly, but it still went through the target test above.
        if (imageView == mIvCenterLock) {
            scale = 1;
        }
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * 显示或收起两侧的图标(位移动画)
     *
     * @param show 是否显示
     */
    private void animateSideIcons(final boolean show) {
        // Hiding animates every translation back to 0. Showing moves app left, phone right and
        // unlock up, each by margin.
        float unlockTransY = 0;
        float appTransX = 0;
        float phoneTransX = 0;
        // On cancel the old set's onAnimationEnd still runs, and it may set the icons GONE. The
        // new set's onAnimationStart then runs when start() is called, making them VISIBLE again
        // when showing.
        if (iconAnimator != null && iconAnimator.isRunning()) {
            iconAnimator.cancel();
        }
        if (show) {
            unlockTransY = -margin;
            appTransX = -margin;
            phoneTransX = margin;
        }
        // Start values are read from the current translation, so reversing mid-slide continues
        // from where the icons are.
        ObjectAnimator iconTransX1 = ObjectAnimator.ofFloat(mIvApp, View.TRANSLATION_X, mIvApp.getTranslationX(), appTransX);
        ObjectAnimator iconTransY = ObjectAnimator.ofFloat(mIvUnlock, View.TRANSLATION_Y, mIvUnlock.getTranslationY(), unlockTransY);
        ObjectAnimator iconTransX2 = ObjectAnimator.ofFloat(mIvPhone, View.TRANSLATION_X, mIvPhone.getTranslationX(), phoneTransX);
        iconAnimator = new AnimatorSet();
        iconAnimator.playTogether(iconTransX1, iconTransY, iconTransX2);
        iconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mainEnabled = true;
                // Icons become GONE only after they have slid back. They become VISIBLE before
                // sliding out.
                if (!show) {
                    mIvApp.setVisibility(GONE);
                    mIvUnlock.setVisibility(GONE);
                    mIvPhone.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mainEnabled = false;
                if (show) {
                    mIvApp.setVisibility(VISIBLE);
                    mIvUnlock.setVisibility(VISIBLE);
                    mIvPhone.setVisibility(VISIBLE);
                }
            }
        });
        // No duration is set, so the Android default animator duration applies.
        iconAnimator.start();
    }

    /**
     * 判断触点是否在圆域中
     *
     * @param event 触摸事件
     * @return 触点是否在圆域中
     */
    private boolean isOnCircle(MotionEvent event) {
        // radius is 0 before onSizeChanged, so until then only a touch exactly at the circle's
        // center counts.
        return distance(event.getX(), event.getY(), mIvCircle.getX() + mIvCircle.getWidth() / 2, mIvCircle.getY() + mIvCircle.getHeight() / 2) <= radius;
    }

    /**
     * 展开app快捷方式
     */
    private void showAppShortcuts() {
        // A running fan-out is cancelled, so two fan-outs never drive the same views at once.
        if (shortcutAnimator != null && shortcutAnimator.isRunning()) {
            shortcutAnimator.cancel();
        }
        // Item i ends at (tx, ty). tx grows by (i+1)*15dp each step and ty by 65dp, giving 10/-80,
        // 25/-145, 55/-210 and 100/-275 dp for four items, a column that curves outward.
        int tx = DensityUtil.dpToPx(10);
        int ty = -DensityUtil.dpToPx(80);
        shortcutAnimator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>();
        for (int i = 0; i < appShortcutViews.size(); i++) {
            View v = appShortcutViews.get(i);
            // Views must be VISIBLE before flying out, because every build and collapse leaves
            // them GONE.
            v.setVisibility(VISIBLE);
            ObjectAnimator shortcutTransX = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, 0, tx);
            ObjectAnimator shortcutTransY = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0, ty);
            ObjectAnimator shortcutRot = ObjectAnimator.ofFloat(v, View.ROTATION, -180, 0);
            tx += (i + 1) * DensityUtil.dpToPx(15);
            ty -= DensityUtil.dpToPx(65);
            animatorSet.add(shortcutTransX);
            animatorSet.add(shortcutTransY);
            animatorSet.add(shortcutRot);
        }
        // If the list is empty, e.g. before the posted rebuild has run, the set never starts and
        // neither listener method is called.
        shortcutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shortcutsEnabled = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                shortcutsEnabled = false;
            }
        });
        // The size guard skips playTogether and start when there is nothing to animate.
        if (animatorSet.size() > 0) {
            shortcutAnimator.playTogether(animatorSet);
            shortcutAnimator.start();
        }
    }

    /**
     * 显示或隐藏周围的图标（已选图标除外）
     *
     * @param show 是否显示
     */
    private void fadeMainIcons(boolean show) {
        // Fades run from each icon's current alpha, so calls that overlap compose. The selected
        // icon is skipped so it stays visible beside its column.
        AnimatorSet fadeIcons = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>();
        float alpha = 1;
        if (!show) {
            alpha = 0;
        }
        for (int i = 0; i < mainViews.size(); i++) {
            View v = mainViews.get(i);
            if (v != selectedView) {
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(v, View.ALPHA, v.getAlpha(), alpha);
                animatorSet.add(fadeAnim);
            }
        }
        fadeIcons.playTogether(animatorSet);
        // These fades are not stored or cancelled, so a later call simply animates from wherever
        // an earlier one has reached.
        fadeIcons.setDuration(200);
        fadeIcons.start();
    }

    /**
     * 展开联系人快捷方式
     */
    private void showContactShortcuts() {
        if (shortcutAnimator != null && shortcutAnimator.isRunning()) {
            shortcutAnimator.cancel();
        }
        // Mirror of the app column to the left: tx goes -10, -25, -55 and -100 dp while ty follows
        // the same -80 dp then -65 dp steps.
        int tx = -DensityUtil.dpToPx(10);
        int ty = -DensityUtil.dpToPx(80);
        shortcutAnimator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>();
        for (int i = 0; i < contactShortcutViews.size(); i++) {
            ContactShortcutView shortcutView = contactShortcutViews.get(i);
            shortcutView.setVisibility(VISIBLE);
            ObjectAnimator shortcutTransX = ObjectAnimator.ofFloat(shortcutView, View.TRANSLATION_X, 0, tx);
            ObjectAnimator shortcutTransY = ObjectAnimator.ofFloat(shortcutView, View.TRANSLATION_Y, 0, ty);
            // Only the photo spins, from 180 to 0. The contact view as a whole just translates.
            ObjectAnimator shortcutRot1 = ObjectAnimator.ofFloat(shortcutView.getPhotoView(), View.ROTATION, 180, 0);
            tx -= (i + 1) * DensityUtil.dpToPx(15);
            ty -= DensityUtil.dpToPx(65);
            animatorSet.add(shortcutTransX);
            animatorSet.add(shortcutTransY);
            animatorSet.add(shortcutRot1);
        }
        shortcutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shortcutsEnabled = true;
                for (ContactShortcutView contactShortcutView : contactShortcutViews) {
                    contactShortcutView.animateContactInfo(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                shortcutsEnabled = false;
            }
        });
        if (animatorSet.size() > 0) {
            shortcutAnimator.playTogether(animatorSet);
            shortcutAnimator.start();
        }
    }

    /**
     * 收起快捷方式
     */
    private void hideShortcuts() {
        // selectedView chooses which column to collapse, so callers must run this before clearing
        // it.
        AnimatorSet animatorSet1 = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>();
        if (selectedView == mIvApp) {
            for (View v : appShortcutViews) {
                ObjectAnimator shortcutReverseTransX = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, v.getTranslationX(), 0);
                ObjectAnimator shortcutReverseTransY = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getTranslationY(), 0);
                // Rotation runs back to -180, mirroring the -180 to 0 spin of showAppShortcuts.
                ObjectAnimator shortcutRot = ObjectAnimator.ofFloat(v, View.ROTATION, 0, -180);
                animatorSet.add(shortcutReverseTransX);
                animatorSet.add(shortcutReverseTransY);
                animatorSet.add(shortcutRot);
            }
        } else if (selectedView == mIvPhone) {
            for (ContactShortcutView contactShortcutView : contactShortcutViews) {
                ObjectAnimator shortcutReverseTransX = ObjectAnimator.ofFloat(contactShortcutView, View.TRANSLATION_X, contactShortcutView.getTranslationX(), 0);
                ObjectAnimator shortcutReverseTransY = ObjectAnimator.ofFloat(contactShortcutView, View.TRANSLATION_Y, contactShortcutView.getTranslationY(), 0);
                ObjectAnimator shortcutRot = ObjectAnimator.ofFloat(contactShortcutView.getPhotoView(), View.ROTATION, 0, 180);
                animatorSet.add(shortcutReverseTransX);
                animatorSet.add(shortcutReverseTransY);
                animatorSet.add(shortcutRot);
            }
        }
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shortcutsEnabled = true;
                // Both columns are set GONE whichever one was shown, so none is left visible after
                // a collapse.
                for (Iterator<View> iterator = appShortcutViews.iterator(); iterator.hasNext(); ) {
                    View view = iterator.next();
                    view.setVisibility(GONE);
                }
                for (Iterator<ContactShortcutView> iterator = contactShortcutViews.iterator(); iterator.hasNext(); ) {
                    ContactShortcutView view = iterator.next();
                    view.setVisibility(GONE);
                }
                // pressed is false only after ACTION_UP. If the user backed onto the center lock
                // and is still holding, the side icons stay out.
                if (!pressed) {
                    animateSideIcons(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                shortcutsEnabled = false;
                for (ContactShortcutView contactShortcutView : contactShortcutViews) {
                    contactShortcutView.animateContactInfo(false);
                }
            }
        });
        if (animatorSet.size() > 0) {
            animatorSet1.playTogether(animatorSet);
            // The collapse waits 200 ms, the same length as the fade that callers start alongside
            // it.
            animatorSet1.setStartDelay(200);
            animatorSet1.start();
        } else {
            if (!pressed) {
                animateSideIcons(false);
            }
        }
    }

    /**
     * Acts on currentTarget, which is non-null only while the touch sits at an icon's capped
     * scale. Releasing elsewhere does nothing.
     */
    private void performSelectedAction() {
        if (currentTarget != null) {
            if (listener != null) {
                switch (currentTarget.getId()) {
                    case R.id.iv_app:
                        // Releasing on the star icon itself opens the first app shortcut, if there
                        // is one.
                        if (appShortcuts.size() > 0) {
                            listener.onAppShortcutSelected(appShortcuts.get(0).getPkgName());
                        }
                        break;
                    case R.id.iv_phone:
                        if (phoneMode) {
                            if (contactShortcuts.size() > 0) {
                                listener.onContactSelected(contactShortcuts.get(0).getNumber());
                            } else {
                                // With no contact shortcuts, phone mode still reports a contact
                                // selection, with an empty number.
                                listener.onContactSelected("");
                            }
                        } else {
                            listener.onCameraRequested();
                        }
                        break;
                    case R.id.iv_unlock:
                        // The drag up has already unlocked once in this gesture.
                        if (!unlockTriggered) {
                            listener.onUnlock();
                        }
                        break;
                    // Releasing on the center lock cancels the gesture with no callback.
                    case R.id.iv_center_lock:
                        break;
                    default:
                        // shortcut views carry their list index as tag
                        int index = Integer.valueOf(currentTarget.getTag().toString());
                        if (selectedView == mIvApp) {
                            if (index >= appShortcuts.size()) {
                                listener.onAddAppShortcut();
                            } else {
                                listener.onAppShortcutSelected(appShortcuts.get(index).getPkgName());
                            }
                        } else if (selectedView == mIvPhone) {
                            listener.onContactSelected(contactShortcuts.get(index).getNumber());
                        }
                        break;
                }
            }
        }
    }

    /**
     * 重置几个图标
     */
    private void resetIconScale() {
        // Resets scale and alpha at once. fadeMainIcons(true) in ACTION_UP then animates from
        // alpha 1 to 1.
        mIvApp.setScaleX(1);
        mIvApp.setScaleY(1);
        mIvApp.setAlpha(1f);
        mIvUnlock.setScaleX(1);
        mIvUnlock.setScaleY(1);
        mIvUnlock.setAlpha(1f);
        mIvPhone.setScaleX(1);
        mIvPhone.setScaleY(1);
        mIvPhone.setAlpha(1f);
    }

    /**
     * 重置中心圆圈
     */
    private void resetCircle() {
        // Undoes the 1.125 scale from ACTION_DOWN. ACTION_MOVE's setX/setY only changed
        // translation, so animating translation to 0 returns the circle to its layout spot,
        // overshooting slightly over 700 ms.
        mIvCircle.setScaleX(1);
        mIvCircle.setScaleY(1);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvCircle, View.TRANSLATION_X, mIvCircle.getTranslationX(), 0);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvCircle, View.TRANSLATION_Y, mIvCircle.getTranslationY(), 0);
        circleAnimator = new AnimatorSet();
        circleAnimator.setInterpolator(new OvershootInterpolator(1.0f));
        circleAnimator.playTogether(objectAnimator1, objectAnimator2);
        circleAnimator.setDuration(700);
        circleAnimator.start();
    }

    private void rebuildAppShortcuts() {
        // Old views are removed first, so repeated setAppShortcut calls do not pile up children.
        for (View shortcutView : appShortcutViews) {
            mRootView.removeView(shortcutView);
        }
        appShortcutViews.clear();
        for (int i = 0; i < appShortcuts.size(); i++) {
            ShortcutBean shortcut = appShortcuts.get(i);
            ImageView shortcutImage = new ImageView(getContext());
            shortcutImage.setImageDrawable(shortcut.getIcon());
            FrameLayout shortcutLayout = new FrameLayout(getContext());
            // Every 44dp frame starts at the same spot, aligned to the center lock's right and top
            // edges and offset by margin. The translations in showAppShortcuts then fan them
            // apart.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(44), DensityUtil.dpToPx(44));
            layoutParams.addRule(ALIGN_RIGHT, R.id.iv_center_lock);
            layoutParams.addRule(ALIGN_TOP, R.id.iv_center_lock);
            // margin is read when the posted rebuild runs. It is 0 if onSizeChanged has not run
            // yet.
            layoutParams.rightMargin = margin;
            shortcutLayout.setLayoutParams(layoutParams);
            shortcutLayout.setTag(i);
            shortcutLayout.addView(shortcutImage);
            shortcutLayout.setVisibility(GONE);
            appShortcutViews.add(shortcutLayout);
            // Inserted at index 0 so the shortcuts draw beneath the existing children, which keeps
            // the main icons on top.
            mRootView.addView(shortcutLayout, 0);
        }
        // With 4 or more shortcuts there is no add view, so onAddAppShortcut cannot fire.
        if (appShortcuts.size() < 4) {
            // last item is an add view
            ImageView shortcutImage = new ImageView(getContext());
            shortcutImage.setImageResource(R.mipmap.ic_add_app);
            FrameLayout shortcutLayout = new FrameLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(44), DensityUtil.dpToPx(44));
            layoutParams.addRule(ALIGN_RIGHT, R.id.iv_center_lock);
            layoutParams.addRule(ALIGN_TOP, R.id.iv_center_lock);
            layoutParams.rightMargin = margin;
            shortcutLayout.setLayoutParams(layoutParams);
            // Tagged one past the last real index, which performSelectedAction reads as the add
            // action.
            shortcutLayout.setTag(appShortcuts.size());
            shortcutLayout.addView(shortcutImage);
            shortcutLayout.setVisibility(GONE);
            appShortcutViews.add(shortcutLayout);
            mRootView.addView(shortcutLayout, 0);
        }
    }

    private void rebuildContactShortcuts() {
        for (View shortcutView : contactShortcutViews) {
            mRootView.removeView(shortcutView);
        }
        contactShortcutViews.clear();
        for (int i = 0; i < contactShortcuts.size(); i++) {
            ShortcutBean contact = contactShortcuts.get(i);
            ContactShortcutView contactView = new ContactShortcutView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_RIGHT, R.id.iv_center_lock);
            layoutParams.addRule(ALIGN_TOP, R.id.iv_center_lock);
            // The negative margin puts the contact column on the side mirrored from the app
            // column.
            layoutParams.rightMargin = -margin;
            contactView.setLayoutParams(layoutParams);
            // The name takes precedence. The number is the fallback and is also what
            // onContactSelected receives.
            if (!TextUtils.isEmpty(contact.getName())) {
                contactView.setContent(contact.getName());
            } else {
                contactView.setContent(contact.getNumber());
            }
            contactView.setPhoto(contact.getBitmap());
            contactView.setCallType(contact.getCallType());
            contactView.setLastCallTime(contact.getTimestamp());
            // The tag goes on the photo view, because that view is scaled, becomes currentTarget
            // and is read back by performSelectedAction.
            contactView.getPhotoView().setTag(i);
            contactView.setVisibility(GONE);
            contactShortcutViews.add(contactView);
            mRootView.addView(contactView, 0);
        }
    }

    /**
     * From now on, releasing on the phone icon calls onCameraRequested. The light icon variant is
     * used on a dark wallpaper and the dark one otherwise, matching setBgBrightness.
     */
    public void switchToCameraIcon() {
        phoneMode = false;
        if (darkBackground) {
            mIvPhone.setImageResource(R.mipmap.ic_shortcut_camera);
        } else {
            mIvPhone.setImageResource(R.mipmap.ic_shortcut_camera_dark);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // radius is half the circle's smaller measured side.
        radius = Math.min(mIvCircle.getMeasuredWidth(), mIvCircle.getMeasuredHeight()) / 2;
        // margin is capped at 130dp. For example, at 2 px per dp with a 720 px screen and a 120 px
        // center lock, 360 - 60 - 80 = 220 px beats 260 px, so margin is 220.
        margin = Math.min(DensityUtil.dpToPx(130), ScreenUtil.getScreenWidth() / 2 - mIvCenterLock.getMeasuredWidth() / 2 - DensityUtil.dpToPx(40));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // in center
                if (!isOnCircle(event)) {
                    break;
                }
                pressed = true;
                if (listener != null) {
                    listener.onDragStart();
                }
                mIvCenterLock.setImageResource(cancelIconRes);
                // Starting on the center lock means the first capped hit on it is not treated as
                // new. Releasing without moving then maps to the no-op case.
                currentTarget = mIvCenterLock;
                vibrator.vibrate(40L);
                mIvCircle.setScaleX(1.125f);
                mIvCircle.setScaleY(1.125f);
                animateSideIcons(true);
                // Returning true from ACTION_DOWN is what routes this gesture's MOVE and UP events
                // to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Centers the circle on the finger.
                mIvCircle
                        .setX(x - mIvCircle.getWidth() / 2);
                mIvCircle
                        .setY(y - mIvCircle.getHeight() / 2);
                // unlock once the touch moves far enough above the center lock with no icon selected
                if (selectedView == null && y < mIvCenterLock.getY() - margin && !unlockTriggered) {
                    unlockTriggered = true;
                    vibrator.vibrate(40L);
                    if (listener != null) {
                        listener.onUnlock();
                    }
                }
                // Runs after the unlock check, so proximity targeting still works for the same
                // move event.
                updateDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Cleared before hideShortcuts runs, so its end handler also slides the side icons
                // away.
                pressed = false;
                if (listener != null) {
                    listener.onDragEnd();
                }
                // Order matters here. The action needs currentTarget and unlockTriggered, and
                // hideShortcuts needs selectedView, so they are cleared afterwards.
                performSelectedAction();
                unlockTriggered = false;
                mIvCenterLock.setImageResource(lockIconRes);
                currentTarget = null;
                resetCircle();
                resetIconScale();
                // With a column open, collapsing it also hides the side icons later via its end
                // handler. Otherwise they are hidden here directly.
                if (selectedView != null) {
                    hideShortcuts();
                    fadeMainIcons(true);
                    selectedView = null;
                } else {
                    animateSideIcons(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setAppShortcut(List<ShortcutBean> appShortcuts) {
        // The list is kept by reference. The rebuild is posted so it runs later on the UI thread
        // rather than inside this call.
        this.appShortcuts = appShortcuts;
        post(new Runnable() {
            @Override
            public void run() {
                rebuildAppShortcuts();
            }
        });
    }

    /**
     * A dark wallpaper gets the light icon set and a light one gets the "_dark" variants. The lock
     * and cancel icons used by ACTION_DOWN and ACTION_UP are switched too.
     */
    public void setBgBrightness(boolean darkBackground) {
        this.darkBackground = darkBackground;
        if (darkBackground) {
            mIvCircle.setImageResource(R.drawable.circle);
            mIvApp.setImageResource(R.mipmap.ic_shortcut_star);
            mIvUnlock.setImageResource(R.mipmap.ic_shortcut_unlock);
            // The phone slot keeps camera or phone according to phoneMode, so calling this after
            // switchToCameraIcon keeps the camera.
            if (phoneMode) {
                mIvPhone.setImageResource(R.mipmap.ic_shortcut_phone);
            } else {
                mIvPhone.setImageResource(R.mipmap.ic_shortcut_camera);
            }

            lockIconRes = R.mipmap.ic_shortcut_lock;
            cancelIconRes = R.mipmap.ic_shortcut_cancel;
            mIvCenterLock.setImageResource(lockIconRes);
        } else {
            mIvCircle.setImageResource(R.drawable.circle_dark);
            mIvApp.setImageResource(R.mipmap.ic_shortcut_star_dark);
            mIvUnlock.setImageResource(R.mipmap.ic_shortcut_unlock_dark);
            if (phoneMode) {
                mIvPhone.setImageResource(R.mipmap.ic_shortcut_phone_dark);
            } else {
                mIvPhone.setImageResource(R.mipmap.ic_shortcut_camera_dark);
            }
            lockIconRes = R.mipmap.ic_shortcut_lock_dark;
            cancelIconRes = R.mipmap.ic_shortcut_cancel_dark;
            mIvCenterLock.setImageResource(lockIconRes);
        }
    }

    public void setContactShortcut(List<ShortcutBean> contactShortcuts) {
        // Same as setAppShortcut: the reference is kept and rebuildContactShortcuts is posted.
        this.contactShortcuts = contactShortcuts;
        post(new Runnable() {
            @Override
            public void run() {
                rebuildContactShortcuts();
            }
        });
    }

    public void setOnDragUnlockListener(OnDragUnlockListener listener) {
        this.listener = listener;
    }

    /**
     * onUnlock can come from the upward drag, from reaching the unlock icon or from releasing on
     * it. All three check unlockTriggered, so it fires at most once per gesture.
     */
    public interface OnDragUnlockListener {
        void onDragStart();

        void onDragEnd();

        void onAppShortcutSelected(String packageName);

        void onContactSelected(String phoneNumber);

        void onUnlock();

        void onCameraRequested();

        void onAddAppShortcut();
    }
}
