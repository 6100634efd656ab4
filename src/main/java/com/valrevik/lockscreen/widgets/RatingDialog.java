/*
 * A rating prompt whose two buttons both dismiss it. The rate button first tries to open the app's
 * store page, through the installed store app if that app answers and through a web page
 * otherwise.
 */
package com.valrevik.lockscreen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.valrevik.lockscreen.R;

/**
 * Asks the user to rate the app: Rate opens its store listing, Later closes the dialog.
 */
public class RatingDialog extends Dialog implements View.OnClickListener {

    public RatingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_rating);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_rate) {
            openStoreListing();
        }
        // Runs for both buttons, after any store page has been started.
        dismiss();
    }

    /**
     * The store app first, then the web listing.
     */
    private void openStoreListing() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // Pinned to the store app's package, so only that app can take the market link.
        intent.setPackage("com.android.vending");
        // If that app is absent, the same listing is requested through an https link that any
        // browser can open.
        if (pm.queryIntentActivities(intent, 0).isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        // When neither link resolves, nothing is started and the dialog still closes.
        if (!pm.queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
