package com.valrevik.lockscreen.bean;

public class CountedItem {
    private String name;
    private int count;
    private boolean enabled;

    /**
     * No value is checked, so count may be negative and name null.
     */
    public CountedItem(String name, int count, boolean enabled) {
        this.name = name;
        this.count = count;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
