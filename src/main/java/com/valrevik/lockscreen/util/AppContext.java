package com.valrevik.lockscreen.util;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: holds the application context for the code that has no other.
 */
public class AppContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
