package com.valrevik.lockscreen.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ShortcutBeanDaoMaster extends org.greenrobot.a.b_2 {
    /**
     * Raising this value makes ShortcutBeanUpgradeHelper drop and recreate every table, so all
     * stored shortcuts are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 创建所有的表
     */
    public static void createAllTables(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        ShortcutBeanDao.createTable(db, ifNotExists);
    }

    /**
     * 删除所有的表
     */
    public static void dropAllTables(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        ShortcutBeanDao.dropTable(db, ifExists);
    }

    public static abstract class ShortcutBeanOpenHelper extends org.greenrobot.a.a.b {

        public ShortcutBeanOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(org.greenrobot.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // There is no IF NOT EXISTS here, so creation fails if the table is already present.
            createAllTables(db, false);
        }
    }

    /**
     * 数据库升级时删除所有的表后重新创建
     */
    public static class ShortcutBeanUpgradeHelper extends ShortcutBeanOpenHelper {
        public ShortcutBeanUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void a(org.greenrobot.a.a.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the upgrade run even when the table is missing. Rows are not
            // migrated: the table is recreated empty through a(db).
            dropAllTables(db, true);
            a(db);
        }
    }

    public ShortcutBeanDaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.a.a.d(db));
    }

    public ShortcutBeanDaoMaster(org.greenrobot.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(ShortcutBeanDao.class);
    }

    public ShortcutBeanSession newSession() {
        return new ShortcutBeanSession(a, org.greenrobot.a.b.d.Session, c);
    }
}
