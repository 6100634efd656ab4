/*
 * Shows lock types 0, 1 and 2 in a list. When the user picks a different one, it starts
 * SetPasswordActivity with that LOCK_TYPE and a MODE saying whether the current password must be
 * verified first. On Android M and later, types 1 and 2 need the draw-over-other-apps permission.
 * Without it the pick is held in pendingLockType, the permission screen is offered, and
 * onActivityResult finishes the change once the permission is granted. Nothing is saved here:
 * onResume rereads LOCK_TYPE and reselects it, so the list shows only what SetPasswordActivity
 * actually stored.
 */
package com.valrevik.lockscreen.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.adapter.SecuritySettingAdapter;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * use to set the lock screen type
 */
public class SecuritySettingActivity extends BaseActivity {

    @BindView(R.id.rv_lock_type_list)
    RecyclerView mRvLockTypeList;

    /**
     * Holds the values 0, 1 and 2 in that order, so a list position equals the lock type it stands
     * for.
     */
    private List<Integer> lockTypes;
    private SecuritySettingAdapter adapter;
    /**
     * The saved lock type, refreshed in initData and in each onResume; it decides whether a change
     * must first verify an existing password.
     */
    private int currentLockType;
    /**
     * Lock type chosen while the overlay permission was missing, read back in onActivityResult.
     */
    private int pendingLockType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_setting;
    }

    public void initData() {
        lockTypes = new ArrayList<>();
        lockTypes.add(0);
        lockTypes.add(1);
        lockTypes.add(2);

        // Without the overlay permission the lock type falls back to none
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppContext.getContext())) {
            SettingsStore.putInt("LOCK_TYPE",0);
        }
        currentLockType = SettingsStore.getInt("LOCK_TYPE");
    }

    public void initRecyclerView() {
        mRvLockTypeList.setLayoutManager(new LinearLayoutManager(this));
        mRvLockTypeList.addItemDecoration(new HorizontalLineDecoration(this));
        // The adapter is built with the current type so that row starts selected.
        adapter = new SecuritySettingAdapter(this, lockTypes,currentLockType);
        mRvLockTypeList.setAdapter(adapter);
    }

    public void setItemClickListener() {
        adapter.setListener(new SecuritySettingAdapter.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                // Tapping the row that is already selected does nothing.
                if (position != currentLockType) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            // Switching to no lock uses MODE 1, so SetPasswordActivity verifies
                            // the existing password before it stores type 0.
                            intent = new Intent(SecuritySettingActivity.this,SetPasswordActivity.class);
                            intent.putExtra("MODE",1);
                            intent.putExtra("LOCK_TYPE",0);
                            startActivity(intent);
                            break;
                        case 1:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays
                                    (AppContext.getContext())) {
                                // must have the permission of drawing over other apps
                                requestOverlayPermission();
                                // The selection moves back to the saved type, since the switch has
                                // not happened yet.
                                adapter.setSelected(currentLockType);
                                pendingLockType = 1;
                            } else {
                                intent = new Intent(SecuritySettingActivity.this,SetPasswordActivity.class);
                                // With no lock set there is no password to check, so MODE 0 goes
                                // straight to setting one; otherwise MODE 1 asks for the current
                                // password first. For example, switching from PIN (1) to pattern
                                // (2) sends MODE 1 and LOCK_TYPE 2.
                                if (currentLockType == 0) {
                                    intent.putExtra("MODE",0);
                                } else {
                                    intent.putExtra("MODE",1);
                                }
                                intent.putExtra("LOCK_TYPE",1);
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            // Same flow as type 1, with 2 as the pending and requested type.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays
                                    (AppContext.getContext())) {
                                // must have the permission of drawing over other apps
                                requestOverlayPermission();
                                adapter.setSelected(currentLockType);
                                pendingLockType = 2;
                            } else {
                                intent = new Intent(SecuritySettingActivity.this,SetPasswordActivity.class);
                                if (currentLockType == 0) {
                                    intent.putExtra("MODE",0);
                                } else {
                                    intent.putExtra("MODE",1);
                                }
                                intent.putExtra("LOCK_TYPE",2);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
    }

    private void requestOverlayPermission() {
        // The package URI opens the overlay setting for this app alone.
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        AlertDialog dialog = DialogUtils.createDialog(this, getString(R.string.permission_pop_up_window), intent);
        // The positive button is replaced so the settings screen starts for a result with request
        // code 0, the code onActivityResult checks for.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_dialog_positive_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(intent, 0);
                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the overlay permission screen with the permission granted
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Settings.canDrawOverlays(AppContext.getContext())) {
            // resultCode is not consulted; the permission is checked directly, and the launch uses
            // pendingLockType with the same MODE rule as a direct pick.
            Intent intent = new Intent(SecuritySettingActivity.this,SetPasswordActivity.class);
            if (currentLockType == 0) {
                intent.putExtra("MODE",0);
            } else {
                intent.putExtra("MODE",1);
            }
            intent.putExtra("LOCK_TYPE",pendingLockType);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first so lockTypes and currentLockType exist when the adapter is
        // built, and the adapter must exist before the listener is attached to it.
        initData();
        initRecyclerView();
        setItemClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here picks up a change saved by SetPasswordActivity, and moves the selection
        // back if the user left that screen without saving.
        currentLockType = SettingsStore.getInt("LOCK_TYPE");
        adapter.setSelected(currentLockType);
    }
}
