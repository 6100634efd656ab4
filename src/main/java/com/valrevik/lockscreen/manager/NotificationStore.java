/*
 * Holds the notifications shown on the lock screen as one in-memory list, newest first, and tells
 * Observable observers which position changed when an item is added. It also covers the system
 * side of notification access: checking whether this app is an enabled listener, re-toggling the
 * listener service component, and opening the settings screen where the user grants access. Read
 * state lives on each AppItem and is counted or set in bulk here.
 */
package com.valrevik.lockscreen.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.service.NotificationMonitorService;
import com.valrevik.lockscreen.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class NotificationStore extends Observable {
    private volatile static NotificationStore instance;

    public static NotificationStore getInstance() {
        if (instance==null){
            synchronized (NotificationStore.class){
                if (instance==null){
                    instance=new NotificationStore();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized; every method here reads or writes it without a lock.
     */
    private List<AppItem> notifications=new ArrayList<>();

    private NotificationStore(){

    }

    public void addNotification(AppItem item) {
        // setChanged must come first, because notifyObservers does nothing unless the changed flag
        // is set.
        setChanged();
        // Duplicates are found with AppItem.equals. A repeat moves to the front and observers get
        // its old index, while a new item gets -1. Example: [A, B, C] plus B becomes [B, A, C]
        // with argument 1; then adding D gives [D, B, A, C] with -1.
        if (notifications.contains(item)){
            int index = notifications.indexOf(item);
            notifications.remove(index);
            notifications.add(0,item);
            notifyObservers(index);
        }else {
            notifications.add(0,item);
            notifyObservers(-1);
        }
    }

    public List<AppItem> getNotifications() {
        // Returns the live list itself, so changes made by the caller change the store without
        // notifying observers.
        return notifications;
    }

    public void clearNotifications(){
        setChanged();
        notifications.clear();
    }

    public boolean isListenerEnabled(){
        Set<String> strings = NotificationManagerCompat.getEnabledListenerPackages(AppContext.getContext());
        // True only when this app's package is among the enabled notification listeners.
        return strings.contains(AppContext.getContext().getPackageName());
    }

    public void toggleListenerComponent(){
        PackageManager pm = AppContext.getContext().getPackageManager();
        // Disabling and then enabling leaves the service component enabled; the reverse order
        // would leave it disabled. DONT_KILL_APP keeps the running process alive across both
        // changes.
        pm.setComponentEnabledSetting(
                new ComponentName(AppContext.getContext(), NotificationMonitorService.class)
                ,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(AppContext.getContext(), NotificationMonitorService.class)
                ,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    public boolean openListenerSettings() {
        boolean success=true;
        try {
            Intent enableListenerIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // NEW_TASK is required to start an activity from a context that is not an Activity.
            enableListenerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(enableListenerIntent);
        } catch (ActivityNotFoundException e) {
            // Fallback when the standard action has no handler: an explicit settings component
            // plus a fragment extra.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                AppContext.getContext().startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                success=false;
            }
        }

        // False only when the fallback also fails; an exception other than
        // ActivityNotFoundException from the first attempt is not caught here.
        return success;
    }

    /**
     * An item counts as unread until it is marked read. markAllRead marks every item.
     */
    public int countUnread(){
        int count=0;
        for (AppItem item : notifications) {
            if (!item.isRead()){
                count++;
            }
        }
        return count;
    }

    public void markAllRead() {
        for (AppItem item : notifications) {
            item.setRead(true);
        }
    }
}
