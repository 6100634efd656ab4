package com.valrevik.lockscreen.view;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.valrevik.lockscreen.bean.CountedItem;

import java.util.List;

/**
 * Shows counted ad items in a list, plus one ad slot that can be loaded or hidden.
 */
public interface AdListView {
    void showAdItems(List<CountedItem> collect);

    void showAd(NativeContentAd nativeAd);

    void hideAd();

    void loadAd();
}
