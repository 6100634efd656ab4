/*
 * Mutable record of a name, an int icon value and an enabled flag, all set in the constructor and
 * changeable afterwards through setters.
 */
package com.valrevik.lockscreen.bean;

public class CountedItem {
    private String name;
    /**
     * Stored as a plain int, with no check on its value.
     */
    private int icon;
    private boolean enabled;

    /**
     * No value is checked, so name may be null.
     */
    public CountedItem(String name, int icon, boolean enabled) {
        this.name = name;
        this.icon = icon;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
