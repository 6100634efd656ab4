/*
 * Entity for the SHORTCUT_BEAN table that also carries display data held only in memory.
 * ShortcutBeanDao persists id, appShortcut, pkgName, contactId and numberType: bindValues reads
 * them through getKey and the other getters, and readEntity writes them back through the
 * constructor or the setters. A null id marks a bean that has not been inserted yet, and the DAO
 * stores the new row id through setKey after the insert.
 */
package com.valrevik.lockscreen.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ShortcutBean {

    /**
     * Boxed so it can be null. The DAO treats null as no key yet and leaves the _id parameter
     * unbound on insert.
     */
    private Long id;

    private String title;

    private boolean appShortcut;
    private String pkgName;

    private int callType;

    private String name;

    private Drawable icon;

    private long timestamp;

    private boolean fromCallLog;

    private Bitmap bitmap;

    private String number;


    /**
     * Called by ShortcutBeanDao.readEntity. The argument order must match its column order. Title,
     * icon, bitmap, number, callType, timestamp and fromCallLog are not set here and exist only in
     * memory.
     */
    public ShortcutBean(Long key, boolean isAppShortcut, String pkgName,
            int contactId, int numberType) {
        this.id = key;
        this.appShortcut = isAppShortcut;
        this.pkgName = pkgName;
        this.contactId = contactId;
        this.numberType = numberType;
    }

    /**
     * Leaves id null and every primitive at its default (false or 0), so a bean built this way
     * gets its key from the database when inserted.
     */
    public ShortcutBean() {

    }

    public Long getKey() {
        return id;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setKey(Long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setAppShortcut(boolean appShortcut) {
        this.appShortcut = appShortcut;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFromCallLog(boolean fromCallLog) {
        this.fromCallLog = fromCallLog;
    }

    public boolean isAppShortcut() {
        return appShortcut;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }


    public void setName(String name) {
        this.name = name;
    }

    public int getContactId() {
        return contactId;
    }

    /**
     * Stored in CONTACT_ID, a NOT NULL column. As a primitive it is 0 when never set, so 0 is what
     * gets written.
     */
    private int contactId;

    public void setNumber(String number) {
        this.number = number;
    }

    public int getNumberType() {
        return numberType;
    }

    private int numberType;

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCallType() {
        return callType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFromCallLog() {
        return fromCallLog;
    }
}
