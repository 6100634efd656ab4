/*
 * Drives the settings screens under Robolectric and checks that each tap ends up in SettingsStore,
 * ShortcutRepository, EventBus or a started activity. Each test seeds SettingsStore or the package
 * manager shadow first. It then builds its activity with setup(), and usually visible() so views
 * get laid out, and uses the click and idle helpers from PasswordScreensTest before asserting.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so any check on a dialog must come
 * right after the tap that opens it. The private helpers install packages, pick an app through the
 * search dialog and read back the saved shortcut package names.
 */
package com.valrevik.lockscreen.ui;

import static com.valrevik.lockscreen.ui.PasswordScreensTest.click;
import static com.valrevik.lockscreen.ui.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.fragment.CustomizeShortcutFragment;
import com.valrevik.lockscreen.manager.ShortcutRepository;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Records the name of every ShortcutItem posted on the default EventBus while it is
     * registered, so a test can compare the exact sequence of posts.
     */
    public static class Messages {
        final List<String> names = new ArrayList<>();

        @Subscribe
        public void onMessage(ShortcutItem message) {
            names.add(message.name);
        }
    }

    /**
     * Every settings row is searched for the same switch id, so one helper serves the sound,
     * alerts and shade rows and the plugin rows alike.
     */
    private static SwitchCompat switchOf(View row) {
        return row.findViewById(R.id.switch_compat);
    }

    @Test
    public void moreSettingsSwitchesStoreTheirFlagsAndTheDelayDialogStoresAnIndex() {
        // Seeding comes before the activity is built because the test then expects the switches to
        // start in these states: sound checked, and alerts, never set, unchecked.
        SettingsStore.putBoolean("UNLOCK_SOUND", true);
        // Denying overlay drawing sends the shade switch down its permission branch below.
        ShadowSettings.setCanDrawOverlays(false);
        MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().visible().get();
        assertTrue(switchOf(activity.findViewById(R.id.unlock_sound)).isChecked());
        assertFalse(switchOf(activity.findViewById(R.id.message_alerts)).isChecked());

        // A tap on the whole row flips the stored flag: alerts go from false to true, and the
        // sound goes from true to false.
        activity.findViewById(R.id.message_alerts).performClick();
        assertTrue(SettingsStore.isFlagSet("NOTIFICATION_ALERTS"));
        activity.findViewById(R.id.unlock_sound).performClick();
        assertFalse(SettingsStore.isFlagSet("UNLOCK_SOUND"));

        // Without the overlay permission the shade switch asks for it and stays off.
        activity.findViewById(R.id.disable_notification).performClick();
        assertFalse(SettingsStore.isFlagSet("DISABLE_NOTIFICATION_SHADE"));
        assertFalse(switchOf(activity.findViewById(R.id.disable_notification)).isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.delay_lock_screen).performClick();
        // The choice list is looked up in the dialog the row tap just opened, before anything else
        // can show a newer dialog.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_choice_list);
        // The list rows must be laid out before getChildAt can reach the third one.
        idle(0);
        click(choices.getChildAt(2));
        // The stored value is the row index, not a duration: row 2 is saved as 2, and the row
        // subtitle then reads 15 followed by the seconds string.
        assertEquals(2, SettingsStore.getInt("DELAY_LOCK_SCREEN"));
        assertEquals("15" + activity.getString(R.string.second),
                ((TextView) activity.findViewById(R.id.delay_lock_screen).findViewById(R.id.tv_sub_title)).getText().toString());

        activity.findViewById(R.id.set_up_your_plugin).performClick();
        assertEquals(SetupPluginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingDialogOnTheSecondOpeningOpensTheStoreListing() {
        // The first opening shows no rating dialog, which the null check below confirms.
        Robolectric.buildActivity(MoreSettingActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The store intent is registered with a ResolveInfo so the rate button finds an activity
        // to handle it on the second opening.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valrevik.lockscreen"))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);

        // Only this second build of the screen shows the rating dialog.
        MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.btn_rate).performClick();
        // The launch is read from the application shadow, so the intent is started through the
        // application rather than the activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.valrevik.lockscreen", opened.getDataString());
        assertFalse(rating.isShowing());
    }

    @Test
    public void wallpaperTapStoresItPostsTheChangeAndKeepsFourRecent() {
        // Four recent wallpapers already fill the list, so one more tap shows that the oldest
        // entry, plant_01, is dropped.
        SettingsStore.putStringList("SIDE_MENU_BG_LIST", Arrays.asList("city/city_01.jpg",
                "city/city_02.jpg", "city/city_03.jpg", "plant/plant_01.jpg"));
        Messages messages = new Messages();
        EventBus.getDefault().register(messages);
        SelectBgActivity activity = Robolectric.buildActivity(SelectBgActivity.class).setup().visible().get();
        idle(0);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Five category pages, and the first page's grid holds three wallpapers.
        assertEquals(5, pager.getAdapter().getCount());
        // The pager's first child is the grid of its first page.
        RecyclerView grid = (RecyclerView) ((ViewGroup) pager).getChildAt(0);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The default wallpaper, nature_01, is marked.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());

        // Tapping nature_02 saves it as the background, posts exactly one MSG_CHANGE_BG, puts it
        // at the front of the recent list, and moves the selected marker from row 0 to row 1.
        grid.getChildAt(1).performClick();
        idle(0);
        // Unregistering before the asserts stops any later post from changing the recorded list.
        EventBus.getDefault().unregister(messages);
        assertEquals("nature/nature_02.jpg", SettingsStore.getLockScreenBackground());
        assertEquals(Arrays.asList("MSG_CHANGE_BG"), messages.names);
        assertEquals(Arrays.asList("nature/nature_02.jpg", "city/city_01.jpg", "city/city_02.jpg",
                "city/city_03.jpg"), SettingsStore.getStringList("SIDE_MENU_BG_LIST"));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
    }

    /**
     * Registers a bare package with the package manager shadow, with its application name set to
     * the package name, so the app picker can list it.
     */
    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Typing the package name into the search box filters the picker until the wanted app is row
     * 0, which is then tapped. This only works when the latest dialog is the app picker.
     */
    private static void pickApp(String packageName) {
        Dialog apps = ShadowDialog.getLatestDialog();
        RecyclerView list = apps.findViewById(R.id.rv_app_list);
        ((TextView) apps.findViewById(R.id.et_search)).setText(packageName);
        idle(0);
        list.getChildAt(0).performClick();
        idle(0);
    }

    /**
     * Package names of the saved app shortcuts, in the order the repository returns them.
     */
    private static List<String> savedApps() {
        List<String> names = new ArrayList<>();
        for (ShortcutBean bean : ShortcutRepository.getInstance().getAppShortcuts()) {
            names.add(bean.getPkgName());
        }
        return names;
    }

    @Test
    public void appShortcutsAreAddedReplacedAndDeletedInTheTable() {
        // The repository is shared through getInstance, so shortcuts from earlier tests are
        // deleted first to make the count start at zero.
        for (ShortcutBean bean : ShortcutRepository.getInstance().getAppShortcuts()) {
            ShortcutRepository.getInstance().deleteShortcut(bean);
        }
        installApp("com.example.mail");
        installApp("com.example.maps");
        CustomizeShortcutActivity activity = Robolectric.buildActivity(CustomizeShortcutActivity.class).setup().visible().get();
        click(activity.findViewById(R.id.rl_app_shortcut));
        RecyclerView list = activity.findViewById(R.id.rv_shortcut_list);

        // The bottom button opens the picker for a new slot; after picking mail, the table holds
        // one row and the counter reads 1.
        click(activity.findViewById(R.id.btn_bottom));
        pickApp("com.example.mail");
        assertEquals(Arrays.asList("com.example.mail"), savedApps());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_shortcut_num)).getText().toString());

        // Tapping a filled row picks its replacement.
        list.getChildAt(0).performClick();
        // Replacing keeps a single row, now for maps, rather than adding a second one.
        pickApp("com.example.maps");
        assertEquals(Arrays.asList("com.example.maps"), savedApps());

        // Edit shows the delete icons; deleting removes the row from the table.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        idle(0);
        // In edit mode only filled rows show the delete icon; row 1, the empty slot, keeps it
        // hidden.
        View delete = list.getChildAt(0).findViewById(R.id.iv_shortcut_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_shortcut_delete).getVisibility());
        click(delete);
        assertTrue(savedApps().isEmpty());
    }

    @Test
    public void refusingContactsShowsThePermissionDialog() {
        CustomizeShortcutActivity activity = Robolectric.buildActivity(CustomizeShortcutActivity.class).setup().visible().get();
        click(activity.findViewById(R.id.rl_contact));
        RecyclerView list = activity.findViewById(R.id.rv_shortcut_list);
        // Tapping the first contact row leads to a contacts permission request; the fragment shown
        // is the first one in the manager.
        list.getChildAt(0).performClick();
        CustomizeShortcutFragment fragment = (CustomizeShortcutFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The test calls the result callback directly with a denial for READ_CONTACTS and request
        // code 0, then expects the dialog to explain the contacts permission.
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_contacts), message.getText().toString());
    }

    @Test
    public void pluginSwitchWritesItsFlag() {
        // Four plugin rows. A tap on row 3 sets NEWS, a tap on its switch clears it again, and
        // ONE_CLICK_FUNCTION is left unset throughout.
        SetupPluginActivity activity = Robolectric.buildActivity(SetupPluginActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_plugin_list);
        idle(0);
        assertEquals(4, list.getChildCount());
        list.getChildAt(3).performClick();
        assertTrue(SettingsStore.isFlagSet("NEWS"));
        switchOf(list.getChildAt(3)).performClick();
        assertFalse(SettingsStore.isFlagSet("NEWS"));
        assertFalse(SettingsStore.isFlagSet("ONE_CLICK_FUNCTION"));
    }

    @Test
    public void helpPagesAdvanceToStartUsing() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The OK button hides itself and reveals the pager.
        click(activity.findViewById(R.id.btn_ok));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_ok).getVisibility());
        idle(0);
        int[] texts = {R.string.help_page_1, R.string.help_page_2, R.string.help_page_3};
        // On each of the first three pages, the next link advances the pager by exactly one item;
        // the fourth page's start link finishes the activity.
        for (int page = 0; page < 3; page++) {
            helpPage(pager, activity.getString(texts[page])).findViewById(R.id.tv_next_page).performClick();
            assertEquals(page + 1, pager.getCurrentItem());
        }
        helpPage(pager, activity.getString(R.string.help_page_4)).findViewById(R.id.tv_start_using).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The pager keeps only the pages near the current one, in no fixed order: find one by its text. */
    private static View helpPage(ViewPager pager, String text) {
        // findViewsWithText only appends to this list, so it becomes non-empty at the first page
        // that shows the text. If no page shows it, the test fails with the text named.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + text);
    }
}
