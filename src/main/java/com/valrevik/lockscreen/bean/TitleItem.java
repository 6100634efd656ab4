package com.valrevik.lockscreen.bean;

/**
 * 标题类
 */

public class TitleItem {
    private String path;
    /**
     * The path is set only here; there is no setter.
     */
    public TitleItem(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
}
