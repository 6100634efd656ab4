/*
 * Sets or changes the lock password with either a PIN pad or a gesture pattern, shown over the
 * blurred wallpaper with a cover layer drawn on top. onCreate reads MODE and the target LOCK_TYPE
 * from the intent. In MODE 0, the view for the target type asks for a new password twice. In MODE
 * 1, the view for the stored type first checks the current password, then either stores lock type
 * 0 or switches to the other view to set a new one. Listeners update the hint text, vibrate on
 * errors and post delayed messages to LockHandler, which clears the PIN input or the pattern.
 * Confirm saves PASSWORD and LOCK_TYPE, then opens SecurityQuestionActivity.
 */
package com.valrevik.lockscreen.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.lock.gesture.GestureLockLayout;
import com.valrevik.lockscreen.lock.gesture.GestureLockView;
import com.valrevik.lockscreen.lock.pin.PinLockLayout;
import com.valrevik.lockscreen.util.BitmapUtils;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.manager.ImageCache;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pin or pattern are performs interactions for passwords
 */
public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.pin_lock)
    PinLockLayout mPinLock;
    @BindView(R.id.gesture_lock)
    GestureLockLayout mGestureLock;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    /**
     * Delays clearing of wrong or finished input, so the user sees it for 300 ms before it is
     * wiped.
     */
    private LockHandler handler;
    private Vibrator vibrator;

    /**
     * 0 sets a new password for lockType; 1 verifies the stored password before changing it.
     */
    private int mode = 0;
    /**
     * The lock type being set: 1 shows the PIN pad and 2 the pattern, while 0 means no lock. It
     * defaults to 1 when the extra is missing.
     */
    private int lockType;

    /**
     * The entered sequence in its list's toString form, set only after two matching entries; for
     * digits 1, 2, 3, 4 it holds "[1, 2, 3, 4]".
     */
    private String password;

    private ImageCache wallpaperHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    public void initView() {
        Bitmap bitmap = wallpaperHelper.loadBlurredWallpaper();

        // cover layer drawn over the wallpaper
        Drawable coverDrawable = getResources().getDrawable(R.drawable.cover_unlock_bg);
        // A wallpaper that could not be read gives no bitmap, and the default one is shown below.
        if (bitmap != null) {
            // The cover bitmap matches the wallpaper's size, and the drawable's bounds fill it, so
            // the overlay at offset 0, 0 covers the whole image.
            Bitmap coverBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(coverBitmap);
            coverDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            coverDrawable.draw(canvas);

            // Overlay the cover on the wallpaper
            bitmap = BitmapUtils.drawOverlay(bitmap, coverBitmap, 0, 0, 255);
        }

        // sets an image for ImageView
        if (bitmap != null) {
            mIvBg.setImageBitmap(bitmap);
        } else {
            mIvBg.setImageResource(R.mipmap.default_bg);
        }

        // Listeners are set up before the mode branch below, which overrides the verify mode that
        // setupGestureListeners puts on the gesture view.
        setupPinListeners();
        setupGestureListeners();

        // Show the lock view for the current mode and place the hint above it
        if (mode == 0) {
            toolbar.setTitle(R.string.set_password);
            if (lockType == 1) {
                mPinLock.setVisibility(View.VISIBLE);
                mPinLock.setMode(PinLockLayout.MODE_SET_PASSWORD);
                addRuleAbove(R.id.pin_lock);
                mTvHint.setText(R.string.first_enter_pin_password);
            } else if (lockType == 2) {
                mGestureLock.setVisibility(View.VISIBLE);
                mGestureLock.setMode(GestureLockLayout.MODE_SET_PASSWORD);
                addRuleAbove(R.id.gesture_lock);
                mTvHint.setText(R.string.draw_unlock_pattern);
            }
        } else if (mode == 1) {
            toolbar.setTitle(R.string.reset_password);
            // In mode 1 the view is chosen by the stored lock type rather than by lockType,
            // because the current password has to be entered with the method that created it.
            String correctPassword = SettingsStore.getString("PASSWORD");
            int correctLockType = SettingsStore.getInt("LOCK_TYPE");
            if (correctLockType == 1) {
                mPinLock.setVisibility(View.VISIBLE);
                mPinLock.setMode(PinLockLayout.MODE_VERIFY_PASSWORD);
                mPinLock.setPassword(correctPassword);
                addRuleAbove(R.id.pin_lock);
                mTvHint.setText(R.string.enter_password);
            } else if (correctLockType == 2) {
                mGestureLock.setVisibility(View.VISIBLE);
                mGestureLock.setMode(GestureLockLayout.MODE_VERIFY_PASSWORD);
                mGestureLock.setPassword(correctPassword);
                addRuleAbove(R.id.gesture_lock);
                mTvHint.setText(R.string.draw_unlock_pattern);
            }
        }
    }

    private void addRuleAbove(int anchor) {
        // The params are changed in place; the ABOVE rule holds one anchor, so a later call
        // replaces the earlier one when the screen switches between PIN and pattern.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvHint.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, anchor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new LockHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("MODE", 0);
            lockType = intent.getIntExtra("LOCK_TYPE",1);
        }

        // Both helpers are obtained before initView, which loads the wallpaper through
        // wallpaperHelper and registers listeners that use vibrator.
        wallpaperHelper = ImageCache.getInstance();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initView();
    }

    private void setupPinListeners() {
        mPinLock.setOnLockVerifyListener(new PinLockLayout.OnLockVerifyListener() {
            @Override
            public void onVerified(boolean correct) {
                // Verification succeeded in mode 1. Target 0 stores type 0 with the password field
                // and closes, and target 2 moves on to drawing a new pattern.
                if (correct) {
                    if (lockType == 0) {
                        SettingsStore.putInt("LOCK_TYPE",lockType);
                        SettingsStore.putString("PASSWORD",password);
                        finish();
                    } else if (lockType == 2) {
                        // Switch to gesture lock
                        mPinLock.setVisibility(View.GONE);
                        mGestureLock.setVisibility(View.VISIBLE);
                        mGestureLock.setMode(GestureLockLayout.MODE_SET_PASSWORD);
                        addRuleAbove(R.id.gesture_lock);
                        mTvHint.setText(R.string.gesture_password_new);
                    }
                } else {
                    // wrong password
                    handler.sendEmptyMessageDelayed(1,300);
                    mTvHint.setText(R.string.password_incorrect);
                    vibrator.vibrate(200);
                }
            }
        });

        mPinLock.setOnLockResetListener(new PinLockLayout.OnLockResetListener() {
            @Override
            public void onPasswordSet(List<Integer> password) {
                // The first entry is accepted, and the input is cleared so the same PIN can be
                // typed again for comparison.
                handler.sendEmptyMessageDelayed(1,300);
                mTvHint.setText(R.string.enter_pin_password_again);
            }

            @Override
            public void onPasswordCompared(boolean correct, List<Integer> lastPassword) {
                if (correct) {
                    // This string form is what initView later passes to setPassword in mode 1.
                    password = lastPassword.toString();
                    // PASSWORD and LOCK_TYPE are both written only when Confirm is pressed.
                    mBtnConfirm.setVisibility(View.VISIBLE);
                    mTvHint.setText(R.string.confirm_password);
                } else {
                    // A mismatch clears the input after 300 ms and does not show Confirm.
                    handler.sendEmptyMessageDelayed(1,300);
                    mTvHint.setText(R.string.password_not_match);
                }
            }
        });
    }

    private void setupGestureListeners() {
        mGestureLock.setMode(GestureLockLayout.MODE_VERIFY_PASSWORD);
        mGestureLock.setDotCount(3);
        // A pattern needs at least 4 dots; a shorter one reaches onTooFewDots, whose hint asks for
        // four.
        mGestureLock.setMinCount(4);

        GestureLockView lockView = new GestureLockView(this);
        mGestureLock.setLockView(lockView);
        // Integer.MAX_VALUE tries puts no practical limit on wrong patterns.
        mGestureLock.setTryTimes(Integer.MAX_VALUE);
        mGestureLock.setOnLockVerifyListener(new GestureLockLayout.OnGestureVerifyListener() {
            @Override
            public void onGestureStart() {

            }

            @Override
            public void onDotSelected(int dotId) {
                // A short 50 ms pulse for each dot, against 200 ms for a wrong password.
                vibrator.vibrate(50);
            }

            @Override
            public void onGestureVerified(boolean correct) {
                if (correct) {
                    if (lockType == 0) {
                        SettingsStore.putInt("LOCK_TYPE",lockType);
                        SettingsStore.putString("PASSWORD",password);
                        finish();
                    } else if (lockType == 1) {
                        // Switch to PIN lock
                        mGestureLock.setVisibility(View.GONE);
                        mPinLock.setVisibility(View.VISIBLE);
                        mPinLock.setMode(PinLockLayout.MODE_SET_PASSWORD);
                        addRuleAbove(R.id.pin_lock);
                        mTvHint.setText(R.string.pin_password_new);
                    }
                } else {
                    // Wrong password
                    mTvHint.setText(R.string.password_incorrect);
                    vibrator.vibrate(200);
                }
            }
        });

        mGestureLock.setOnLockResetListener(new GestureLockLayout.OnGestureResetListener() {
            @Override
            public void onTooFewDots(int currentTries, int limit) {
                // Message 0 clears the pattern after 300 ms, so the user can redraw it.
                handler.sendEmptyMessageDelayed(0,300);
                mTvHint.setText(R.string.connect_four_dots);
            }

            @Override
            public void onPatternSet(List<Integer> pattern) {
                handler.sendEmptyMessageDelayed(0,300);
                mTvHint.setText(R.string.draw_unlock_pattern_again);
            }

            @Override
            public void onPatternCompared(boolean correct, List<Integer> lastPattern) {
                if (correct) {
                    // Same string form as the PIN path, built from the list of selected dot ids.
                    password = lastPattern.toString();
                    mBtnConfirm.setVisibility(View.VISIBLE);
                    mTvHint.setText(R.string.confirm_password);
                } else {
                    handler.sendEmptyMessageDelayed(0,300);
                    mTvHint.setText(R.string.password_not_match);
                }
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // save password
        SettingsStore.putInt("LOCK_TYPE",lockType);
        SettingsStore.putString("PASSWORD",password);

        // Set security question
        Intent intent = new Intent(this,SecurityQuestionActivity.class);
        // MODE 0 makes the question screen reset and ask for a new question and answer after every
        // saved password.
        intent.putExtra("MODE",0);
        startActivity(intent);

        // Finishing removes this screen, so Back from the question screen does not return to it.
        finish();
    }

    // what 0 clears the gesture lock, what 1 clears the PIN lock
    static class LockHandler extends Handler {
        /**
         * Held weakly so delayed messages still in the queue do not keep a closed activity in
         * memory.
         */
        private WeakReference<SetPasswordActivity> activityRef;

        public LockHandler(SetPasswordActivity activity) {
            activityRef = new WeakReference<SetPasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    activityRef.get().mGestureLock.clearPattern();
                    break;
                case 1:
                    activityRef.get().mPinLock.clearInput();
                    break;
            }
        }
    }
}
