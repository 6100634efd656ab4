/*
 * Mutable holder for one posted item's display data: icon bitmap, label, package name, text, post
 * time, a PendingIntent to fire and a read flag. There is no constructor with arguments, so every
 * field is filled through its setter. id has a setter but no getter, and only equals and hashCode
 * read it, so instances can be kept in hash-based collections keyed on id.
 */
package com.valrevik.lockscreen.bean;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class AppItem {
    private Bitmap icon;
    private String label;
    private String packageName;

    private PendingIntent intent;
    private long postTime;
    /**
     * Starts false until setRead is called.
     */
    private boolean read;
    private int id;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getPostTime() {
        return postTime;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on id alone. Two items with the same id are equal whatever their
        // label, package or icon.
        if (!(obj instanceof AppItem)) return false;
        AppItem other = (AppItem) obj;
        return id == other.id;
    }

    @Override
    public int hashCode() {
        // Kept in line with equals, so equal ids give equal hash codes; for example, id 42 hashes
        // to 42.
        return id;
    }

    public boolean isRead() {
        return read;
    }
}
