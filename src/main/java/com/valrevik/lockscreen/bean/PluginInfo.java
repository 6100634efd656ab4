/*
 * Holds one plugin row's display data and checked state; only checked can change after
 * construction, and PluginListAdapter changes it along with the stored value.
 */
package com.valrevik.lockscreen.bean;

import android.graphics.drawable.Drawable;

/**
 * A lock screen plugin as listed in the plugin settings; key is its flag in SettingsStore.
 */
public class PluginInfo {
    private Drawable icon;
    private String name;
    private String summary;
    private boolean checked;
    private String key;

    public PluginInfo(Drawable icon, String name, String summary, boolean checked, String key) {
        this.icon = icon;
        this.name = name;
        this.summary = summary;
        this.checked = checked;
        this.key = key;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object; writing the setting is left to the caller.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }
}
