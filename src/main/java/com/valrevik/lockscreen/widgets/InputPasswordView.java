/*
 * Shows the lock screen's password entry: a blurred wallpaper under a cover drawable as the
 * background, and either a gesture pattern grid or a PIN pad, picked by the stored LOCK_TYPE
 * setting. The constructor inflates the layout and binds the child views. It then gets the image
 * cache and the vibrator before building the views, because the background step needs the cache.
 * Each lock widget is given the stored PASSWORD and checks the input itself; this view reacts to
 * the result by updating the hint, vibrating and clearing the input. Results go to a single
 * OnPasswordActionListener, which must be set before the user can unlock, cancel or ask for
 * password help.
 */
package com.valrevik.lockscreen.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.manager.ImageCache;
import com.valrevik.lockscreen.util.BitmapUtils;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.lock.gesture.GestureLockLayout;
import com.valrevik.lockscreen.lock.gesture.GestureLockView;
import com.valrevik.lockscreen.lock.pin.PinLockLayout;

/**
 * 输入密码解锁视图
 **/
public class InputPasswordView extends RelativeLayout {

    @BindView(R.id.gesture_lock)
    GestureLockLayout mGestureLock;
    @BindView(R.id.pin_lock)
    PinLockLayout mPinLock;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;


    /**
     * Receives the unlock, cancel and forget-password events; it has to be set through
     * setOnPasswordActionListener before any of them can happen.
     */
    private OnPasswordActionListener listener;
    private Vibrator vibrator;
    private ImageCache wallpaperManager;

    public InputPasswordView(Context context) {
        this(context, null);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view before binding, because the generated binding
        // looks for its required children here and throws if one is missing.
        LayoutInflater.from(context).inflate(R.layout.view_input_password, this);
        ButterKnife.bind(this);

        // Services come first because initViews reads the wallpaper through wallpaperManager.
        initServices();
        initViews();
    }

    private void initServices() {
        wallpaperManager = ImageCache.getInstance();
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void initViews() {
        Bitmap srcBitmap = wallpaperManager.loadBlurredWallpaper();
        Drawable maskDrawable = getResources().getDrawable(R.drawable.cover_unlock_bg);
        // A wallpaper that could not be read gives no bitmap, and the layout's background stays.
        if (srcBitmap != null) {
            // The mask has the same size as the wallpaper, so the cover drawable, stretched over
            // it by setBounds, lines up with the wallpaper when it is overlaid at offset 0,0.
            Bitmap maskBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(maskBitmap);
            maskDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            maskDrawable.draw(canvas);

            Bitmap processedBitmap = BitmapUtils.drawOverlay(srcBitmap, maskBitmap, 0, 0, 0xff);
            // If the overlay returns no bitmap, the image view keeps whatever the layout gave it.
            if (processedBitmap != null)
                mIvBg.setImageBitmap(processedBitmap);
        }

        // Any value other than 1 or 2 sets up neither lock widget, so both stay at their layout
        // visibility and the hint is not changed.
        int lockType = SettingsStore.getInt("LOCK_TYPE");

        // 2：手势密码，1：数字密码
        if (lockType == 2) {
            setupGestureLock();
            mTvHint.setText(R.string.draw_unlock_pattern);

        } else if (lockType == 1) {
            setupPinLock();
            mTvHint.setText(R.string.enter_password);
        }

        // TextUtils.isEmpty is also true for null, so the link is hidden both when no answer was
        // saved and when the saved answer is empty.
        if (TextUtils.isEmpty(SettingsStore.getString("SECURITY_ANSWER")))
            mTvForgetPassword.setVisibility(GONE);
    }


    private void setupGestureLock() {
        mGestureLock.setVisibility(VISIBLE);
        mGestureLock.setMode(GestureLockLayout.MODE_VERIFY_PASSWORD);
        String password = SettingsStore.getString("PASSWORD");
        mGestureLock.setPassword(password);
        // Pattern settings are fixed here: 3 as the dot count, 4 as the minimum count, and the
        // largest int as the try count.
        mGestureLock.setDotCount(3);
        mGestureLock.setMinCount(4);
        mGestureLock.setLockView(new GestureLockView(getContext()));
        mGestureLock.setTryTimes(Integer.MAX_VALUE);
        mGestureLock.setOnLockVerifyListener(new GestureLockLayout.OnGestureVerifyListener() {
            @Override
            public void onGestureStart() {
            }

            @Override
            public void onDotSelected(int dotId) {
                // This short 50 ms buzz comes on every selected dot and does not check the
                // PASSWORD_ERROR_VIBRATE flag.
                vibrator.vibrate(50);
            }

            @Override
            public void onGestureVerified(boolean success) {
                if (success) {
                    // The completed pattern stays on screen for 200 ms; only then is it cleared
                    // and the listener told to unlock.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGestureLock.clearPattern();
                            listener.onUnlockSucceeded();
                        }
                    }, 200);

                } else {
                    mTvHint.setText(R.string.password_incorrect);
                    //密码错误时，若设置中开启了振动，则振动两百毫秒
                    if (SettingsStore.isFlagSet("PASSWORD_ERROR_VIBRATE"))
                        vibrator.vibrate(200);


                    // A wrong pattern is cleared after 300 ms (200 + 100), which is 100 ms after a
                    // 200 ms error buzz started at the same moment would end.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGestureLock.clearPattern();
                        }
                    }, 200 + 100);
                }
            }
        });
    }

    private void setupPinLock() {
        mPinLock.setVisibility(VISIBLE);
        mPinLock.setMode(PinLockLayout.MODE_VERIFY_PASSWORD);
        String password = SettingsStore.getString("PASSWORD");
        mPinLock.setPassword(password);
        mPinLock.setOnLockVerifyListener(new PinLockLayout.OnLockVerifyListener() {
            @Override
            public void onVerified(boolean success) {
                if (success) {
                    // Same timing as the gesture path: on success the input is cleared and the
                    // listener notified after 200 ms; on failure the input is only cleared, after
                    // 300 ms.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPinLock.clearInput();
                            listener.onUnlockSucceeded();
                        }
                    }, 200);
                } else {
                    mTvHint.setText(R.string.password_incorrect);
                    if (SettingsStore.isFlagSet("PASSWORD_ERROR_VIBRATE"))
                        vibrator.vibrate(200);

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPinLock.clearInput();
                        }
                    }, 200 + 100);
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back reports a cancel once, when the key is released, but the event is still passed on
        // to super. Home is matched and does nothing extra.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    listener.onCancelClick();
                }
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Both click targets arrive here through the generated binding, which debounces repeated
     * clicks; cancel reports the same event as a released Back key.
     */
    @OnClick({R.id.tv_forget_password, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                listener.onForgetPasswordClick();
                break;
            case R.id.tv_cancel:
                listener.onCancelClick();
                break;
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setOnPasswordActionListener(OnPasswordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback runs on the UI thread: unlock comes from a delayed runnable after a correct
     * entry, and the other two come from clicks or the Back key.
     */
    public interface OnPasswordActionListener {
        void onUnlockSucceeded();

        void onForgetPasswordClick();

        void onCancelClick();
    }

}
