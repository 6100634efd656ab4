/*
 * Holds one entry's id, name, album, artist, size, duration, path and a playing flag. Its natural
 * order sorts by name, so a list of these can be sorted without a separate comparator.
 */
package com.valrevik.lockscreen.bean;

import java.text.CollationKey;
import java.text.Collator;

/**
 * 联系人实体类
 */

public class ContactInfo implements Comparable {
    private long id;
    private String name;
    /**
     * album and size have setters but no getters in this class, so nothing here reads them back.
     */
    private String album;
    private long size;
    private String artist;
    /**
     * Defaults to false until setPlaying is called.
     */
    private boolean playing;
    private String path;

    private int duration;


    /**
     * Orders by the default locale's collation of name, not by code point; path and duration
     * play no part. A new Collator is fetched on every call. Example: "b" and "a" compare as "a"
     * first.
     */
    public int compareByName(ContactInfo contactInfo) {
        Collator instance = Collator.getInstance();
        CollationKey key_1 = instance.getCollationKey(this.name);
        CollationKey key_2 = instance.getCollationKey(contactInfo.name);
        return key_1.compareTo(key_2);
    }

    public String getArtist() {
        return artist;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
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

    public void setAlbum(String album) {
        this.album = album;
    }

    @Override
    public int compareTo(Object o) {
        // The raw Comparable accepts any Object, and an argument that is not a ContactInfo throws
        // ClassCastException at this cast. Sorting therefore uses the collation order described on
        // compareByName.
        return compareByName((ContactInfo) o);
    }

    public int getDuration() {
        return duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }
}
