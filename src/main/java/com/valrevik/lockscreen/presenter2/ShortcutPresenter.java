/*
 * Loads lock-screen shortcut data off the main thread and hands each result to one Callback. Each
 * public method starts a fresh AsyncTask, since a task can run only once. The work runs in
 * doInBackground, and the result reaches the callback in onPostExecute on the main thread. The
 * four tasks are independent and may finish in any order.
 */
package com.valrevik.lockscreen.presenter2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.PermissionChecker;

import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.manager.ShortcutRepository;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.ContactLoader;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class ShortcutPresenter implements ShortcutLoaderContract {

    private Callback callback;

    private class CallLogTask extends AsyncTask<Void, Void, List<ShortcutBean>> {
        protected List<ShortcutBean> queryCallLogs(Void... params) {
            List<ShortcutBean> callLogs = new ArrayList<>();
            // A setting of 0 or less skips the query and yields an empty list; otherwise it is the
            // count passed to loadCallLog.
            int from_calllog_num = SettingsStore.getInt("AUTO_SELECT_FROM_CALLLOG_NUM");
            if (from_calllog_num >0){
                callLogs.addAll(ContactLoader.loadCallLog(from_calllog_num));
            }
            return callLogs;
        }

        protected void deliverCallLogs(List<ShortcutBean> callLogs) {
            callback.onCallLogsLoaded(callLogs);
        }

        @Override
        protected List<ShortcutBean> doInBackground(Void... params) {
            return queryCallLogs(params);
        }

        @Override
        protected void onPostExecute(List<ShortcutBean> shortcutBeans) {
            deliverCallLogs(shortcutBeans);
        }
    }

    private class ContactTask extends AsyncTask<Void, Void, List<ShortcutBean>> {

        protected List<ShortcutBean> queryContacts(Void... params) {
            List<ShortcutBean> shortcuts = ShortcutRepository.getInstance().getContactShortcuts();
            List<ShortcutBean> newList = new ArrayList<>();
            // Without contacts permission newList stays empty, so the stored shortcuts are
            // replaced by nothing and the callback gets an empty list.
            int permissionCheck = PermissionChecker.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                for (ShortcutBean bean : shortcuts) {
                    // Each stored contact is refreshed by phone number. A null result drops the
                    // entry from the returned list, but nothing here deletes it from the database.
                    ShortcutBean current = ContactLoader.reloadContactByPhone(bean);
                    if (current != null) newList.add(current);
                }
            }
            shortcuts.clear();
            shortcuts.addAll(newList);

            return shortcuts;
        }

        protected void deliverContacts(List<ShortcutBean> shortcutBeans) {
            callback.onContactsLoaded(shortcutBeans);
        }

        @Override
        protected List<ShortcutBean> doInBackground(Void... params) {
            return queryContacts(params);
        }

        @Override
        protected void onPostExecute(List<ShortcutBean> shortcutBeans) {
            deliverContacts(shortcutBeans);
        }
    }

    private class BrightnessTask extends AsyncTask<Bitmap, Void, Integer> {

        protected Integer computeBrightness(Bitmap... params) {
            Bitmap toDetect = params[0];
            // A null bitmap counts as full brightness, 255.
            if (toDetect == null) {
                return 0xff;
            }
            int width = toDetect.getWidth();
            int height = toDetect.getHeight();
            int total = 0;
            int size = 0;
            // sample every 10th pixel and average its luminance
            for (int i = 0; i < width; i += 10) {
                for (int j = 0; j < height; j += 10) {
                    // Samples fall on a grid every 10 pixels from (0,0), so a 100x50 bitmap gives
                    // 10 columns by 5 rows, 50 samples. A width or height of 0 leaves size at 0,
                    // and the division below throws ArithmeticException.
                    size++;
                    int p = toDetect.getPixel(i, j);
                    // Each OR mask keeps one 8-bit channel of p and fills the rest with ones, so
                    // the shift and & 0xff yield red, green and blue. The weights 0.299, 0.587 and
                    // 0.114 sum to 1, so white gives 255 and black 0. The cast applies to the
                    // running sum, dropping the fraction at every step.
                    total = (int) (total + 0.299 * ((0xff00ffff | p) >> 16 & 0xff) + 0.587 * ((0xffff00ff | p) >> 8 & 0xff) + 0.114 * ((0xffffff00 | p) & 0xff));
                }
            }
            // Integer average in the range 0 to 255.
            return total / size;
        }

        protected void deliverBrightness(Integer brightness) {
            callback.onBrightnessDetected(brightness);
        }

        @Override
        protected Integer doInBackground(Bitmap... params) {
            return computeBrightness(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            deliverBrightness(integer);
        }
    }

    private class AppTask extends AsyncTask<Void, Void, List<ShortcutBean>> {

        protected List<ShortcutBean> queryApps(Void... params) {
            List<ShortcutBean> shortcuts = ShortcutRepository.getInstance().getAppShortcuts();
            PackageManager pm = AppContext.getContext().getPackageManager();
            for (ShortcutBean shortcutBean : shortcuts) {
                try {
                    // For an uninstalled package this throws NameNotFoundException; the shortcut
                    // is still returned, just without an icon set.
                    Drawable icon = pm.getApplicationIcon(shortcutBean.getPkgName());
                    shortcutBean.setIcon(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return shortcuts;
        }

        protected void deliverApps(List<ShortcutBean> shortcuts) {
            callback.onAppsLoaded(shortcuts);
        }

        @Override
        protected List<ShortcutBean> doInBackground(Void... params) {
            return queryApps(params);
        }

        @Override
        protected void onPostExecute(List<ShortcutBean> shortcutBeans) {
            deliverApps(shortcutBeans);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Every task's onPostExecute uses this callback, so it must stay valid until all started loads
     * finish.
     */
    public ShortcutPresenter(Callback callback) {
        this.callback = callback;
    }

    public void loadApps() {
        new AppTask().execute();
    }

    public void detectBrightness(Bitmap bitmap) {
        new BrightnessTask().execute(bitmap);
    }

    public void loadContacts() {
        new ContactTask().execute();
    }

    public void loadCallLogs() {
        new CallLogTask().execute();
    }
}
