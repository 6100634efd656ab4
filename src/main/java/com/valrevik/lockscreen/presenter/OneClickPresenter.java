/*
 * Backs a screen of six quick toggles (Wi-Fi, search, ringer mode, Bluetooth, selfie camera,
 * flashlight) and one native content ad. loadItems builds the items from the current system state
 * in a fixed order, and the click switch, the toggles and the torch error callback all reach items
 * by that position (0 to 5), so buildItems and onItemClick must change together. Each toggle
 * changes the system setting, updates the matching item's icon and enabled flag, then asks the
 * view to refresh. The flashlight controller is created on first use and is switched off by
 * release and before the camera opens. loadItems must run before any click.
 */
package com.valrevik.lockscreen.presenter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.CountedItem;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.manager.CameraController;
import com.valrevik.lockscreen.manager.Camera2FlashController;
import com.valrevik.lockscreen.manager.LegacyFlashlightController;
import com.valrevik.lockscreen.service.LockScreenService;
import com.valrevik.lockscreen.ui.OneClickFunctionActivity;
import com.valrevik.lockscreen.ui.SearchActivity;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.LogUtils;
import com.valrevik.lockscreen.view.AdListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OneClickPresenter implements OneClickContract {
    private AdListView view;
    /**
     * view must be a OneClickFunctionActivity, or this cast throws ClassCastException.
     */
    private OneClickFunctionActivity activity;
    /**
     * Kept so loadNativeAd does not load again once an ad has arrived, and so release can destroy
     * it.
     */
    private NativeContentAd nativeAd;
    /**
     * Stays null until the flashlight is first turned on in toggleFlashlight.
     */
    private CameraController torch;
    private List<CountedItem> items;
    /**
     * On a camera error, item 5 is set back to off, so the screen does not show a lit torch the
     * camera failed to light.
     */
    private Camera2FlashController.ErrorCallback torchCallback = new Camera2FlashController.ErrorCallback() {
        @Override
        public void onCameraError() {
            CountedItem item = items.get(5);
            item.setEnabled(false);
            item.setIcon(R.mipmap.ic_one_click_flashlight_off);
            view.refreshFunctions();
        }
    };

    public OneClickPresenter(AdListView view) {
        this.view = view;
        this.activity = (OneClickFunctionActivity) view;
    }

    private void buildItems() {
        items = new ArrayList<>();

        WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // State is read only when the items are built; changes made elsewhere show only after
        // loadItems runs again.
        boolean wifiEnable = wifiManager.isWifiEnabled();
        int wifiIcon = wifiEnable ? R.mipmap.ic_one_click_wifi_on : R.mipmap.ic_one_click_wifi_off;
        CountedItem wifi = new CountedItem(activity.getString(R.string.wifi), wifiIcon, wifiEnable);
        items.add(wifi);

        CountedItem search = new CountedItem(activity.getString(R.string.search), R.mipmap.ic_one_click_search, true);
        items.add(search);

        int ringerIcon;
        int ringerName;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Any unknown ringer mode is shown as normal.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                ringerIcon = R.mipmap.ic_one_click_ring_mode_normal;
                ringerName = R.string.ringer_mode_normal;
                break;
            case AudioManager.RINGER_MODE_SILENT:
                ringerIcon = R.mipmap.ic_one_click_ring_mode_silent;
                ringerName = R.string.ringer_mode_silent;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerIcon = R.mipmap.ic_one_click_ring_mode_vibrate;
                ringerName = R.string.ringer_mode_vibrate;
                break;
            default:
                ringerIcon = R.mipmap.ic_one_click_ring_mode_normal;
                ringerName = R.string.ringer_mode_normal;
        }

        CountedItem ring = new CountedItem(activity.getString(ringerName), ringerIcon, true);
        items.add(ring);

        int bluetoothIcon;
        // Without a Bluetooth adapter the item starts off, with the off icon.
        boolean bluetoothEnabled = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            bluetoothEnabled = bluetoothAdapter.isEnabled();
            bluetoothIcon = bluetoothEnabled ? R.mipmap.ic_one_click_bluetooth_on
                    : R.mipmap.ic_one_click_bluetooth_off;
        } else {
            bluetoothIcon = R.mipmap.ic_one_click_bluetooth_off;
        }

        CountedItem bluetooth = new CountedItem(activity.getString(R.string.bluetooth), bluetoothIcon,
                bluetoothEnabled);
        items.add(bluetooth);

        CountedItem selfie = new CountedItem(activity.getString(R.string.selfie), R.mipmap.ic_one_click_selfie, true);
        items.add(selfie);

        // The flashlight always starts off, matching a torch that has not been created.
        CountedItem flashlight = new CountedItem(activity.getString(R.string.flash_light),
                R.mipmap.ic_one_click_flashlight_off, false);
        items.add(flashlight);
    }

    private void turnOffFlashlight() {
        // Does nothing if no torch was ever created; otherwise it forces the torch and item 5 off,
        // even if they were already off.
        if (torch != null) {
            torch.turnOffFlash();
            CountedItem item = items.get(5);
            item.setEnabled(false);
            item.setIcon(R.mipmap.ic_one_click_flashlight_off);
            view.refreshFunctions();
        }
    }

    @Override
    public void loadItems() {
        buildItems();
        view.showFunctions(items);
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                toggleWifi();
                break;
            case 1:
                Intent searchIntent = new Intent(activity, SearchActivity.class);
                activity.startActivity(searchIntent);
                break;
            case 2:
                toggleRingerMode();
                break;
            case 3:
                toggleBluetooth();
                break;
            case 4:
                // Switches the torch off before the camera app is launched.
                turnOffFlashlight();
                Intent selfieIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                selfieIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);

                // On the lock screen the camera is opened only after the password is entered
                if (LockScreenService.isScreenLocked()) {
                    // In that case nothing is started here; the intent travels in a ShortcutItem
                    // under that message tag to whichever subscriber shows the password view.
                    EventBus.getDefault()
                            .post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", selfieIntent));
                } else {
                    activity.startActivity(selfieIntent);
                }
                break;
            case 5:
                toggleFlashlight();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code used in toggleFlashlight. When the permission was granted
        // nothing more happens here, so the torch turns on at the next tap.
        if (requestCode == 100 && PermissionChecker.checkSelfPermission(AppContext.getContext(),
                Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            view.showCameraPermissionDialog();
        }
    }

    @Override
    public void loadNativeAd() {
        // Loads only while no ad has been received; a request still in flight does not block a
        // second one.
        if (nativeAd == null) {
            new AdLoader.Builder(activity,
                    AppContext.getContext().getString(R.string.native_ad_unit_id))
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd contentAd) {
                            nativeAd = contentAd;
                            view.showAd(contentAd);
                        }
                    }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void release() {
        // Leaves the torch off when the screen goes away.
        turnOffFlashlight();

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public void toggleWifi() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        CountedItem item = items.get(0);
        boolean wifiEnable = wifiManager.isWifiEnabled();
        // The item changes only when setWifiEnabled reports success; otherwise icon and flag stay
        // as they were.
        if (wifiManager.setWifiEnabled(!wifiEnable)) {
            boolean shouldOpen = !wifiEnable;
            item.setIcon(shouldOpen ? R.mipmap.ic_one_click_wifi_on : R.mipmap.ic_one_click_wifi_off);
            item.setEnabled(shouldOpen);
            view.refreshFunctions();
        }
    }

    public void toggleRingerMode() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(
                Context.AUDIO_SERVICE);

        // The next mode is picked from the item's current icon, not from AudioManager, giving the
        // cycle normal, vibrate, silent, normal. Example: the silent icon sets RINGER_MODE_NORMAL
        // and falls into default for the normal name. An icon matching no case keeps its icon,
        // takes the normal name and leaves the ringer mode unchanged.
        CountedItem ringItem = items.get(2);
        int icon = ringItem.getIcon();
        int name;
        switch (icon) {
            case R.mipmap.ic_one_click_ring_mode_normal:
                icon = R.mipmap.ic_one_click_ring_mode_vibrate;
                name = R.string.ringer_mode_vibrate;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case R.mipmap.ic_one_click_ring_mode_silent:
                icon = R.mipmap.ic_one_click_ring_mode_normal;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // falls through to take the normal mode name
            default:
                name = R.string.ringer_mode_normal;
                break;
            case R.mipmap.ic_one_click_ring_mode_vibrate:
                icon = R.mipmap.ic_one_click_ring_mode_silent;
                name = R.string.ringer_mode_silent;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
        }

        ringItem.setName(activity.getString(name));
        ringItem.setIcon(icon);
        view.refreshFunctions();
    }

    public void toggleBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Without an adapter the item stays unchanged and no refresh happens.
            LogUtils.log("设备没有蓝牙功能");
        } else {
            CountedItem bluetoothItem = items.get(3);
            // The item's flag, not the adapter, decides the direction; turning off updates the
            // item whatever disable returns, while turning on updates it only when enable returns
            // true.
            if (bluetoothItem.isEnabled()) {
                bluetoothAdapter.disable();
                bluetoothItem.setIcon(R.mipmap.ic_one_click_bluetooth_off);
                bluetoothItem.setEnabled(false);
            } else if (bluetoothAdapter.enable()) {
                bluetoothItem.setIcon(R.mipmap.ic_one_click_bluetooth_on);
                bluetoothItem.setEnabled(true);
            }
            view.refreshFunctions();
        }
    }

    public void toggleFlashlight() {
        PackageManager pm = activity.getPackageManager();
        // Devices without a camera flash get no change and no refresh.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PermissionChecker.PERMISSION_GRANTED) {
                // The request code 100 links this request to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                CountedItem item = items.get(5);
                if (item.isEnabled()) {
                    // torch is set here, because item 5 is marked enabled only after the torch has
                    // been created below.
                    torch.turnOffFlash();
                    item.setEnabled(false);
                    item.setIcon(R.mipmap.ic_one_click_flashlight_off);
                } else {
                    if (torch == null) {
                        // From Lollipop the Camera2 controller is used and reports errors through
                        // torchCallback; older versions use the legacy controller, which gets no
                        // callback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            torch = new Camera2FlashController(torchCallback);
                        } else {
                            torch = new LegacyFlashlightController();
                        }
                    }
                    item.setEnabled(true);
                    item.setIcon(R.mipmap.ic_one_click_flashlight_on);
                    // After the item, so an error the torch reports at once shows it off again.
                    torch.turnOnFlash();
                }
                view.refreshFunctions();
            }
        }
    }
}
