package com.valrevik.lockscreen.view;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.valrevik.lockscreen.bean.CountedItem;

import java.util.List;

/**
 * Shows the one-click functions in a list, plus one ad slot and a camera permission dialog.
 */
public interface AdListView {
    void showFunctions(List<CountedItem> items);

    void showAd(NativeContentAd nativeAd);

    void refreshFunctions();

    void showCameraPermissionDialog();
}
