package com.valrevik.lockscreen.bean;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class AppItem {
    private Bitmap icon;
    private String label;
    private String packageName;

    private PendingIntent intent;
    private long lastUsed;
    private boolean selected;
    private int order;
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

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on order alone. Two items with the same order are equal whatever their
        // label, package or icon.
        if (!(obj instanceof AppItem)) return false;
        AppItem other = (AppItem) obj;
        return order == other.order;
    }

    @Override
    public int hashCode() {
        return order;
    }

    public boolean isSelected() {
        return selected;
    }
}
