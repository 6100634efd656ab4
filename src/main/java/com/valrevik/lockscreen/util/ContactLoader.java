/*
 * Builds ShortcutBean objects from Android content providers and the package manager. A contact
 * shortcut starts from one phone-number row, found either through a contact URI or through a raw
 * contact id plus number type. A raw-contacts query then supplies the display name, and the
 * aggregated contact supplies the photo. App shortcuts take their icon and label from the package
 * manager, and recent calls come from the call log. The reload methods rebuild a saved bean from
 * the ids it stores and copy its key over.
 */
package com.valrevik.lockscreen.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.content.PermissionChecker;

import com.valrevik.lockscreen.bean.ShortcutBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactLoader {

    /**
     * Finds the phone row of one raw contact with the given number type and returns null when no
     * row matches; when several rows match, only the first one the provider returns is used.
     */
    private static ShortcutBean findContactByRawId(int rawId, int typeId) {
        ShortcutBean shortcut = null;
        Context context = AppContext.getContext();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.CONTACT_ID};
        String selection = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "=?";
        // Both ids are passed as string selection arguments, so raw id 12 with type 2 becomes
        // {"12", "2"}.
        String[] args = new String[]{rawId + "", typeId + ""};
        cursor = resolver.query(uri, projection, selection, args, null);
        if (cursor != null && cursor.moveToNext()) {
            shortcut = new ShortcutBean();

            shortcut.setNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            // The photo belongs to the aggregated contact, whose id differs from the raw one.
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            // Closed here because the variable is reused for the name query; the close after the
            // block then releases that second cursor instead.
            cursor.close();

            // The display name comes from a second query. If that query finds no row, the name
            // stays unset.
            selection = ContactsContract.RawContacts._ID + "=?";
            args = new String[]{rawId + ""};
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY}, selection, args, null);
            if (cursor != null && cursor.moveToNext()) {
                shortcut.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY)));
            }

            // The photo comes from the aggregated contact URI built from contactId; the library
            // returns a null stream when there is no photo, and that stream goes straight to
            // BitmapUtils.decodeStream.
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
            Bitmap bitmap = BitmapUtils.decodeStream(inputStream);
            shortcut.setBitmap(bitmap);
        }
        // On the found path this closes the name cursor; when no phone row matched, it closes the
        // first cursor.
        if (cursor != null) {
            cursor.close();
        }
        return shortcut;
    }

    /**
     * load from contact uri
     *
     * @param uri uri
     * @return ShortcutBean
     */
    public static ShortcutBean loadContactFromUri(Uri uri) {
        ShortcutBean shortcut = null;
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        // The projection names phone-data columns, so the uri must address rows that carry them;
        // only the first row is read.
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            shortcut = new ShortcutBean();

            // The raw contact id is stored as the bean's contact id, and reloadContactByPhone
            // later passes it back to findContactByRawId along with the number type.
            int uniqueContactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

            shortcut.setContactId(uniqueContactId);
            shortcut.setNumber(number);
            shortcut.setNumberType(type);
            // Closed before the variable is reused for the display-name query.
            cursor.close();

            String selection = ContactsContract.RawContacts._ID + "=?";
            String[] args = new String[]{uniqueContactId + ""};
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY}, selection,
                    args, null);
            if (cursor != null && cursor.moveToNext()) {
                shortcut.setName(cursor.getString(
                        cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY)));
            }

            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
            Bitmap bitmap = BitmapUtils.decodeStream(inputStream);
            shortcut.setBitmap(bitmap);

            // Releases the name cursor; the else branch below releases the first cursor when it
            // had no rows.
            if (cursor != null) {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return shortcut;
    }

    /**
     * loadAppInfo never returns null, so this yields a bean with the old key even when the package
     * is gone, just without icon or title.
     */
    public static ShortcutBean reloadApp(ShortcutBean item) {
        ShortcutBean shortcutBean = loadAppInfo(item.getPkgName());
        shortcutBean.setKey(item.getKey());
        return shortcutBean;
    }

    /**
     * 加载应用信息
     *
     * @return app info
     */
    public static ShortcutBean loadAppInfo(String pkgName) {
        ShortcutBean shortcutBean = new ShortcutBean();
        shortcutBean.setPkgName(pkgName);
        shortcutBean.setAppShortcut(true);
        Drawable icon = null;
        String label = null;
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data.
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);

            icon = pm.getApplicationIcon(appInfo);

            label = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, icon and label stay null, and the bean still comes
            // back flagged as an app shortcut that carries only its package name.
            e.printStackTrace();
        }
        shortcutBean.setIcon(icon);
        shortcutBean.setTitle(label);

        return shortcutBean;
    }

    /**
     * load call logs
     *
     * @param count log count
     * @return call log list
     */
    public static List<ShortcutBean> loadCallLog(int count) {
        List<ShortcutBean> logs = new ArrayList<>();
        // Without READ_CALL_LOG no query runs and an empty list is returned.
        if (PermissionChecker.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            Cursor cursor = null;
            Uri uri = CallLog.Calls.CONTENT_URI;
            String[] projection = new String[]{
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.DATE,
                    CallLog.Calls.TYPE
            };
            // The row limit rides on the sort order string: with count 5, the default newest-first
            // order gets " LIMIT 5 OFFSET 0" appended, so at most five rows come back.
            String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT " + count + " OFFSET 0";
            cursor = resolver.query(uri, projection, null, null,
                    sortOrder);

            while (cursor != null && cursor.moveToNext()) {
                int cachedName = cursor.getColumnIndex(
                        CallLog.Calls.CACHED_NAME);
                int callerNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                int time = cursor.getColumnIndex(CallLog.Calls.DATE);
                int type = cursor.getColumnIndex(CallLog.Calls.TYPE);

                ShortcutBean shortcut = new ShortcutBean();
                // CACHED_NAME is null for numbers that are not saved as contacts.
                shortcut.setName(cursor.getString(cachedName));
                shortcut.setNumber(cursor.getString(callerNumber));
                shortcut.setTimestamp(cursor.getLong(time));
                shortcut.setCallType(cursor.getInt(type));
                shortcut.setFromCallLog(true);
                logs.add(shortcut);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;
    }

    /**
     * findContactByRawId sets none of key, contact id or number type, so they are copied from the
     * stored bean to keep the reloaded one addressable the same way.
     */
    public static ShortcutBean reloadContactByPhone(ShortcutBean shortcutBean) {
        ShortcutBean bean = findContactByRawId(shortcutBean.getContactId(), shortcutBean.getNumberType());
        // A contact deleted since, or whose number type changed, is no longer found.
        if (bean == null) return null;
        bean.setKey(shortcutBean.getKey());
        bean.setContactId(shortcutBean.getContactId());
        bean.setNumberType(shortcutBean.getNumberType());
        return bean;
    }
}
