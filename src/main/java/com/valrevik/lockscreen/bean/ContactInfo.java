package com.valrevik.lockscreen.bean;

import java.text.CollationKey;
import java.text.Collator;

/**
 * 联系人实体类
 */

public class ContactInfo implements Comparable {
    private long id;
    private String name;
    private String phonetic;
    private long timestamp;
    private String label;
    private boolean hidden;
    private String pinyin;

    private int sortIndex;


    /**
     * Orders by the default locale's collation of name, not by code point; pinyin and sortIndex
     * play no part. A new Collator is fetched on every call. Example: "b" and "a" compare as "a"
     * first.
     */
    public int compareByName(ContactInfo contactInfo) {
        Collator instance = Collator.getInstance();
        CollationKey key_1 = instance.getCollationKey(this.name);
        CollationKey key_2 = instance.getCollationKey(contactInfo.name);
        return key_1.compareTo(key_2);
    }

    public String getLabel() {
        return label;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    @Override
    public int compareTo(Object o) {
        // A raw Comparable is used, so comparing with anything other than a ContactInfo throws
        // ClassCastException.
        return compareByName((ContactInfo) o);
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isHidden() {
        return hidden;
    }
}
