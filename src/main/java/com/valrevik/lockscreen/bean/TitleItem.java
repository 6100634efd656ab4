package com.valrevik.lockscreen.bean;

/**
 * 标题类
 */

public class TitleItem {
    private String label;
    /**
     * The label is set only here; there is no setter.
     */
    public TitleItem(String label) {
        this.label = label;
    }
    public String getLabel() {
        return label;
    }
}
