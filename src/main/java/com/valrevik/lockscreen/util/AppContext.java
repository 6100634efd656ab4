/*
 * Sets up process-wide state when the app starts and offers static entry points to it. onCreate
 * stores the application context, seeds the call-log contact count, schedules the periodic
 * keep-alive job and registers lifecycle callbacks that keep a list of live activities. The unlock
 * methods walk that list and finish each activity, and the toast helper uses the stored context,
 * so none of the static methods work before onCreate has run.
 */
package com.valrevik.lockscreen.util;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.service.MyJobService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the application context for the code that has no other, and keeps
 * track of the running activities so that unlocking can dismiss the lock screen.
 */
public class AppContext extends Application {
    /**
     * Null until onCreate sets it.
     */
    private static Context context;
    /**
     * Gains an activity when it is created and loses it when it is destroyed, so it holds every
     * activity of this process that is not yet destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Until a contact is saved, the lock screen's contact row is filled from the newest calls,
        // up to its 4 places.
        if (!SettingsStore.contains("AUTO_SELECT_FROM_CALLLOG_NUM")) {
            SettingsStore.putInt("AUTO_SELECT_FROM_CALLLOG_NUM", 4);
        }
        // The keep-alive job checks now and then that LockScreenService still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            // The job id is fixed at 1, so scheduling again on a later process start replaces the
            // pending job instead of adding a second one. The period 15 * 60 * 1000 ms is 900000
            // ms, or 15 minutes.
            scheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, MyJobService.class))
                    .setPeriodic(15 * 60 * 1000).build());
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The screen is unlocked: finishes the lock screen and every other screen of the app.
     */
    public static void onUnlocked() {
        // Iterates over a copy, so a removal made by onActivityDestroyed cannot change the list
        // while the loop walks it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * A notification's intent was sent while the screen was not locked: the lock screen ends.
     */
    public static void unlock() {
        onUnlocked();
    }

    public static void afterPendingIntentSent() {
        onUnlocked();
    }

    /**
     * The password window was shown without the overlay permission.
     */
    public static void onOverlayDenied() {
        // Uses the stored application context, so it needs no activity.
        Toast.makeText(context, R.string.permission_pop_up_window, Toast.LENGTH_LONG).show();
    }
}
