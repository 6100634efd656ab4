/*
 * Contract for loading songs in the background, with results delivered through Callback as
 * ContactInfo entries.
 */
package com.valrevik.lockscreen.presenter2;

import com.valrevik.lockscreen.bean.ContactInfo;

import java.util.List;

public interface SongLoader {
    void load();

    interface Callback {
        void onSongsLoaded(List<ContactInfo> songs);
    }
}
