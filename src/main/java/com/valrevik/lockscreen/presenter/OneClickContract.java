/*
 * Calls a quick-toggle screen makes on its presenter: items, clicks, permissions, ad, release.
 */
package com.valrevik.lockscreen.presenter;

public interface OneClickContract {
    void loadItems();

    void onItemClick(int position);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void loadNativeAd();

    void release();
}
