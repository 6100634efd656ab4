/*
 * Callbacks through which the shortcut presenter hands back apps, contacts, call-log entries and a
 * brightness value, once per request.
 */
package com.valrevik.lockscreen.presenter2;

import com.valrevik.lockscreen.bean.ShortcutBean;

import java.util.List;

public interface ShortcutLoaderContract {
    interface Callback {
        void onAppsLoaded(List<ShortcutBean> list);

        void onBrightnessDetected(int brightness);

        void onCallLogsLoaded(List<ShortcutBean> list);

        void onContactsLoaded(List<ShortcutBean> list);
    }
}
