/*
 * Checks two app-wide helpers under Robolectric. AppContext.onUnlocked should finish live
 * activities but leave destroyed ones untouched. The DialogUtils permission dialogs should start a
 * settings intent from their positive button. Started intents are read from the activity shadow
 * after the main looper has idled.
 */
package com.valrevik.lockscreen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.dialog.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void unlockingFinishesTheAppsActivitiesButNotDestroyedOnes() {
        Activity lockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // This activity is already destroyed, so onUnlocked must leave it alone and isFinishing
        // stays false.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        assertFalse(lockScreen.isFinishing());

        AppContext.onUnlocked();

        assertTrue(lockScreen.isFinishing());
        assertFalse(gone.isFinishing());
    }

    @Test
    public void permissionDialogOpensTheAppDetailsPageUnlessGivenAnIntent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AppCompat AlertDialog needs an AppCompat theme on its context.
        activity.setTheme(R.style.AppTheme);

        AlertDialog details = DialogUtils.createPermissionDialog(activity, "needs access");
        details.show();
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the click before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // With no intent given, the dialog opens the app details page, with data set to package:
        // followed by the app's own package name.
        assertEquals("package:" + activity.getPackageName(), opened.getData().toString());

        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // When an intent is passed in, the positive button starts that intent instead of the
        // details page.
        AlertDialog given = DialogUtils.createDialog(activity, "needs overlay", overlay);
        given.show();
        given.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
