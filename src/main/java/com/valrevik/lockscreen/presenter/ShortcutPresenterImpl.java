/*
 * Keeps an editable list of shortcuts for one type: 0 for apps, 1 for contacts. setType builds the
 * list and must run before refresh and the other operations that read it. For contacts, the list
 * holds either saved contacts or recent call-log entries. The number of call-log entries lives in
 * AUTO_SELECT_FROM_CALLLOG_NUM, and contactsLoaded records which source is in use. Item and add
 * clicks set selectedIndex and open a picker, and the pick callbacks then replace or append an
 * entry, persist it and refresh the view.
 */
package com.valrevik.lockscreen.presenter;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.manager.ShortcutRepository;
import com.valrevik.lockscreen.fragment.CustomizeShortcutFragment;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.ContactLoader;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.view.CallLogView;

import java.util.ArrayList;
import java.util.List;

public class ShortcutPresenterImpl implements ShortcutPresenter {
    private CallLogView view;
    private CustomizeShortcutFragment fragment;
    /**
     * 0 means app shortcuts and 1 means contact shortcuts. Any other value leaves the list empty.
     */
    private int type;
    /**
     * Null until setType runs, and rebuilt on each setType call.
     */
    private List<ShortcutBean> shortcuts;
    /**
     * Set by onEditClick. The next item or add click only leaves edit mode instead of opening a
     * picker.
     */
    private boolean editing;
    /**
     * Position the next pick writes to. A value equal to the list size means the pick is appended.
     */
    private int selectedIndex;
    /**
     * True once the list holds saved or picked contacts rather than call-log entries.
     */
    private boolean contactsLoaded;

    /**
     * The view must be a CustomizeShortcutFragment, since it is cast to one for permission
     * requests.
     */
    public ShortcutPresenterImpl(CallLogView view) {
        this.view = view;
        this.fragment = (CustomizeShortcutFragment) view;
    }

    /**
     * With fewer than 4 shortcuts, the bottom button is shown with a title for the type. With 4 or
     * more, it is hidden and the title is left alone.
     */
    private void updateViewState() {
        // With 3 shortcuts the add button shows, and with 4 it hides. A type other than 0 or 1
        // keeps whatever text the button had.
        if (shortcuts.size() < 4) {
            view.setBottomButtonVisibility(View.VISIBLE);
            if (type == 0) {
                view.setBottomButtonText(AppContext.getContext().getString(R.string.add_app_shortcut));
            } else if (type == 1) {
                view.setBottomButtonText(AppContext.getContext().getString(R.string.select_from_contacts));
            }
        } else {
            view.setBottomButtonVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        view.showShortcuts(shortcuts);
        view.setShortcutCount(shortcuts.size());

        updateViewState();
    }

    @Override
    public void setType(int type) {
        this.type = type;

        // A fresh list is built each time, so unsaved entries from an earlier type are dropped.
        shortcuts = new ArrayList<>();
        if (this.type == 0) {
            for (ShortcutBean shortcut : ShortcutRepository.getInstance().getAppShortcuts()) {
                ShortcutBean current = ContactLoader.reloadApp(shortcut);
                shortcuts.add(current);
            }
        } else if (this.type == 1) {
            if (PermissionChecker.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                List<ShortcutBean> list = ShortcutRepository.getInstance().getContactShortcuts();
                // Saved contacts take priority, and any whose reload returns null are left out.
                // Without contacts permission or saved contacts, the list is filled from the call
                // log, with the count taken from settings.
                if (list != null && list.size() > 0) {
                    this.contactsLoaded = true;

                    for (ShortcutBean shortcut : list) {
                        ShortcutBean current = ContactLoader.reloadContactByPhone(shortcut);
                        if (current != null) shortcuts.add(current);
                    }
                } else {
                    List<ShortcutBean> callLogs = ContactLoader.loadCallLog(SettingsStore.getInt(
                            "AUTO_SELECT_FROM_CALLLOG_NUM"));
                    shortcuts.addAll(callLogs);
                }
            } else {
                List<ShortcutBean> callLogs = ContactLoader.loadCallLog(SettingsStore.getInt(
                        "AUTO_SELECT_FROM_CALLLOG_NUM"));
                shortcuts.addAll(callLogs);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Code 0 follows the READ_CONTACTS request from onItemClick and reads the current
        // permission state rather than grantResults. Code 1 follows the READ_CALL_LOG request from
        // updateHint.
        if (requestCode == 0) {
            if (PermissionChecker.checkSelfPermission(fragment.getActivity(), Manifest.permission
                    .READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                view.showContactPicker();
            } else {
                view.showContactsPermissionDialog();
            }
        } else if (requestCode == 1) {
            // an interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                List<ShortcutBean> callLogs = ContactLoader.loadCallLog(SettingsStore.getInt(
                        "AUTO_SELECT_FROM_CALLLOG_NUM"));
                // Call-log entries are appended to the current list, not stored in the repository.
                shortcuts.addAll(callLogs);

                view.refreshShortcuts();
                view.setShortcutCount(shortcuts.size());

                updateViewState();
            } else {
                // The call-log dialog appears only when contacts access is also missing.
                if (PermissionChecker.checkSelfPermission(fragment.getActivity(), Manifest.permission
                        .READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    view.showCallLogPermissionDialog();
                }
            }
        }
    }

    @Override
    public void onAppPicked(ApplicationInfo appInfo) {
        ShortcutBean shortcut = ContactLoader.loadAppInfo(appInfo.packageName);

        // Replacing keeps the old key, so the repository updates the existing record. For example,
        // with 3 shortcuts, onAddClick sets selectedIndex to 3 and the pick is appended and saved.
        if (selectedIndex < shortcuts.size()) {
            ShortcutBean oldShortcut = shortcuts.get(selectedIndex);
            shortcut.setKey(oldShortcut.getKey());

            shortcuts.set(selectedIndex, shortcut);

            ShortcutRepository.getInstance().updateShortcut(shortcut);
        } else {
            shortcuts.add(shortcut);

            ShortcutRepository.getInstance().saveShortcut(shortcut);
        }

        view.refreshShortcuts();
        view.setShortcutCount(shortcuts.size());

        updateViewState();
    }

    @Override
    public void onContactPicked(Uri contactData) {
        ShortcutBean shortcut = ContactLoader.loadContactFromUri(contactData);

        if (contactsLoaded) {
            if (selectedIndex < shortcuts.size()) {
                ShortcutBean oldShortcut = shortcuts.get(selectedIndex);
                shortcut.setKey(oldShortcut.getKey());

                shortcuts.set(selectedIndex, shortcut);

                ShortcutRepository.getInstance().updateShortcut(shortcut);
            } else {
                shortcuts.add(shortcut);

                ShortcutRepository.getInstance().saveShortcut(shortcut);
            }
        } else {
            // the first picked contact replaces the entries taken from the call log
            shortcuts.clear();

            shortcuts.add(shortcut);

            contactsLoaded = true;

            // Zeroing the count stops updateHint from asking for call-log access again.
            SettingsStore.putInt("AUTO_SELECT_FROM_CALLLOG_NUM", 0);

            ShortcutRepository.getInstance().saveShortcut(shortcut);
        }

        view.refreshShortcuts();
        view.setShortcutCount(shortcuts.size());

        updateViewState();
    }

    @Override
    public void updateHint() {
        if (type == 0) {
            view.setDescription(R.string.app_shortcut_num);
        } else if (type == 1) {
            view.setDescription(R.string.contact_shortcut_num);

            // Asks only when call-log entries are configured and access is missing. The answer
            // arrives with code 1.
            if (SettingsStore.getInt("AUTO_SELECT_FROM_CALLLOG_NUM") > 0) {
                if (PermissionChecker.checkSelfPermission(fragment.getActivity(), Manifest.permission
                        .READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 1);
                }
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        // Set before the editing check. While editing, a click only leaves edit mode.
        selectedIndex = index;

        if (editing) {
            editing = false;

            view.stopEditMode();

            updateViewState();
        } else {
            if (type == 0) {
                selectedIndex = index;

                view.showAppPicker();
            } else if (type == 1) {
                if (PermissionChecker.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    view.showContactPicker();
                } else {
                    // Code 0 routes the result to the contact-picker branch of
                    // onRequestPermissionsResult.
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                }
            }
        }
    }

    @Override
    public void onAddClick() {
        if (editing) {
            editing = false;

            view.stopEditMode();

            updateViewState();
        } else {
            // The list size as index makes the coming pick append.
            selectedIndex = shortcuts.size();

            if (type == 0) {
                view.showAppPicker();
            } else if (type == 1) {
                view.showContactPicker();
            }
        }
    }

    @Override
    public void removeItem(int index) {
        // Call-log entries exist only in settings, so removing one lowers the count, never below
        // 0. Saved shortcuts are deleted from the repository instead.
        if (type == 1 && !contactsLoaded) {
            int num = SettingsStore.getInt("AUTO_SELECT_FROM_CALLLOG_NUM") - 1;
            SettingsStore.putInt("AUTO_SELECT_FROM_CALLLOG_NUM", num < 0 ? 0 : num);
        } else {
            ShortcutRepository.getInstance().deleteShortcut(shortcuts.get(index));
        }

        shortcuts.remove(index);

        view.refreshShortcuts();
        view.setShortcutCount(shortcuts.size());
    }

    @Override
    public void onEditClick() {
        // Edit mode reuses the bottom button as "done". It stays visible even with 4 or more
        // shortcuts until the next item or add click calls updateViewState.
        editing = true;

        view.startEditMode();

        view.setBottomButtonVisibility(View.VISIBLE);
        view.setBottomButtonText(AppContext.getContext().getString(R.string.done));
    }
}
