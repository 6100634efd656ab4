/*
 * Plain public-field holder of a name plus one of an int type, an Intent or a PendingIntent. Each
 * constructor sets the name and at most one of the others, leaving the rest null or 0.
 */
package com.valrevik.lockscreen.bean;

import android.app.PendingIntent;
import android.content.Intent;

public class ShortcutItem {
    public String name;
    public int type;
    public Intent intent;
    public PendingIntent pendingIntent;

    public ShortcutItem(String name) {
        this.name = name;
    }

    public ShortcutItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public ShortcutItem(String name,PendingIntent pendingIntent){
        this.name = name;
        this.pendingIntent = pendingIntent;
    }
    public ShortcutItem(String name, Intent intent) {
        this.name = name;
        this.intent = intent;
    }
}
