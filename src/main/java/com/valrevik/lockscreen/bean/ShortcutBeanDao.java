/*
 * greenDAO data-access object that maps ShortcutBean to the SHORTCUT_BEAN table, whose five
 * columns come in a fixed order: _id, IS_APP_SHORTCUT, PKG_NAME, CONTACT_ID, NUMBER_TYPE. Four
 * places spell out that same order and must change together: the ordinal in each Property, the
 * column list in createTable, the 1-based bind positions in bindValues and the 0-based cursor
 * offsets in readEntity. The typed methods do the work, and the Object-typed overrides at the end
 * cast their argument and delegate to them for the AbstractDao base class.
 */
package com.valrevik.lockscreen.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ShortcutBeanDao extends AbstractDao {
    public static final String TABLENAME = "SHORTCUT_BEAN";

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. Only
         * this property is the primary key, and it maps to SQLite's _id column.
         */
        public final static Property Primarykey = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsAppShortcut = new Property(1, boolean.class, "isAppShortcut", false, "IS_APP_SHORTCUT");
        public final static Property PkgName = new Property(2, String.class, "pkgName", false, "PKG_NAME");
        public final static Property ContactId = new Property(3, int.class, "contactId", false, "CONTACT_ID");
        public final static Property NumberType = new Property(4, int.class, "numberType", false, "NUMBER_TYPE");
    }


    public ShortcutBeanDao(DaoConfig config, ShortcutBeanSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SHORTCUT_BEAN"
        // (...), so it does nothing on a database that already has the table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHORTCUT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_APP_SHORTCUT\" INTEGER NOT NULL ," + // 1: isAppShortcut
                "\"PKG_NAME\" TEXT," + // 2: pkgName
                "\"CONTACT_ID\" INTEGER NOT NULL ," + // 3: contactId
                "\"NUMBER_TYPE\" INTEGER NOT NULL );"); // 4: numberType
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHORTCUT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 holds the key, and a NULL there yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long keyOf(ShortcutBean entity) {
        // Returns null both for a null entity and for a bean that has not been inserted yet.
        return entity != null ? entity.getKey() : null;
    }

    protected final Long withKey(ShortcutBean entity, long key) {
        entity.setKey(key);
        return key;
    }

    protected final void bindValues(SQLiteStatement stmt, ShortcutBean entity) {
        // Clearing first makes a parameter skipped below (a null key or pkgName) bind as NULL
        // instead of keeping a value from an earlier use of the statement. A NULL _id lets
        // AUTOINCREMENT assign the key.
        stmt.clearBindings();

        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Booleans are stored as 1 or 0 in the INTEGER column, and readEntity reads any non-zero
        // value back as true.
        stmt.bindLong(2, entity.isAppShortcut() ? 1L : 0L);
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(3, pkgName);
        }
        stmt.bindLong(4, entity.getContactId());
        stmt.bindLong(5, entity.getNumberType());
    }

    protected final void bindValues(DatabaseStatement stmt, ShortcutBean entity) {
        // Makes the same bindings as the SQLiteStatement version above, but for greenDAO's
        // Database statement type; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isAppShortcut() ? 1L : 0L);
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(3, pkgName);
        }
        stmt.bindLong(4, entity.getContactId());
        stmt.bindLong(5, entity.getNumberType());
    }

    @Override
    public ShortcutBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ShortcutBean constructor's parameter order. isAppShortcut and the
        // two int columns are NOT NULL, so only id and pkgName need null checks.
        ShortcutBean entity = new ShortcutBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // isAppShortcut
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pkgName
                cursor.getInt(offset + 3), // contactId
                cursor.getInt(offset + 4) // numberType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Fills an existing bean in place instead of creating one, using the same offsets and null
        // handling as the other readEntity.
        ShortcutBean bean = (ShortcutBean) entity;
        bean.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        bean.setAppShortcut(cursor.getShort(offset + 1) != 0);
        bean.setPkgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        bean.setContactId(cursor.getInt(offset + 3));
        bean.setNumberType(cursor.getInt(offset + 4));
    }

    @Override
    protected boolean hasKey(Object entity) {
        // Returns false for a bean that has never been inserted, whose key is still null.
        return ((ShortcutBean) entity).getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ShortcutBean) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ShortcutBean) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((ShortcutBean)entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // After an insert, copies SQLite's new row id into the bean through setKey and returns it
        // as the key.
        return withKey((ShortcutBean)entity, rowId);
    }
}
