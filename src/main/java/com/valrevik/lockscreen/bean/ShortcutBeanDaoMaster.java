/*
 * Entry point for the shortcut database. It holds the schema version, creates or drops the single
 * SHORTCUT_BEAN table, registers ShortcutBeanDao so its config sits in daoConfigMap, and opens
 * ShortcutBeanSession objects that hand out the DAO. The open helpers create the table when a
 * database is first created. The upgrade helper rebuilds the table from scratch when the stored
 * version is older than SCHEMA_VERSION.
 */
package com.valrevik.lockscreen.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ShortcutBeanDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper. Raising it sends an existing database through onUpgrade, which in
     * ShortcutBeanUpgradeHelper empties the table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 创建所有的表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ShortcutBeanDao.createTable(db, ifNotExists);
    }

    /**
     * 删除所有的表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ShortcutBeanDao.dropTable(db, ifExists);
    }

    /**
     * Declared abstract, so it must be subclassed; ShortcutBeanUpgradeHelper is the subclass here.
     */
    public static abstract class ShortcutBeanOpenHelper extends DatabaseOpenHelper {

        public ShortcutBeanOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a newly created database has no table yet, so a plain CREATE
            // TABLE is expected to succeed.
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
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the upgrade run even when the table is missing. Rows are not
            // migrated: the table is recreated empty through onCreate(db).
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public ShortcutBeanDaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLiteDatabase in greenDAO's StandardDatabase and defers to the Database
        // constructor.
        this(new StandardDatabase(db));
    }

    public ShortcutBeanDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration has to come before newSession, which looks up ShortcutBeanDao's config in
        // daoConfigMap; doing it in the constructor guarantees that order.
        registerDaoClass((Class) ShortcutBeanDao.class);
    }

    public ShortcutBeanSession newSession() {
        // Uses the Session identity scope, so within one session, loading the same key returns the
        // same cached object.
        return new ShortcutBeanSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ShortcutBeanSession newSession(IdentityScopeType type) {
        return new ShortcutBeanSession(db, type, daoConfigMap);
    }
}
