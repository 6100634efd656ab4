/*
 * Stores shortcut entries in a local SQLite database through a generated DAO session, with one
 * shared instance for the process. The first getInstance call opens the "lockscreen-db" database
 * for writing, so it does disk work on whichever thread calls it. Every later method goes through
 * that one session. App and contact shortcuts share the store and are told apart by a flag.
 */
package com.valrevik.lockscreen.manager;

import android.database.sqlite.SQLiteDatabase;

import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.bean.ShortcutBeanDao;
import com.valrevik.lockscreen.bean.ShortcutBeanDaoMaster;
import com.valrevik.lockscreen.bean.ShortcutBeanSession;
import com.valrevik.lockscreen.util.AppContext;

import java.util.List;

public class ShortcutRepository {
    private ShortcutBeanSession dao;

    private volatile static ShortcutRepository instance;

    public static ShortcutRepository getInstance(){
        if (instance==null){
            synchronized (ShortcutRepository.class){
                if (instance==null){
                    instance=new ShortcutRepository();
                }
            }
        }

        return instance;
    }

    private ShortcutRepository(){
        ShortcutBeanDaoMaster.ShortcutBeanUpgradeHelper helper=new ShortcutBeanDaoMaster.ShortcutBeanUpgradeHelper(AppContext.getContext(),"lockscreen-db",null);
        SQLiteDatabase db = helper.getWritableDatabase();
        ShortcutBeanDaoMaster beanDaoMaster=new ShortcutBeanDaoMaster(db);
        dao=beanDaoMaster.newSession();
    }

    public void saveShortcut(ShortcutBean shortcut){
        // insert adds a new entry; changes to a stored shortcut go through updateShortcut.
        dao.getShortcutBeanDao().insert(shortcut);
    }

    /**
     * App and contact lists are split only on IsAppShortcut: true for apps, false for contacts.
     */
    public List<ShortcutBean> getAppShortcuts(){
        // Both queries run on the calling thread; ShortcutPresenter calls them from background
        // tasks.
        return dao.getShortcutBeanDao().queryBuilder().where(ShortcutBeanDao.Properties.IsAppShortcut.eq(true)).list();
    }

    public void deleteShortcut(ShortcutBean shortcut){
        dao.getShortcutBeanDao().delete(shortcut);
    }

    public List<ShortcutBean> getContactShortcuts(){
        return dao.getShortcutBeanDao().queryBuilder().where(ShortcutBeanDao.Properties.IsAppShortcut.eq(false)).list();
    }

    public void updateShortcut(ShortcutBean bean) {
        dao.getShortcutBeanDao().update(bean);
    }
}
