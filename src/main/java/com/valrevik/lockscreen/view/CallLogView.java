package com.valrevik.lockscreen.view;

import com.valrevik.lockscreen.bean.ShortcutBean;

import java.util.List;

/**
 * Screen for the app or contact shortcut list, with its pickers, edit mode and bottom button.
 */
public interface CallLogView {

    void showAppPicker();

    void setDescription(int resId);

    void showContactPicker();

    void setShortcutCount(int count);

    void startEditMode();

    void setBottomButtonVisibility(int visibility);

    void stopEditMode();

    void showShortcuts(List<ShortcutBean> shortcuts);

    void setBottomButtonText(String text);

    void refreshShortcuts();

    void showContactsPermissionDialog();

    void showCallLogPermissionDialog();
}
