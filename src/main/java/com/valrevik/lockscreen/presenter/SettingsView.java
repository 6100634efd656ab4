package com.valrevik.lockscreen.presenter;

/**
 * View contract for a settings screen with loading states and app or contact pickers.
 */
public interface SettingsView {
    void setHintText(int titleId, int status);

    void onDataChanged();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void showLoading();

    void showEmpty();

    void hideLoading();

    void setAddVisibility(int visibility);

    void showAppPicker();

    void showContactPicker();
}
