/*
 * Drives MainActivity and LockScreenService together inside Robolectric the way a device would,
 * through broadcasts, synthesized touches and activity lifecycle steps. Each test starts the app
 * through startApp, which launches the manifest's launcher activity and starts the service that
 * activity requested. startApp then clears the activity queue, so getNextStartedActivity
 * afterwards reports only what the test caused. The touch helpers send raw MotionEvents to
 * DragUnlockView, overlays lists the windows added through the WindowManager, and PhoneData stands
 * in for the call log and contacts providers. The service's static lock flags would carry over
 * from one test to the next, so freshProcess clears them before and after every test.
 */
package com.valrevik.lockscreen.ui;

import static com.valrevik.lockscreen.ui.PasswordScreensTest.click;
import static com.valrevik.lockscreen.ui.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.manager.ShortcutRepository;
import com.valrevik.lockscreen.service.LockScreenService;
import com.valrevik.lockscreen.service.MyJobService;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.widgets.ContactShortcutView;
import com.valrevik.lockscreen.widgets.DragUnlockView;
import com.valrevik.lockscreen.widgets.InputPasswordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can take the activity through pause, stop and restart after
     * startApp.
     */
    private ActivityController<MainActivity> main;
    private ServiceController<LockScreenService> service;

    /** Each test is a fresh start of the app's process: the service's static lock state too. */
    @Before
    @After
    public void freshProcess() {
        // Set by reflection through the field name, so renaming either field in LockScreenService
        // breaks this reset.
        ReflectionHelpers.setStaticField(LockScreenService.class, "screenLocked", false);
        ReflectionHelpers.setStaticField(LockScreenService.class, "inputShown", false);
        // No notification access yet (the support library caches what it last read).
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /** Launches the app as Android does: the launcher activity, then the service it starts. */
    private MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is no longer MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible();
        // The activity asked for the service during setup. The shadow only records that request,
        // so the test builds and starts the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as on the service's first start.
        service = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        idle(100);
        // Forget what the start itself opened (the permission request for the call log).
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle(0);
        }
        return main.get();
    }

    private List<View> overlays() {
        // The shadow window manager records the views added to it, which here are the overlay
        // windows such as the password view and the shade cover.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and x and y are in the receiving view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A touch at the centre of the view, as it stands now (slid out icons included). */
    private static void touchOn(DragUnlockView dragView, int action, View target) {
        // getX and getY include translation, so an icon that has slid out is hit at its current
        // place rather than at its layout slot.
        touch(dragView, action, target.getX() + target.getWidth() / 2f, target.getY() + target.getHeight() / 2f);
        // A press waits 500 ms of idle time, and any other action waits 100 ms.
        idle(action == MotionEvent.ACTION_DOWN ? 500 : 100);
    }

    /** Presses the drag circle and moves it to the given point, then lets go. */
    private static void drag(DragUnlockView dragView, float toX, float toY) {
        View circle = dragView.findViewById(R.id.iv_circle);
        // The drag starts at the centre of the circle.
        float x = circle.getX() + circle.getWidth() / 2f;
        float y = circle.getY() + circle.getHeight() / 2f;
        touch(dragView, MotionEvent.ACTION_DOWN, x, y);
        idle(300);
        for (int step = 1; step <= 10; step++) {
            // Moves in ten equal steps: with y = 500 and toY = 0, step 5 is at y = 250 and step 10
            // is at 0.
            touch(dragView, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
            idle(50);
        }
        // The release lands exactly on the target point.
        touch(dragView, MotionEvent.ACTION_UP, toX, toY);
        idle(100);
    }

    @Test
    public void screenOffBringsTheLockScreenAfterTheDelayUnlessTheScreenComesBackOn() {
        // Grants the overlay permission so the service can add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore.putInt("LOCK_TYPE", 1);
        // With this delay setting, the checks below pin the lock screen's start to between 4000
        // and 5000 ms of idle time after the screen goes off.
        SettingsStore.putInt("DELAY_LOCK_SCREEN", 1);
        startApp();
        assertFalse(LockScreenService.isScreenLocked());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);
        // The screen comes back on 1000 ms into the wait.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Even after 10 s of idle time nothing has started, so turning the screen back on dropped
        // the pending lock.
        idle(10000);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // At 4000 ms the lock screen has not been started yet.
        idle(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // By 5000 ms it has started, and the service reports the screen as locked.
        idle(1000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LockScreenService.isScreenLocked());

        // Recent apps pressed while locked, on a platform without the hidden call to close them.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle(0);
        // The lock stays on, so this broadcast does not end it.
        assertTrue(LockScreenService.isScreenLocked());
    }

    @Test
    public void clockAndBatteryFollowTheServicesBroadcasts() {
        MainActivity activity = startApp();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100);
        // A level of 45 on a scale of 100 is shown as "45%".
        app.sendBroadcast(battery);
        idle(0);
        assertEquals("45%", ((TextView) activity.findViewById(R.id.tv_battery)).getText().toString());

        ((TextView) activity.findViewById(R.id.tv_time)).setText("");
        // The time text was cleared just above, so the check below proves the tick rewrote it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    /** The drawer button and the camera icon show whole (the image's alpha too). */
    private static void assertControlsShown(MainActivity activity) {
        // Both alphas are checked because a control can be hidden through the view's alpha or
        // through the image's alpha alone.
        for (int id : new int[]{R.id.iv_drawer_toggle, R.id.iv_camera_toggle}) {
            android.widget.ImageView icon = activity.findViewById(id);
            assertEquals(1f, icon.getAlpha(), 0f);
            assertEquals(255, icon.getImageAlpha());
        }
    }

    @Test
    public void dragUpUnlocksAndFinishesTheLockScreenButAsksThePasswordWhenLocked() {
        MainActivity activity = startApp();
        DragUnlockView dragView = activity.findViewById(R.id.drag_unlock_view);
        // At rest only the centre lock shows inside the circle.
        for (int id : new int[]{R.id.iv_app, R.id.iv_unlock, R.id.iv_phone}) {
            // The three icons that fan out during a drag are gone before any touch.
            assertEquals(View.GONE, dragView.findViewById(id).getVisibility());
        }
        View circle = dragView.findViewById(R.id.iv_circle);
        // A short drag springs back and brings the controls back.
        drag(dragView, circle.getX() + circle.getWidth() / 2f + 10, circle.getY() + circle.getHeight() / 2f - 10);
        assertFalse(activity.isFinishing());
        assertControlsShown(activity);
        // The star, unlock and phone icons stay whole for the next drag.
        for (int id : new int[]{R.id.iv_app, R.id.iv_unlock, R.id.iv_phone}) {
            assertEquals(255, ((android.widget.ImageView) dragView.findViewById(id)).getImageAlpha());
        }
        // Dragged straight up to the top of the view with no lock set, so the lock screen
        // finishes.
        drag(dragView, circle.getX() + circle.getWidth() / 2f, 0);
        assertTrue(activity.isFinishing());

        // Dragged up onto the unlock icon and released there: one unlock, not two.
        final int[] unlocks = {0};
        // Counts calls to onUnlock only; the other callbacks do nothing here.
        dragView.setOnDragUnlockListener(new DragUnlockView.OnDragUnlockListener() {
            public void onDragStart() { }
            public void onDragEnd() { }
            public void onAppShortcutSelected(String packageName) { }
            public void onContactSelected(String phoneNumber) { }
            public void onUnlock() {
                unlocks[0]++;
            }
            public void onCameraRequested() { }
            public void onAddAppShortcut() { }
        });
        // Pressed on the circle, moved onto the unlock icon and released there.
        touchOn(dragView, MotionEvent.ACTION_DOWN, circle);
        touchOn(dragView, MotionEvent.ACTION_MOVE, dragView.findViewById(R.id.iv_unlock));
        touchOn(dragView, MotionEvent.ACTION_UP, dragView.findViewById(R.id.iv_unlock));
        // Exactly one call, even though both the move and the release happen over the icon.
        assertEquals(1, unlocks[0]);

        // Locked: the password window comes first.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore.putInt("LOCK_TYPE", 1);
        // The stored PASSWORD list [1, 2, 3, 4] is what the 1234 tapped below must match.
        SettingsStore.putString("PASSWORD", "[1, 2, 3, 4]");
        // A fresh lock-screen activity, since the previous one is finishing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The screen counts as locked within 100 ms of the screen going off.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertTrue(LockScreenService.isScreenLocked());
        dragView = activity.findViewById(R.id.drag_unlock_view);
        // Reuses the old circle's coordinates, which holds as long as both activities lay out
        // alike.
        drag(dragView, circle.getX() + circle.getWidth() / 2f, 0);
        assertFalse(activity.isFinishing());
        InputPasswordView password = null;
        // Keeps the last password view found among the overlay windows.
        for (View overlay : overlays()) {
            if (overlay instanceof InputPasswordView) {
                password = (InputPasswordView) overlay;
            }
        }
        assertNotNull(password);
        PasswordScreensTest.tapPin(password, "1234");
        idle(300);
        // The right PIN unlocks: the activity finishes and the lock flag clears.
        assertTrue(activity.isFinishing());
        assertFalse(LockScreenService.isScreenLocked());
    }

    @Test
    public void releasingOnASavedAppStartsItAndUnlocks() throws Exception {
        // An installed package that gets a launcher activity below, so its shortcut can be
        // started.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.mail";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent mailLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.mail");
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = "com.example.mail";
        resolve.activityInfo.name = "com.example.mail.Inbox";
        // The resolve info makes the launcher query for that package answer with this activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mailLaunch, resolve);
        // Removes every saved app shortcut first, so the row holds just the two saved below.
        for (ShortcutBean bean : ShortcutRepository.getInstance().getAppShortcuts()) {
            ShortcutRepository.getInstance().deleteShortcut(bean);
        }
        // The fourth argument matches the tile tag that releaseOnAppTile looks up: 0 here, and 1
        // for the package with no launcher screen.
        ShortcutRepository.getInstance().saveShortcut(new ShortcutBean(null, true, "com.example.mail", 0, 0));
        // An app with no launcher screen: releasing on it starts nothing.
        PackageInfo widget = new PackageInfo();
        widget.packageName = "com.example.widget";
        widget.applicationInfo = new ApplicationInfo();
        widget.applicationInfo.packageName = "com.example.widget";
        shadowOf(app.getPackageManager()).installPackage(widget);
        ShortcutRepository.getInstance().saveShortcut(new ShortcutBean(null, true, "com.example.widget", 1, 0));

        MainActivity activity = startApp();
        DragUnlockView dragView = activity.findViewById(R.id.drag_unlock_view);
        android.view.ViewGroup tiles = dragView.findViewById(R.id.root_view);
        // Released on the tile of the package with no launcher screen: nothing starts and the lock
        // screen stays.
        releaseOnAppTile(dragView, "1");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        releaseOnAppTile(dragView, "0");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The launch intent may name a component or only a package, so either is accepted.
        assertEquals("com.example.mail", started.getComponent() != null
                ? started.getComponent().getPackageName() : started.getPackage());
        // Starting an app also unlocks.
        assertTrue(activity.isFinishing());

        // Coming back rebuilds the tiles (after the apps load again); the old ones go.
        main.pause().stop().restart().start().resume();
        // Lets the apps load again after the round of pause, stop, restart, start and resume.
        settle();
        // tiles is the same container as before, so counting tag 0 catches tiles added again while
        // the old ones stayed.
        int first = 0;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("0".equals(String.valueOf(tiles.getChildAt(i).getTag()))) {
                first++;
            }
        }
        assertEquals(1, first);
    }

    /** Onto the star: the fan of saved apps opens; then onto the app tile of that tag, and let go. */
    private static void releaseOnAppTile(DragUnlockView dragView, String tag) {
        touchOn(dragView, MotionEvent.ACTION_DOWN, dragView.findViewById(R.id.iv_circle));
        touchOn(dragView, MotionEvent.ACTION_MOVE, dragView.findViewById(R.id.iv_app));
        // Waits 900 ms for the fan of app tiles to open.
        idle(900);
        View tile = null;
        android.view.ViewGroup tiles = dragView.findViewById(R.id.root_view);
        // Picks the last child with the tag; if none has it, tile stays null and the next line
        // throws.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tag.equals(String.valueOf(tiles.getChildAt(i).getTag()))) {
                tile = tiles.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, tile.getVisibility());
        // Moves onto the tile before letting go there, as a finger would.
        touchOn(dragView, MotionEvent.ACTION_MOVE, tile);
        touchOn(dragView, MotionEvent.ACTION_UP, tile);
    }

    /**
     * The phone's call log and contacts: a query gets the rows put under its URI and first argument
     * (the rest as the songs' provider).
     */
    public static class PhoneData extends PluginScreensTest.SongsProvider {
        /**
         * Static, so every provider instance, whichever authority it was registered under, reads
         * the same tables.
         */
        static final Map<String, Object[][]> TABLES = new HashMap<>();

        /**
         * The first array holds the column names and each later array is a row. The key joins the
         * URI and the first argument with "?".
         */
        static void put(Uri uri, String firstArgument, Object[]... columnsThenRows) {
            TABLES.put(uri + "?" + firstArgument, columnsThenRows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null args array yields a key ending in "?null", the same key that put builds for a
            // null firstArgument, as for the photo URI below.
            Object[][] table = TABLES.get(uri + "?" + (args == null ? null : args[0]));
            // An unknown key returns no cursor, which is how a deleted contact is simulated.
            if (table == null) {
                return null;
            }
            // Projection, selection and sort order are ignored: every query gets all columns of
            // the table, copied into the String[] that MatrixCursor needs.
            MatrixCursor cursor = new MatrixCursor(java.util.Arrays.copyOf(table[0], table[0].length, String[].class));
            for (int i = 1; i < table.length; i++) {
                cursor.addRow(table[i]);
            }
            return cursor;
        }
    }

    /** Lets the loaders' background tasks finish and the lock screen take what they bring. */
    private static void settle() throws InterruptedException {
        // 50 rounds of a real 10 ms sleep plus 10 ms of idle time, so background work can finish
        // and its results can be handled on the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /** Drags onto the phone icon: the contact row fans out. */
    private static List<ContactShortcutView> openContactRow(DragUnlockView dragView) {
        // The press and move of a drag that is left held; the caller may go on to move and
        // release.
        touchOn(dragView, MotionEvent.ACTION_DOWN, dragView.findViewById(R.id.iv_circle));
        touchOn(dragView, MotionEvent.ACTION_MOVE, dragView.findViewById(R.id.iv_phone));
        // Waits 900 ms for the contact row to fan out.
        idle(900);
        List<ContactShortcutView> row = new ArrayList<>();
        android.view.ViewGroup root = dragView.findViewById(R.id.root_view);
        // Collects every contact view child, shown or not; name checks that each one is visible.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ContactShortcutView) {
                row.add((ContactShortcutView) root.getChildAt(i));
            }
        }
        return row;
    }

    private static TextView name(ContactShortcutView contact) {
        // getLayout is set only once the view has been laid out, and getEllipsisCount(0) counts
        // the characters cut from the first line.
        TextView name = contact.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, contact.getVisibility());
        // The whole name, not cut short with an ellipsis.
        assertEquals(0, name.getLayout().getEllipsisCount(0));
        return name;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // names measured as drawn
    public void recentCallsFillTheContactRowUntilContactsAreSavedAndReleasingOnACallDialsIt() throws Exception {
        // Both calls get the current time, so each one shows as today.
        long now = System.currentTimeMillis();
        // One array of columns and two rows: an incoming call and a missed one.
        PhoneData.put(CallLog.Calls.CONTENT_URI, null,
                new Object[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                new Object[]{"Johanna Lindqvist", "5550101", now, CallLog.Calls.INCOMING_TYPE},
                new Object[]{"Marcus Oyelaran", "5550102", now, CallLog.Calls.MISSED_TYPE});
        // The provider answers under the call log's authority.
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
        // The grant lets the app read the call log.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        MainActivity activity = startApp();
        // Lets the call-log load finish before the row is opened.
        settle();
        DragUnlockView dragView = activity.findViewById(R.id.drag_unlock_view);
        List<ContactShortcutView> row = openContactRow(dragView);
        // Two calls give two entries in the row.
        assertEquals(2, row.size());
        ContactShortcutView marcus = null;
        for (ContactShortcutView call : row) {
            if (name(call).getText().toString().equals("Marcus Oyelaran")) {
                marcus = call;
            }
            // Each call entry shows when the call was, with today's label and a two-digit hour and
            // minute.
            assertEquals(View.VISIBLE, call.findViewById(R.id.ll_last_contact_time).getVisibility());
            assertEquals(activity.getString(R.string.today), ((TextView) call.findViewById(R.id.tv_date)).getText().toString());
            assertTrue(((TextView) call.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        }
        View photo = marcus.getPhotoView();
        // Aims at the photo's centre, taking it to sit in the entry's bottom right corner: x =
        // left + width − photo width / 2, and the same for y.
        float x = marcus.getX() + marcus.getWidth() - photo.getWidth() / 2f;
        float y = marcus.getY() + marcus.getHeight() - photo.getHeight() / 2f;
        // No new press, since this continues the drag that openContactRow left held.
        touch(dragView, MotionEvent.ACTION_MOVE, x, y);
        idle(100);
        touch(dragView, MotionEvent.ACTION_UP, x, y);
        idle(100);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The missed call's number comes back as the dial URI.
        assertEquals("tel:5550102", dial.getDataString());

        // Two saved contacts take the row's place, each with its whole name.
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        // The same provider class now answers for contacts too, and the app may read them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        String[] names = {"Annika Bergström", "Tobias Fairweather"};
        // For ids 1 and 2 this adds a Data row with number 555020<id> and contact id 10 + id, a
        // raw contact with the display name, and a saved shortcut with number type 2.
        for (int id = 1; id <= 2; id++) {
            PhoneData.put(ContactsContract.Data.CONTENT_URI, String.valueOf(id),
                    new Object[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.CONTACT_ID},
                    new Object[]{"555020" + id, 10L + id});
            PhoneData.put(ContactsContract.RawContacts.CONTENT_URI, String.valueOf(id),
                    new Object[]{ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY}, new Object[]{names[id - 1]});
            ShortcutRepository.getInstance().saveShortcut(new ShortcutBean(null, false, null, id, 2));
        }
        // A saved contact deleted since is left out.
        ShortcutRepository.getInstance().saveShortcut(new ShortcutBean(null, false, null, 3, 2));
        // The photo is the aggregated contact's (id 11), not the raw contact's (id 1).
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Served only for contact 11, which is the Data row's contact id for the first saved
        // contact (10 + 1).
        PhoneData.put(Uri.parse("content://com.android.contacts/contacts/11/photo"), null,
                new Object[]{ContactsContract.Contacts.Photo.PHOTO}, new Object[]{png.toByteArray()});
        // Loads the first saved shortcut's photo directly, before the screen is checked.
        assertNotNull(com.valrevik.lockscreen.util.ContactLoader.reloadContactByPhone(
                ShortcutRepository.getInstance().getContactShortcuts().get(0)).getBitmap());
        // A new lock-screen activity, so the row is rebuilt from the saved contacts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        row = openContactRow((DragUnlockView) activity.findViewById(R.id.drag_unlock_view));
        // Three contacts are saved, but the one the provider knows nothing about is dropped,
        // leaving two.
        assertEquals(2, row.size());
        for (ContactShortcutView contact : row) {
            // Each name is one of the two saved names, shown whole.
            assertTrue(java.util.Arrays.asList(names).contains(name(contact).getText().toString()));
        }
    }

    @Test
    public void wallpaperIsLoadedAndChangesReloadOnReturn() {
        MainActivity activity = startApp();
        android.widget.ImageView background = activity.findViewById(R.id.iv_bg);
        // Waits up to 200 rounds of 20 ms, 4 s of idle time, for the wallpaper to arrive.
        for (int i = 0; i < 200 && background.getDrawable() == null; i++) {
            idle(20);
        }
        assertNotNull(background.getDrawable());
        // The default wallpaper is dark: light text.
        assertTrue(SettingsStore.getBoolean("IS_BG_DARK", false));
        // White text is expected, following the dark flag.
        assertEquals(0xffffffff, ((TextView) activity.findViewById(R.id.tv_time)).getCurrentTextColor());

        // Cleared so the second wait below only passes on a fresh load.
        background.setImageDrawable(null);
        // The change message goes out on the default EventBus, and the reload comes with the
        // return to the activity.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.valrevik.lockscreen.bean.ShortcutItem("MSG_CHANGE_BG"));
        main.pause().stop().restart().start().resume();
        for (int i = 0; i < 200 && background.getDrawable() == null; i++) {
            idle(20);
        }
        assertNotNull(background.getDrawable());
    }

    @Test
    public void withoutTelephonyThePhoneBecomesACameraAndTheCameraSlideOpensIt() {
        // PHONE_TYPE_NONE makes the device report no telephony.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_NONE);
        MainActivity activity = startApp();
        DragUnlockView dragView = activity.findViewById(R.id.drag_unlock_view);
        View phone = dragView.findViewById(R.id.iv_phone);
        touchOn(dragView, MotionEvent.ACTION_DOWN, dragView.findViewById(R.id.iv_circle));
        touchOn(dragView, MotionEvent.ACTION_MOVE, phone);
        touchOn(dragView, MotionEvent.ACTION_UP, phone);
        // Releasing on the phone icon opens the still-image camera instead of the contact row.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());

        // A quick slide up from the camera icon opens the camera too.
        View drawer = activity.findViewById(R.id.drawer_layout);
        View camera = activity.findViewById(R.id.rl_camera_toggle_container);
        // The centre of the camera control, taken from its left and top within its parent.
        float cx = camera.getLeft() + camera.getWidth() / 2f;
        float cy = camera.getTop() + camera.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // Five moves of 60 px up, 10 ms apart; the release comes 300 px above the start at 60 ms,
        // a quick slide.
        for (int step = 1; step <= 5; step++) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, cx, cy - step * 60, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, cx, cy - 300, 0));
        // Gives the slide idle time to settle before the start is checked.
        idle(1000);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void sidebarShowsOnlyTheFlaggedPluginsAndADraggedTabOpensIt() {
        MainActivity activity = startApp();
        // With no plugin flags set, the sidebar is gone and the notification list shows in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.sidebar_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_notification_list).getVisibility());

        SettingsStore.putBoolean("MUSIC_PLAYER", true);
        // The flags are read again on the return to the activity.
        main.pause().stop().restart().start().resume();
        idle(100);
        View sidebar = activity.findViewById(R.id.sidebar_view);
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_notification_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pv_music_player).getVisibility());
        // Only flagged plugins get a tab.
        assertEquals(View.GONE, activity.findViewById(R.id.pv_news).getVisibility());

        View tab = activity.findViewById(R.id.pv_music_player);
        float y = tab.getTop() + tab.getHeight() / 2f;
        // 10 px in from the tab's right edge, where its icon sits.
        float x = tab.getRight() - 10;
        long start = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each move adds a tenth of the sidebar's width, and the release at 110 ms is a full
            // width to the right.
            sidebar.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    x + step * sidebar.getWidth() / 10f, y, 0));
        }
        sidebar.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x + sidebar.getWidth(), y, 0));
        idle(1000);
        // A drag the system cancels halfway closes the tab again and brings the controls back.
        start = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only half the width this time, and then the system cancels.
        for (int step = 1; step <= 5; step++) {
            sidebar.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    x + step * sidebar.getWidth() / 10f, y, 0));
        }
        sidebar.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_CANCEL, x, y, 0));
        idle(1000);
        assertControlsShown(activity);
        // The start queued by the first, full drag.
        assertEquals(MusicPlayerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tab is back in the sidebar, and so are the controls the drag hid.
        assertControlsShown(activity);
    }

    @Test
    public void drawerOpensTheSettingsAndARecentWallpaperApplies() {
        // Two recent wallpapers are stored for the menu's list to show.
        SettingsStore.putStringList("SIDE_MENU_BG_LIST", java.util.Arrays.asList("city/city_02.jpg", "nature/nature_01.jpg"));
        MainActivity activity = startApp();
        // Opened without the slide animation, which needs drawn frames.
        ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .openDrawer(android.view.Gravity.RIGHT, false);
        android.support.v7.widget.RecyclerView recent = activity.findViewById(R.id.recycler_view_side_menu_bg_picture);
        idle(100);
        // One item per stored entry.
        assertEquals(2, recent.getAdapter().getItemCount());
        // Clicking the first entry makes it the lock-screen background.
        recent.getChildAt(0).performClick();
        assertEquals("city/city_02.jpg", SettingsStore.getLockScreenBackground());

        // The menu's settings entry opens SecuritySettingActivity.
        click(activity.findViewById(R.id.menu_security_setting));
        assertEquals(SecuritySettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeKeyWhileLockedShowsThePasswordWindowAndTheShadeCoverComesAndGoes() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore.putInt("LOCK_TYPE", 1);
        SettingsStore.putString("PASSWORD", "[1, 2, 3, 4]");
        SettingsStore.putString("SECURITY_ANSWER", "Rex");
        // Turns on the cover over the notification shade.
        SettingsStore.putBoolean("DISABLE_NOTIFICATION_SHADE", true);
        startApp();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        // Drops the lock screen's own start from the queue.
        shadowOf(app).getNextStartedActivity();
        int windows = overlays().size();
        // The cover is the last window added, and it is a plain View.
        View cover = overlays().get(windows - 1);
        assertEquals(View.class, cover.getClass());

        // The home-key reason brings up the password window, which is added right after the cover.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(0);
        InputPasswordView password = (InputPasswordView) overlays().get(windows);
        // Forgot password opens the security question screen with MODE 1.
        click(password.findViewById(R.id.tv_forget_password));
        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(1, question.getIntExtra("MODE", -1));
        // Cancel brings the lock-screen activity to the front.
        click(password.findViewById(R.id.tv_cancel));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PasswordScreensTest.tapPin(password, "1234");
        idle(300);
        // The right PIN removes both the password window and the shade cover.
        assertFalse(overlays().contains(password));
        assertFalse(overlays().contains(cover));
    }

    @Test
    public void keepAliveJobIsScheduledWhenTheAppStarts() {
        // Calls no startApp, because the job was scheduled when the test application itself was
        // created.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job runs MyJobService.
        assertEquals(MyJobService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());

        // With the lock screen's service running, a run of the job ends without asking for another.
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        // Makes the activity manager list LockScreenService as running.
        running.service = new android.content.ComponentName(app, LockScreenService.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(java.util.Collections.singletonList(running));
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // Runs the job with no job parameters.
        job.onStartJob(null);
        idle(0);
        assertTrue(shadowOf(job).getIsJobFinished());
        // The job finished without asking to be run again.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
    }

    @Test
    public void firstStartAsksForNotificationAccessOnce() {
        MainActivity activity = startApp();
        // On the first start, a dialog asking for notification access is showing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Accepting opened the system's notification-listener settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
        // The flag records that the question was asked.
        assertTrue(SettingsStore.isFlagSet("IS_NOTIFICATION_PERMISSION_REQUESTED"));
    }
}
