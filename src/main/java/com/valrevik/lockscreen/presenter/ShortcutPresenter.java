/*
 * Operations a shortcut editing screen calls on its presenter: choosing the shortcut type,
 * handling picks and permission results, and adding, removing or editing entries.
 */
package com.valrevik.lockscreen.presenter;

import android.content.pm.ApplicationInfo;
import android.net.Uri;

public interface ShortcutPresenter {
    void refresh();

    void setType(int type);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAppPicked(ApplicationInfo appInfo);

    void onContactPicked(Uri contactData);

    void updateHint();

    void onItemClick(int index);

    void onAddClick();

    void removeItem(int index);

    void onEditClick();
}
