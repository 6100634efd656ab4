/*
 * Exercises InputPasswordView, which checks a typed PIN or a drawn pattern against the password in
 * SettingsStore and reports through OnPasswordActionListener. Tests seed the settings before
 * calling open(), which attaches the view to a visible activity window. The listener appends a
 * word per callback to events, so the order of callbacks is compared as one string. LOCK_TYPE 1
 * shows the PIN pad and 2 the gesture grid; the password is stored as a bracketed list of digits
 * or dot indices.
 */
package com.valrevik.lockscreen.widgets;

import static com.valrevik.lockscreen.ui.PasswordScreensTest.click;
import static com.valrevik.lockscreen.ui.PasswordScreensTest.drawPattern;
import static com.valrevik.lockscreen.ui.PasswordScreensTest.idle;
import static com.valrevik.lockscreen.ui.PasswordScreensTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.lock.gesture.GestureLockLayout;
import com.valrevik.lockscreen.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputPasswordViewTest {
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty log.
     */
    private final StringBuilder events = new StringBuilder();

    private InputPasswordView open() {
        InputPasswordView view = new InputPasswordView(RuntimeEnvironment.getApplication());
        view.setOnPasswordActionListener(new InputPasswordView.OnPasswordActionListener() {
            @Override
            public void onUnlockSucceeded() {
                events.append("unlocked ");
            }

            @Override
            public void onForgetPasswordClick() {
                events.append("forgot ");
            }

            @Override
            public void onCancelClick() {
                events.append("cancel ");
            }
        });
        // Shown in a window, as the service's overlay is.
        Robolectric.buildActivity(Activity.class).setup().visible().get().setContentView(view);
        idle(0);
        return view;
    }

    private String hint(View view) {
        return ((TextView) view.findViewById(R.id.tv_hint)).getText().toString();
    }

    @Test
    public void pinIsCheckedAgainstThePasswordAndWrongOnesVibrate() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore.putInt("LOCK_TYPE", 1);
        SettingsStore.putString("PASSWORD", "[1, 2, 3, 4]");
        SettingsStore.putBoolean("PASSWORD_ERROR_VIBRATE", true);
        InputPasswordView view = open();
        assertEquals(View.VISIBLE, view.findViewById(R.id.pin_lock).getVisibility());
        // With no security answer stored, the forgot-password link stays hidden; the pattern test
        // sets one and sees it appear.
        assertEquals(View.GONE, view.findViewById(R.id.tv_forget_password).getVisibility());

        // A wrong PIN, 1111, shows the incorrect hint. Because PASSWORD_ERROR_VIBRATE is set, it
        // also vibrates for 200 ms.
        tapPin(view, "1111");
        assertEquals(context.getString(R.string.password_incorrect), hint(view));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // The wrong attempt is given 300 ms before the correct PIN is entered, and the unlock
        // callback is checked only after a further 200 ms.
        idle(300);
        tapPin(view, "1234");
        idle(200);
        assertEquals("unlocked ", events.toString());

        click(view.findViewById(R.id.tv_cancel));
        assertEquals("unlocked cancel ", events.toString());
        // One press of back is one cancel.
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("unlocked cancel cancel ", events.toString());
    }

    @Test
    public void patternIsCheckedAndForgotPasswordShowsWithAnAnswer() {
        SettingsStore.putInt("LOCK_TYPE", 2);
        SettingsStore.putString("PASSWORD", "[0, 4, 8, 5]");
        SettingsStore.putString("SECURITY_ANSWER", "Rex");
        // A wallpaper that can't be read leaves the layout's background.
        SettingsStore.setLockScreenBackground("gone/wallpaper.jpg");
        InputPasswordView view = open();
        GestureLockLayout lock = view.findViewById(R.id.gesture_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // The first three dots match the stored pattern and only the last one differs, yet the
        // attempt is still rejected.
        drawPattern(lock, 0, 4, 8, 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_incorrect), hint(view));
        idle(300);
        assertFalse(events.toString().contains("unlocked"));
        drawPattern(lock, 0, 4, 8, 5);
        idle(200);
        assertEquals("unlocked ", events.toString());

        // A stored security answer makes the forgot-password link visible, and tapping it reports
        // forgot last.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_forget_password).getVisibility());
        click(view.findViewById(R.id.tv_forget_password));
        assertTrue(events.toString().endsWith("forgot "));
    }
}
