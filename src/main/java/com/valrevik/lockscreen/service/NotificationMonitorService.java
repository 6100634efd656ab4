/*
 * Receives each posted notification and turns it into an AppItem holding title, text, large icon,
 * post time, content intent and id. The item goes to NotificationStore unless it lacks a content
 * intent or has neither title nor text. When the NOTIFICATION_ALERTS flag is set, it also wakes
 * the screen for up to 10 seconds.
 */
package com.valrevik.lockscreen.service;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.manager.NotificationStore;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.Objects;

/**
 * 功能：实现Google提供的NotificationListenerService，获取并存储最新的通知栏消息
 */
public class NotificationMonitorService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;

        // 获取接收消息APP的消息标题
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
        // 获取接收消息APP的消息内容
        String notificationText = extras.getString(Notification.EXTRA_TEXT);
        String notificationTime = DateFormat.format("HH:mm", sbn.getPostTime()).toString();

        AppItem appItem = new AppItem();
        // Read as CharSequence: apps may post styled text, which getString reads as null.
        appItem.setLabel(Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null));
        appItem.setText(Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null));
        // The large icon is optional, so the item's icon may be null.
        appItem.setIcon((Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON));
        appItem.setPostTime(sbn.getPostTime());
        // The content intent is what a tap on the stored item would launch. Items without one are
        // dropped below.
        appItem.setIntent(sbn.getNotification().contentIntent);
        // The notification id is only unique within its posting app and tag.
        appItem.setId(sbn.getId());

        //忽略没有点击意图或者标题和内容都为空的通知
        if (appItem.getIntent() == null || (TextUtils.isEmpty(appItem.getLabel()) && TextUtils.isEmpty(appItem.getText()))) {
            return;
        }

        NotificationStore.getInstance().addNotification(appItem);

        //开启通知提醒时唤醒屏幕
        if (SettingsStore.isFlagSet("NOTIFICATION_ALERTS")) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, instead of only keeping an
            // already lit screen on. The lock lets go after 10 s, and the screen then times out as
            // usual.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "bright");
            // The timeout form releases the lock on its own, so no release call is needed.
            wakeLock.acquire(10 * 1000);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        String notificationPkg = sbn.getPackageName(); // 包名
        // 获取接收消息APP的消息标题
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
        // 获取接收消息APP的消息内容
        String notificationText = extras.getString(Notification.EXTRA_TEXT);
    }


}
