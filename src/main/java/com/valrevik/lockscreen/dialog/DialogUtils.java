/*
 * Builds AlertDialogs that the caller must show, each with a message, a cancel button that just
 * dismisses, and a positive button that starts an intent. Every overload without an intent falls
 * back to the system details screen for this app's own package.
 */
package com.valrevik.lockscreen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.valrevik.lockscreen.R;

/**
 * Unshown dialogs with a message, a cancel button and a positive button that opens a settings
 * screen: the given intent, or else the app's details page.
 */
public class DialogUtils {

    public static AlertDialog createPermissionDialog(Context context, String message) {
        return createDialog(context, message);
    }

    public static AlertDialog createPermissionDialog(Context context, String message, Intent intent) {
        return createDialog(context, message, intent);
    }

    public static AlertDialog createRationaleDialog(Context context, String message) {
        return createDialog(context, message);
    }

    public static AlertDialog createDialog(Context context, String message) {
        // Uri.fromParts gives package:<this app's package name>, which the details action needs to
        // open this app's page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return createDialog(context, message, intent);
    }

    public static AlertDialog createDialog(final Context context, String message, final Intent intent) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.permission_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is started as given through the context the dialog was built
                        // with, with no flags added.
                        context.startActivity(intent);
                    }
                })
                .create();
    }
}
