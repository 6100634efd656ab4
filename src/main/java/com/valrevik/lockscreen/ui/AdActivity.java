/*
 * Shows an ad screen with one button that opens the app whose package is com.happysky.applock when
 * it is installed, and otherwise sends the user to that app's store listing. The store path first
 * tries a market link limited to the com.android.vending package, then an https Play Store link
 * that any activity may handle, and shows a toast when neither resolves. Every start goes through
 * launchOrUnlock, which sends the intent over the default EventBus while the lock screen is up.
 */
package com.valrevik.lockscreen.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.service.LockScreenService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_ad;
    }

    @OnClick
    public void onViewClicked() {
        PackageManager packageManager = getPackageManager();
        if (isPackageInstalled("com.happysky.applock")) {
            launchApp(packageManager.getLaunchIntentForPackage("com.happysky.applock"));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.happysky.applock"));
            intent.setPackage("com.android.vending");
            // An empty result means no activity in that package can take the market link, so the
            // web URL is tried next with no package restriction.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            if (list.size() > 0) {//判断是否有android市场
                launchApp(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.happysky.applock"));
                list = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
                if (list.size() > 0) { //判断是否有浏览器
                    launchApp(intent);
                } else {
                    Toast.makeText(this, "Browser not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Compares each installed package name without regard to case and stops at the first match; an
     * empty package list gives false.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        for (int i = 0; i < packageInfos.size(); i++) {
            String packName = packageInfos.get(i).packageName;
            if (packName.equalsIgnoreCase(packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    /**
     * Passes false, so a plain launch never sets the finish flag to true and never posts
     * MSG_UNLOCK.
     */
    private void launchApp(Intent intent) {
        launchOrUnlock(intent, false);
    }

    private void launchOrUnlock(Intent intent, boolean isEmergencyUnlock) {
        // With a password enabled, the lock screen asks for it before the intent is started
        if (LockScreenService.isScreenLocked()) {
            intent.putExtra("KEY_SHOULD_FINISH", isEmergencyUnlock);
            ShortcutItem shortcutItem = new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", intent);
            EventBus.getDefault().post(shortcutItem);
        } else {
            startActivity(intent);
            if (isEmergencyUnlock) {
                ShortcutItem shortcutItem = new ShortcutItem("MSG_UNLOCK", intent);
                EventBus.getDefault().post(shortcutItem);
            }
        }
    }
}
