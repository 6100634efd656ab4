/*
 * Robolectric tests for the screens around the lock: the music player, the news and search
 * WebViews, the notification list, the one-click switch grid with its flashlight, and the app-lock
 * button. The music tests feed songs through SongsProvider, registered as the media provider, and
 * register a MusicPlayerService instance so the activity binds to that very object and the test
 * can read its play state. Notifications travel from a freshly created NotificationMonitorService
 * into the NotificationStore singleton, which the list screen reads and which outlives each test,
 * so it is cleared first. Where work happens off the main thread, the tests poll with a real sleep
 * plus a looper idle, under a bounded number of rounds. Permission, camera, media and resolve
 * answers come from Robolectric shadows set up before each action.
 */
package com.valrevik.lockscreen.ui;

import static com.valrevik.lockscreen.ui.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.manager.Camera2FlashController;
import com.valrevik.lockscreen.manager.NotificationStore;
import com.valrevik.lockscreen.service.MusicPlayerService;
import com.valrevik.lockscreen.service.NotificationMonitorService;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

    /** The device's songs, as MediaStore answers the loader's query. */
    public static class SongsProvider extends ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row values are matched to the projection by position, so the loader's projection
            // must list seven columns in the order these values follow. Selection, arguments and
            // sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The last column is a size in bytes: 5L << 20 is 5,242,880 and 4L << 20 is 4,194,304,
            // while Beep's 1024 falls below the 1 MB limit the test later checks.
            cursor.addRow(new Object[]{1L, "Anthem", "/music/anthem.mp3", "Live", "Band", 180000, 5L << 20});
            cursor.addRow(new Object[]{2L, "Beep", "/music/beep.mp3", "Tones", "Phone", 2000, 1024L});
            cursor.addRow(new Object[]{3L, "Ballad", "/music/ballad.mp3", "Live", "Singer", 240000, 4L << 20});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing; only queries are served.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Binding hands out the running service's binder, as Android does. */
    private static MusicPlayerService startMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly, and the binder it returns from onBind is registered for
        // its component name.
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        return service;
    }

    @Test
    public void songsFromMediaStoreFillTheListAndATapPlaysThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered under the "media" authority, so queries to MediaStore URIs reach this
        // provider.
        Robolectric.buildContentProvider(SongsProvider.class).create("media");
        for (String path : new String[]{"/music/anthem.mp3", "/music/ballad.mp3"}) {
            // Only the two large files get media info, with a 200000 ms length and no preparation
            // delay, so the shadow player can prepare them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
                    new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        // Anthem was playing a minute in, in a player service that has ended since.
        SettingsStore.putLong("LAST_PLAYED_MUSIC_ID", 1L);
        SettingsStore.putInt("LAST_PLAYED_MUSIC_POSITION", 60000);
        // This earlier instance is created and destroyed before the new one exists, so the new
        // service starts from the stored id and position alone.
        Robolectric.buildService(MusicPlayerService.class).create().destroy();
        MusicPlayerService service = startMusicService();
        // Times show elapsed minutes and seconds, in a half-hour time zone too.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Switched to a zone offset by a half hour, and restored after the time check.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 1 holds the song list.
        pager.setCurrentItem(1);
        RecyclerView songs = null;
        // Polls for at most 200 rounds of 10 ms real sleep plus 10 ms of looper time, so the
        // loader's background work can finish, until a RecyclerView page has at least two rows.
        for (int i = 0; i < 200 && (songs == null || songs.getChildCount() < 2); i++) {
            Thread.sleep(10);
            idle(10);
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c) instanceof RecyclerView) {
                    songs = (RecyclerView) pager.getChildAt(c);
                }
            }
        }
        // Only the files over 1 MB are songs.
        assertEquals(2, songs.getAdapter().getItemCount());

        // Row 1 is Ballad, id 3: after Beep is dropped, the list keeps the provider's order,
        // Anthem then Ballad.
        songs.getChildAt(1).performClick();
        idle(100);
        assertEquals(MusicPlayerService.PlayState.PLAYING, service.getPlayState());
        String title = ((TextView) songs.getChildAt(1).findViewById(R.id.tv_title)).getText().toString();
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3L, SettingsStore.getLong("LAST_PLAYED_MUSIC_ID"));
        TextView elapsed = activity.findViewById(R.id.tv_current_duration);
        // Waits until the elapsed time reads under ten seconds. An elapsed count from the song
        // start shows "00:0x" in any zone, whereas a wall-clock format in a half-hour zone would
        // not.
        for (int i = 0; i < 100 && !elapsed.getText().toString().startsWith("00:0"); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(elapsed.getText().toString(), elapsed.getText().toString().matches("00:0\\d"));
        java.util.TimeZone.setDefault(zone);
        // The new service saves its progress, and Ballad plays from its start, not Anthem's minute.
        for (int i = 0; i < 100 && SettingsStore.getInt("LAST_PLAYED_MUSIC_POSITION") == 60000; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(SettingsStore.getInt("LAST_PLAYED_MUSIC_POSITION") < 60000);

        // Tapping play while a song is playing pauses it.
        activity.findViewById(R.id.iv_play).performClick();
        assertEquals(MusicPlayerService.PlayState.PAUSE, service.getPlayState());
    }

    @Test
    public void refusingStorageShowsTheRationale() {
        startMusicService();
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        // The permission answer is delivered directly with request code 0. The activity never
        // becomes visible, and the rationale dialog still appears.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_storage), message.getText().toString());
    }

    @Test
    public void newsFallsThroughToTheNextSourceWhenOneFails() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        String[] sources = activity.getResources().getStringArray(R.array.news_sources);
        WebView web = activity.findViewById(R.id.web_view);
        // The first entry of news_sources is loaded first, and an error reported for it moves
        // loading on to the second.
        assertEquals(sources[0], shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", sources[0]);
        assertEquals(sources[1], shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchStoresTheWordOnceAndLoadsTheResults() {
        // History is seeded with "moon" second, so searching it shows whether it moves to the
        // front without being added twice.
        SettingsStore.putStringList("SEARCH_HISTORY", Arrays.asList("tides", "moon"));
        org.robolectric.android.controller.ActivityController<SearchActivity> screen =
                Robolectric.buildActivity(SearchActivity.class).setup().visible();
        SearchActivity activity = screen.get();
        EditText field = activity.findViewById(R.id.et_search);
        field.setText("moon");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(Arrays.asList("moon", "tides"), SettingsStore.getStringList("SEARCH_HISTORY"));
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The search word is appended as the q query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?q=moon"));

        // Back leaves the results first, then the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_history).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Text typed just before leaving searches nothing once the screen is gone.
        field.setText("stars");
        // Typing just before the screen is destroyed, then running 5 s of looper time, gives any
        // pending search a chance to run. The history stays as it was.
        screen.pause().stop().destroy();
        idle(5000);
        assertEquals(Arrays.asList("moon", "tides"), SettingsStore.getStringList("SEARCH_HISTORY"));
    }

    private static void postNotification(int id, String title) {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new Notification();
        // Styled, as many apps post it.
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, new android.text.SpannableString(title));
        notification.extras.putString(Notification.EXTRA_TEXT, "See you at eight");
        // The request code is the notification id. A tap in the list fires this ACTION_VIEW
        // intent.
        notification.contentIntent = PendingIntent.getActivity(app, id, new Intent(Intent.ACTION_VIEW), 0);
        StatusBarNotification posted = new StatusBarNotification("com.example.chat", "com.example.chat",
                id, null, 0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        // A new service handles each post, so duplicate ids are resolved in the shared store, not
        // in any one service instance.
        Robolectric.buildService(NotificationMonitorService.class).create().get().onNotificationPosted(posted);
    }

    @Test
    public void postedNotificationsAreListedNewestFirstAndATapOpensAndRemovesOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Listener access is granted by naming the service's flattened component in the secure
        // setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        NotificationStore.getInstance().clearNotifications();
        // Alerts wake the screen for a while, not for good.
        SettingsStore.putBoolean("NOTIFICATION_ALERTS", true);
        postNotification(7, "Ann");
        // An alert takes a wake lock that is released again by the time 11 s of looper time have
        // passed.
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        idle(11000);
        assertTrue(!org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        postNotification(8, "Bob");
        // Posting id 7 again replaces Ann rather than adding a row, so the list holds two items
        // with Ann first as the newest.
        postNotification(7, "Ann");

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_notification_list);
        idle(0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // A live update reaches the open list.
        postNotification(9, "Cy");
        idle(0);
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping a row starts its content intent and removes that notification from the store,
        // taking it from 3 items to 2.
        list.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(2, NotificationStore.getInstance().getNotifications().size());

        // Clear empties the store, and within a second the screen finishes.
        activity.findViewById(R.id.iv_clear_notification).performClick();
        idle(1000);
        assertTrue(NotificationStore.getInstance().getNotifications().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutListenerAccessTheNotificationScreenAsksForIt() {
        // An empty listener setting means no access, so the screen opens a dialog asking for it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_notification), message.getText().toString());
    }

    @Test
    public void oneClickSwitchesChangeTheSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting states: Wi-Fi off and the ringer normal.
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        OneClickFunctionActivity activity = Robolectric.buildActivity(OneClickFunctionActivity.class).setup().visible().get();
        RecyclerView grid = activity.findViewById(R.id.rv_function_list);
        idle(0);
        // Six tiles. The taps below use 0 for Wi-Fi, 2 for the ringer and 5 for the flashlight.
        assertEquals(6, grid.getChildCount());

        grid.getChildAt(0).performClick();
        assertTrue(wifi.isWifiEnabled());
        // The grid is laid out again (a frame) before the next tap.
        idle(20);

        // Ringer: normal, vibrate, silent, normal.
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        for (int mode : modes) {
            // Each tap advances the ringer one step, checked after the frame's wait, and three
            // taps bring it back to normal with the normal label.
            grid.getChildAt(2).performClick();
            idle(20);
            assertEquals(mode, audio.getRingerMode());
        }
        assertEquals(activity.getString(R.string.ringer_mode_normal),
                ((TextView) grid.getChildAt(2).findViewById(R.id.tv_text)).getText().toString());

        // The flashlight asks for the camera first; a refusal shows the permission dialog.
        grid.getChildAt(5).performClick();
        // Request code 100 with the camera refused shows the camera rationale dialog.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_camera), message.getText().toString());

        // Allowed, on a phone with only a front camera: the flashlight stays off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(cameras).addCamera("1", front);
        grid.getChildAt(5).performClick();
        idle(20);
        ImageView flashlight = grid.getChildAt(5).findViewById(R.id.iv_icon);
        assertEquals(R.mipmap.ic_one_click_flashlight_off, shadowOf(flashlight.getDrawable()).getCreatedFromResId());

        // A back camera that opens only after the torch was turned off again is not kept.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A controller with an empty callback is turned on and straight off, then idle(0) delivers
        // the late camera open. Its private cameraDevice field is read by reflection and must be
        // null.
        Camera2FlashController torch = new Camera2FlashController(() -> { });
        torch.turnOnFlash();
        torch.turnOffFlash();
        idle(0);
        Object device = ReflectionHelpers.getField(torch, "cameraDevice");
        assertEquals(null, device);
    }

    @Test
    public void appLockButtonFallsBackFromTheAppToItsListing() {
        // With nothing able to handle the jump intents, the first tap shows the "Browser not
        // found" toast.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        PasswordScreensTest.click(activity.findViewById(R.id.btn_jump));
        assertEquals("Browser not found", ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.happysky.applock"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Once a browser answers the web listing intent, the second tap starts an activity
        // carrying that listing's URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        PasswordScreensTest.click(activity.findViewById(R.id.btn_jump));
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
