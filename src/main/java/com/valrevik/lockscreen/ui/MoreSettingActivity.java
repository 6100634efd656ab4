/*
 * Shows the lock-screen app's extra settings as a column of switch rows and keeps each row in step
 * with a key in SettingsStore. On create, loadSwitchStates reads the stored flags into the
 * switches, correcting two of them against live system state. bindSettingListeners then attaches
 * one shared listener that writes changes back or opens other screens. Two switches need a system
 * change first: for those the switch is reverted, a system screen is launched with
 * startActivityForResult, and onActivityResult rechecks the live state (request 1 for the overlay
 * permission, 0 for the system lock). Each visit also bumps a persistent counter that can trigger
 * a rating dialog.
 */
package com.valrevik.lockscreen.ui;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.ColorUtils;
import com.valrevik.lockscreen.util.LogUtils;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.widgets.MoreSettingItemView;
import com.valrevik.lockscreen.widgets.RatingDialog;
import com.valrevik.lockscreen.widgets.SingleChoiceDialog;

public class MoreSettingActivity extends BaseActivity {

    @BindView(R.id.message_alerts)
    MoreSettingItemView mMessageAlerts;
    @BindView(R.id.privacy_protect)
    MoreSettingItemView mPrivacyProtect;
    @BindView(R.id.disable_notification)
    MoreSettingItemView mDisableNotification;
    @BindView(R.id.delay_lock_screen)
    MoreSettingItemView mDelayLockScreen;
    @BindView(R.id.close_system_lock)
    MoreSettingItemView mCloseSystemLock;
    @BindView(R.id.unlock_sound)
    MoreSettingItemView mUnlockSound;
    @BindView(R.id.password_error_vibrate)
    MoreSettingItemView mPasswordErrorVibrate;
    @BindView(R.id.show_network_signal)
    MoreSettingItemView mShowNetworkSignal;
    @BindView(R.id.customize_your_shortcut)
    MoreSettingItemView mCustomizeYourShortcut;
    @BindView(R.id.set_up_your_plugin)
    MoreSettingItemView mSetUpYourPlugin;
    /**
     * One listener instance is shared by all ten rows; it tells them apart by the view id of the
     * row passed to onItemChecked.
     */
    private MoreSettingItemView.OnSettingItemCheckedListener settingListener;

    /**
     * 弹出一个对话框，允许用户设定延迟锁屏的时间
     */
    private void showDelayLockDialog() {
        // The dialog is keyed to the same "DELAY_LOCK_SCREEN" store entry that the subtitle is
        // read from below.
        SingleChoiceDialog dialog = new SingleChoiceDialog(this,
                "DELAY_LOCK_SCREEN");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Rereads the stored index on every dismiss, so the subtitle shows whatever is
                // stored at close time, changed or not; for example index 2 picks the third entry
                // of delay_lock_screen_duration and formats it.
                int currentItem = SettingsStore.getInt("DELAY_LOCK_SCREEN");
                int[] durationList = getResources().getIntArray(R.array.delay_lock_screen_duration);
                String label = ColorUtils.formatDuration(durationList[currentItem]);
                mDelayLockScreen.setSubTitleText(label);
            }
        });
        dialog.show();
    }

    /**
     * Both attempts launch with request code 0, so onActivityResult can check afterwards whether
     * the secure lock was removed.
     */
    private void openSystemLockSettings() {
        try {
            Intent intent = new Intent();
            // First choice: the lock-type chooser of the system Settings app, opened by explicit
            // component.
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.ChooseLockGeneric"));
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            LogUtils.logException(ex);

            try {
                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    private boolean isSystemLockSecure() {
        // isKeyguardSecure is true when unlocking the device needs a PIN, pattern or password, or
        // the SIM is locked.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    /**
     * Pushes stored values into the switches; onCreate calls it before any listener is attached.
     */
    public void loadSwitchStates() {
        boolean notificationAlerts = SettingsStore.isFlagSet("NOTIFICATION_ALERTS");
        mMessageAlerts.setChecked(notificationAlerts);

        boolean privacyProtect = SettingsStore.isFlagSet("PRIVACY_PROTECT");
        mPrivacyProtect.setChecked(privacyProtect);

        // The overlay permission check exists only from Android 6.0; there, a stored "on" without
        // the grant is reset to false so the switch never shows on while the permission is
        // missing. Older versions keep the stored value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppContext.getContext())) {
                SettingsStore.putBoolean("DISABLE_NOTIFICATION_SHADE", false);
            }
        }
        boolean disableNotification = SettingsStore.isFlagSet("DISABLE_NOTIFICATION_SHADE");
        mDisableNotification.setChecked(disableNotification);

        // The stored value is an index into the duration array, not a duration itself.
        int currentItem = SettingsStore.getInt("DELAY_LOCK_SCREEN");
        int[] durationList = getResources().getIntArray(R.array.delay_lock_screen_duration);
        String label = ColorUtils.formatDuration(durationList[currentItem]);
        mDelayLockScreen.setSubTitleText(label);

        // The option to close the system lock is forced off whenever the device lock is still
        // secure, so the switch reflects the real device state.
        if (isSystemLockSecure()) {
            SettingsStore.putBoolean("CLOSE_SYSTEM_SCREEN_LOCK", false);
        }
        boolean closeSystemLockScreen = SettingsStore.isFlagSet("CLOSE_SYSTEM_SCREEN_LOCK");
        mCloseSystemLock.setChecked(closeSystemLockScreen);

        boolean enabledUnlock = SettingsStore.isFlagSet("UNLOCK_SOUND");
        mUnlockSound.setChecked(enabledUnlock);

        boolean passwordErrorVibrate = SettingsStore.isFlagSet("PASSWORD_ERROR_VIBRATE");
        mPasswordErrorVibrate.setChecked(passwordErrorVibrate);

        boolean showNetworkSignal = SettingsStore.isFlagSet("SHOW_NETWORK_SIGNAL");
        mShowNetworkSignal.setChecked(showNetworkSignal);
    }

    /**
     * Rows for shortcuts and plugins only open another activity and store nothing; the delay row
     * only opens its dialog; the other rows write their flag.
     */
    public void bindSettingListeners() {
        settingListener = new MoreSettingItemView.OnSettingItemCheckedListener() {
            @Override
            public void onItemChecked(final MoreSettingItemView itemView, boolean isChecked) {
                switch (itemView.getId()) {
                    case R.id.message_alerts: {
                        SettingsStore.putBoolean("NOTIFICATION_ALERTS", isChecked);
                        break;
                    }
                    case R.id.privacy_protect: {
                        SettingsStore.putBoolean("PRIVACY_PROTECT", isChecked);
                        break;
                    }
                    case R.id.unlock_sound: {
                        SettingsStore.putBoolean("UNLOCK_SOUND", isChecked);
                        break;
                    }
                    case R.id.password_error_vibrate: {
                        SettingsStore.putBoolean("PASSWORD_ERROR_VIBRATE", isChecked);
                        break;
                    }
                    case R.id.show_network_signal: {
                        SettingsStore.putBoolean("SHOW_NETWORK_SIGNAL", isChecked);

                        // Checked keeps immersive sticky mode with the navigation bar hidden;
                        // unchecked sets the same two flags plus the low-profile flag.
                        if (isChecked) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        } else {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                        break;
                    }
                    case R.id.customize_your_shortcut: {
                        Intent intent = new Intent(MoreSettingActivity.this,
                                CustomizeShortcutActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.set_up_your_plugin: {
                        Intent intent = new Intent(MoreSettingActivity.this,
                                SetupPluginActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.disable_notification: {
                        // Turning this option on needs the overlay permission on Android 6.0 and
                        // later.
                        if (isChecked) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(AppContext.getContext())) {
                                    // Revert first so the switch stays off until onActivityResult
                                    // with request 1 confirms the grant.
                                    itemView.setChecked(false);

                                    final Intent intent = new Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));

                                    AlertDialog builder = DialogUtils.createPermissionDialog(MoreSettingActivity.this,
                                            getString(R.string.permission_pop_up_window), intent);
                                    // The positive button launches this package's
                                    // overlay-permission settings with request code 1.
                                    builder.setButton(DialogInterface.BUTTON_POSITIVE,
                                            getString(R.string.permission_dialog_positive_button),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivityForResult(intent, 1);
                                                }
                                            });
                                    builder.show();
                                    // Returns before any store write, so the stored flag is
                                    // unchanged while the permission is pending.
                                    return;
                                }
                            }

                            SettingsStore.putBoolean("DISABLE_NOTIFICATION_SHADE", true);
                            // The same event is posted whether the option is turned on or off;
                            // only the stored flag differs.
                            EventBus.getDefault().post(new ShortcutItem(
                                    "MSG_REMOVE_COVER_NOTIFICATION_VIEW"));
                        } else {
                            SettingsStore.putBoolean("DISABLE_NOTIFICATION_SHADE", false);
                            EventBus.getDefault().post(new ShortcutItem(
                                    "MSG_REMOVE_COVER_NOTIFICATION_VIEW"));
                        }
                        break;
                    }
                    case R.id.delay_lock_screen: {
                        showDelayLockDialog();
                        break;
                    }
                    case R.id.close_system_lock: {
                        // While the device lock is secure, checking this cannot take effect:
                        // system settings open, the switch goes back off and nothing is stored.
                        // Unchecking, or checking when no secure lock exists, is stored directly.
                        if (isChecked && isSystemLockSecure()) {
                            openSystemLockSettings();
                            itemView.setChecked(false);
                            return;
                        }
                        SettingsStore.putBoolean("CLOSE_SYSTEM_SCREEN_LOCK", isChecked);
                        break;
                    }
                }
            }
        };
        mMessageAlerts.setOnSettingItemClickListener(settingListener);
        mPrivacyProtect.setOnSettingItemClickListener(settingListener);
        mDisableNotification.setOnSettingItemClickListener(settingListener);
        mDelayLockScreen.setOnSettingItemClickListener(settingListener);
        mCloseSystemLock.setOnSettingItemClickListener(settingListener);
        mUnlockSound.setOnSettingItemClickListener(settingListener);
        mPasswordErrorVibrate.setOnSettingItemClickListener(settingListener);
        mShowNetworkSignal.setOnSettingItemClickListener(settingListener);
        mCustomizeYourShortcut.setOnSettingItemClickListener(settingListener);
        mSetUpYourPlugin.setOnSettingItemClickListener(settingListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 comes from the overlay-permission dialog; the switch and flag turn on only
            // if the grant is now present.
            case 1: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(AppContext.getContext())) {
                        mDisableNotification.setChecked(true);
                        SettingsStore.putBoolean("DISABLE_NOTIFICATION_SHADE", true);
                    }
                }
                break;
            }
            // Request 0 comes from openSystemLockSettings; if the lock is no longer secure the
            // switch is shown on. This branch sets only the switch and writes nothing to the store
            // itself.
            case 0: {
                if (!isSystemLockSecure()) {
                    mCloseSystemLock.setChecked(true);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // States load before listeners are attached, so the initial setChecked calls run while the
        // rows have no listener.
        loadSwitchStates();
        bindSettingListeners();
        // The counter persists across launches: the first visit stores 1, the second stores 2 and
        // shows the rating dialog, which appears again at the 7th and 12th visits and never after.
        int settingCount = SettingsStore.getInt("ENTER_SETTING_COUNT");
        settingCount++;
        SettingsStore.putInt("ENTER_SETTING_COUNT", settingCount);
        if (settingCount == 2 || settingCount == 7 ||
                settingCount == 12) {
            showRatingDialog();
        }
    }

    private void showRatingDialog() {
        RatingDialog ratingDialog = new RatingDialog(this, R.style.DialogStyle);
        ratingDialog.show();
    }
}
