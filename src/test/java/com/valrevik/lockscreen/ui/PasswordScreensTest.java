/*
 * Robolectric tests that drive the lock-setting screens through their real views: the lock type
 * list, SetPasswordActivity for PIN and pattern, and SecurityQuestionActivity in its set and
 * retrieve modes. The static helpers at the top click views, tap PIN keys by tag and draw patterns
 * from synthetic touch events, then advance the paused main looper so that posted work runs. Tests
 * pass state through SettingsStore keys such as LOCK_TYPE, PASSWORD and SECURITY_ANSWER, seeding
 * them before an activity is built and reading them after clicks. An idle(300) between two entries
 * gives whatever the screen posts after an entry time to run before the next entry starts.
 */
package com.valrevik.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.lock.gesture.GestureLockLayout;
import com.valrevik.lockscreen.util.SettingsStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due by then,
     * so idle(0) runs only work that is already due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks and lets ButterKnife's click debouncing settle, as the running app's looper does. */
    public static void click(View view) {
        view.performClick();
        idle(0);
    }

    /**
     * Each key is found by a tag equal to its digit as a one-character string, so "1234" taps the
     * views tagged "1", "2", "3" and "4" in that order; a character with no matching tag gives
     * null and the click throws.
     */
    public static void tapPin(View root, String digits) {
        for (char c : digits.toCharArray()) {
            click(root.findViewWithTag(String.valueOf(c)));
        }
    }

    /** Draws a pattern through GestureLockLayout's touch handling, dots numbered 0..8. */
    public static void drawPattern(GestureLockLayout lock, int... dots) {
        // The 3x3 grid is treated as a centred square whose side is the shorter view side. For a
        // 900x1200 view, cell is 300, left is 0 and top is 150, so dot 5 (row 1, column 2) is hit
        // at (750, 600).
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2;
        float top = (lock.getHeight() - cell * 3) / 2;
        // Every event shares one timestamp: the first dot becomes a DOWN and each later dot a
        // MOVE, so the layout sees one continuous drag through the dot centres in order.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = left + (dots[i] % 3 + 0.5f) * cell;
            float y = top + (dots[i] / 3 + 0.5f) * cell;
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP closes the stroke. Its position, the view's top-left corner, is not the centre of
        // any dot.
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tests below use MODE 0 to set a new password and MODE 1 to verify the stored one first,
     * with LOCK_TYPE 0 meaning none, 1 meaning PIN and 2 meaning pattern.
     */
    private SetPasswordActivity openSetPassword(int mode, int lockType) {
        Intent intent = new Intent().putExtra("MODE", mode).putExtra("LOCK_TYPE", lockType);
        // setup() runs create, start and resume, and visible() attaches the window so that views
        // are measured, which drawPattern needs.
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().visible().get();
    }

    @Test
    public void securitySettingsChecksCurrentTypeAndAsksForOverlayFirst() {
        // With overlay permission the stored type 1 is kept, so row 1 shows as checked.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore.putInt("LOCK_TYPE", 1);
        SecuritySettingActivity activity = Robolectric.buildActivity(SecuritySettingActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_lock_type_list);
        // Lets the RecyclerView lay out its rows before they are counted.
        idle(0);
        assertEquals(3, list.getChildCount());
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.rb)).isChecked());

        // Tapping row 2 while a type is already set opens SetPasswordActivity with MODE 1 and the
        // chosen type 2.
        click(list.getChildAt(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("MODE", -1));
        assertEquals(2, next.getIntExtra("LOCK_TYPE", -1));

        // Without the overlay permission the type falls back to none and PIN asks for it.
        ShadowSettings.setCanDrawOverlays(false);
        // A new instance reads the settings again, and without the permission it resets LOCK_TYPE
        // to 0 when it is created.
        activity = Robolectric.buildActivity(SecuritySettingActivity.class).setup().visible().get();
        assertEquals(0, SettingsStore.getInt("LOCK_TYPE"));
        list = activity.findViewById(R.id.rv_lock_type_list);
        idle(0);
        click(list.getChildAt(1));
        // No screen opens; only the permission dialog does.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setPinTwiceThenConfirmStoresItAndAsksTheSecurityQuestion() {
        SetPasswordActivity activity = openSetPassword(0, 1);
        View pad = activity.findViewById(R.id.pin_lock);
        // The first four digits complete the first entry and switch the hint to ask for the PIN
        // again.
        tapPin(pad, "1234");
        assertEquals(activity.getString(R.string.enter_pin_password_again), text(activity, R.id.tv_hint));
        idle(300);
        tapPin(pad, "1234");
        // Confirm appears only after the second entry matches the first.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confirm).getVisibility());

        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(1, SettingsStore.getInt("LOCK_TYPE"));
        // The PIN is stored as a list string of its digits, the same form the pattern tests use
        // for dot indices.
        assertEquals("[1, 2, 3, 4]", SettingsStore.getString("PASSWORD"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), next.getComponent().getClassName());
        // After a new password is saved, the security question screen opens in set mode.
        assertEquals(0, next.getIntExtra("MODE", -1));
    }

    @Test
    public void mismatchedPinIsClearedAndAskedAgain() {
        SetPasswordActivity activity = openSetPassword(0, 1);
        View pad = activity.findViewById(R.id.pin_lock);
        tapPin(pad, "1234");
        idle(300);
        tapPin(pad, "5678");
        assertEquals(activity.getString(R.string.password_not_match), text(activity, R.id.tv_hint));
        idle(300);
        // The first entry survives the mismatch: entering 1234 again matches it and reaches the
        // confirm hint without a new first entry.
        tapPin(pad, "1234");
        assertEquals(activity.getString(R.string.confirm_password), text(activity, R.id.tv_hint));
    }

    @Test
    public void setPatternTwiceRefusingTooFewDots() {
        // A wallpaper that can't be read gives the default one.
        SettingsStore.setLockScreenBackground("gone/wallpaper.jpg");
        SetPasswordActivity activity = openSetPassword(0, 2);
        GestureLockLayout lock = activity.findViewById(R.id.gesture_lock);
        // Lets any posted layout finish before drawPattern reads the view's size.
        idle(0);
        // Two dots are refused and do not count as an entry, which is why the next four-dot
        // pattern is taken as the first one.
        drawPattern(lock, 0, 1);
        assertEquals(activity.getString(R.string.connect_four_dots), text(activity, R.id.tv_hint));
        idle(300);
        drawPattern(lock, 0, 4, 8, 5);
        assertEquals(activity.getString(R.string.draw_unlock_pattern_again), text(activity, R.id.tv_hint));
        idle(300);
        // Differs from the first pattern only in its last dot, 2 instead of 5.
        drawPattern(lock, 0, 4, 8, 2);
        assertEquals(activity.getString(R.string.password_not_match), text(activity, R.id.tv_hint));
        idle(300);
        drawPattern(lock, 0, 4, 8, 5);
        // Nothing is stored before Confirm.
        assertEquals("", SettingsStore.getString("PASSWORD"));
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(2, SettingsStore.getInt("LOCK_TYPE"));
        // The pattern is stored as its dot indices in the order they were drawn.
        assertEquals("[0, 4, 8, 5]", SettingsStore.getString("PASSWORD"));
    }

    @Test
    public void removingThePasswordVerifiesTheOldPinAndAllowsAnotherTry() {
        SettingsStore.putInt("LOCK_TYPE", 1);
        SettingsStore.putString("PASSWORD", "[1, 2, 3, 4]");
        // MODE 1 with type 0 removes the lock. The screen is titled reset_password and first
        // checks the stored PIN.
        SetPasswordActivity activity = openSetPassword(1, 0);
        assertEquals(activity.getString(R.string.reset_password),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        View pad = activity.findViewById(R.id.pin_lock);
        // A wrong PIN shows the incorrect hint and leaves another try open. After the wait, the
        // correct PIN finishes the screen with LOCK_TYPE set to 0.
        tapPin(pad, "4321");
        assertEquals(activity.getString(R.string.password_incorrect), text(activity, R.id.tv_hint));
        idle(300);
        tapPin(pad, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(0, SettingsStore.getInt("LOCK_TYPE"));
    }

    @Test
    public void changingFromPatternToPinVerifiesThePatternFirst() {
        SettingsStore.putInt("LOCK_TYPE", 2);
        SettingsStore.putString("PASSWORD", "[0, 4, 8, 5]");
        SetPasswordActivity activity = openSetPassword(1, 1);
        GestureLockLayout lock = activity.findViewById(R.id.gesture_lock);
        idle(0);
        drawPattern(lock, 0, 4, 8);
        // During verification, a three-dot pattern counts as incorrect rather than as too short.
        assertEquals(activity.getString(R.string.password_incorrect), text(activity, R.id.tv_hint));
        // No wait is needed here, because a failed check accepts the next pattern straight away.
        drawPattern(lock, 0, 4, 8, 5);
        // Once the old pattern is verified, the screen switches to the PIN pad and asks for the
        // new PIN.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_lock).getVisibility());
        assertEquals(activity.getString(R.string.pin_password_new), text(activity, R.id.tv_hint));

        // A new PIN entered twice and left without Confirm: the pattern still unlocks.
        View pad = activity.findViewById(R.id.pin_lock);
        tapPin(pad, "1234");
        idle(300);
        tapPin(pad, "1234");
        // Both settings still hold the old pattern, because only Confirm writes them.
        assertEquals("[0, 4, 8, 5]", SettingsStore.getString("PASSWORD"));
        assertEquals(2, SettingsStore.getInt("LOCK_TYPE"));
    }

    @Test
    public void securityQuestionIsSetAndThenChecksTheAnswerExactly() {
        // Left with cancel, the set screen keeps no answer, and an empty one opens nothing.
        SecurityQuestionActivity activity = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().visible().get();
        click(activity.findViewById(R.id.btn_left));
        // MODE 1 opens the retrieve screen, and this intent is reused for both retrieval attempts.
        Intent retrieve = new Intent().putExtra("MODE", 1);
        activity = Robolectric.buildActivity(SecurityQuestionActivity.class, retrieve).setup().visible().get();
        // With no answer stored, an empty answer in retrieve mode is treated as wrong: a toast
        // appears and no screen opens.
        click(activity.findViewById(R.id.btn_right));
        assertEquals(activity.getString(R.string.wrong_security_answer), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().visible().get();
        // In set mode an empty answer is refused with its own toast.
        click(activity.findViewById(R.id.btn_right));
        assertEquals(activity.getString(R.string.empty_answer), ShadowToast.getTextOfLatestToast());

        // The question row opens a dialog listing the questions. Choosing index 2 stores it and
        // shows that string from the array.
        click(activity.findViewById(R.id.rl_question));
        RecyclerView choices = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_choice_list);
        idle(0);
        click(choices.getChildAt(2));
        idle(0);
        assertEquals(2, SettingsStore.getInt("SECURITY_QUESTION"));
        assertEquals(activity.getResources().getStringArray(R.array.security_question)[2], text(activity, R.id.tv_question));
        ((TextView) activity.findViewById(R.id.et_answer)).setText("Rex");
        click(activity.findViewById(R.id.btn_right));
        assertEquals("Rex", SettingsStore.getString("SECURITY_ANSWER"));
        // A non-empty answer is saved and the screen finishes.
        assertTrue(activity.isFinishing());

        // The stored type 2 is what a successful retrieval passes on to the reset screen.
        SettingsStore.putInt("LOCK_TYPE", 2);
        activity = Robolectric.buildActivity(SecurityQuestionActivity.class, retrieve).setup().visible().get();
        ((TextView) activity.findViewById(R.id.et_answer)).setText("rex");
        click(activity.findViewById(R.id.btn_right));
        assertEquals(activity.getString(R.string.wrong_security_answer), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_answer)).setText("Rex");
        click(activity.findViewById(R.id.btn_right));
        // A correct answer opens SetPasswordActivity in MODE 0 with the stored type, so a new
        // password is set without the old one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("MODE", -1));
        assertEquals(2, next.getIntExtra("LOCK_TYPE", -1));
    }
}
