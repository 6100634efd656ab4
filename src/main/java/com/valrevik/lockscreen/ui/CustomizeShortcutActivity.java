/*
 * Shows a choice between two shortcut lists, each a CustomizeShortcutFragment: index 0 for the
 * rl_app_shortcut row and index 1 for rl_contact. Tapping a row adds its fragment over
 * fl_container on the back stack and shows the toolbar's edit item. Back pops that entry, hides
 * edit and restores the title. The edit item is forwarded to the first fragment the manager holds,
 * and on a device whose phone type is none the contact row is hidden.
 */
package com.valrevik.lockscreen.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.fragment.CustomizeShortcutFragment;
import com.valrevik.lockscreen.util.AppContext;

import java.util.List;

public class CustomizeShortcutActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private CustomizeShortcutFragment appShortcutFragment;
    private CustomizeShortcutFragment contactFragment;

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customize_shortcut;
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns true only when a back stack entry was popped, so the
        // toolbar is reset to the list state; with nothing to pop, the default back handling runs
        // instead.
        if (fragmentManager.popBackStackImmediate()) {
            Menu menu = toolbar.getMenu();
            MenuItem editMenuItem = menu.findItem(R.id.action_edit);
            editMenuItem.setVisible(false);
            toolbar.setTitle(R.string.customize_your_shortcut);
        } else {
            super.onBackPressed();
        }
    }

    @BindView(R.id.rl_contact)
    RelativeLayout mRlContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Both fragments are created here, so the null checks in onViewClicked only matter if
        // these fields are cleared later.
        appShortcutFragment = CustomizeShortcutFragment.newInstance(0);
        contactFragment = CustomizeShortcutFragment.newInstance(1);
        TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tm.getPhoneType();
        // Only PHONE_TYPE_NONE, a device without a phone radio, hides the contact row; every other
        // phone type leaves it as the layout sets it.
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                mRlContact.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_customize_shortcut, menu);
        // Edit starts hidden because no fragment is shown yet; a row tap makes it visible and back
        // hides it again.
        Menu toolbarMenu = toolbar.getMenu();
        MenuItem editMenuItem = toolbarMenu.findItem(R.id.action_edit);
        editMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Edit goes to the first fragment the manager holds, and the cast requires it to
                // be a CustomizeShortcutFragment. With no fragments the tap is still reported as
                // consumed.
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    CustomizeShortcutFragment fragment = (CustomizeShortcutFragment) fragments.get(0);
                    fragment.onEditClick();
                    isConsume = true;
                } else {
                    isConsume = true;
                }
                break;
            default:
                isConsume = super.onOptionsItemSelected(item);
                break;
        }
        return isConsume;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result straight to the superclass; the activity itself keeps no state for
        // permission requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_app_shortcut:
                if (appShortcutFragment == null) {
                    appShortcutFragment = CustomizeShortcutFragment.newInstance(0);
                }
                // The fragment is added on top rather than replacing the row list, and
                // addToBackStack(null) gives back an entry to pop, which onBackPressed relies on.
                fragmentManager.beginTransaction()
                        .add(R.id.fl_container, appShortcutFragment)
                        .addToBackStack(null)
                        .commit();
                Menu toolbarMenu = toolbar.getMenu();
                MenuItem editMenuItem = toolbarMenu.findItem(R.id.action_edit);
                editMenuItem.setVisible(true);
                break;
            case R.id.rl_contact:
                if (contactFragment == null) {
                    contactFragment = CustomizeShortcutFragment.newInstance(1);
                }
                fragmentManager.beginTransaction()
                        .add(R.id.fl_container, contactFragment)
                        .addToBackStack(null)
                        .commit();
                toolbarMenu = toolbar.getMenu();
                editMenuItem = toolbarMenu.findItem(R.id.action_edit);
                editMenuItem.setVisible(true);
                break;
        }
    }
}
