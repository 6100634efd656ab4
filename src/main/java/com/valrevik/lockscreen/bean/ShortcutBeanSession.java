/*
 * Per-session container for ShortcutBeanDao. It clones the DAO config prepared by
 * ShortcutBeanDaoMaster, gives the clone its own identity scope, and builds and registers one DAO
 * on it.
 */
package com.valrevik.lockscreen.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class ShortcutBeanSession extends AbstractDaoSession {

    private final DaoConfig shortcutBeanDaoConfig;

    private final ShortcutBeanDao shortcutBeanDao;

    public ShortcutBeanSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope stays apart from other sessions'. If
        // ShortcutBeanDao was never registered, get returns null and the clone call throws.
        shortcutBeanDaoConfig = daoConfigMap.get(ShortcutBeanDao.class).clone();
        shortcutBeanDaoConfig.initIdentityScope(type);

        shortcutBeanDao = new ShortcutBeanDao(shortcutBeanDaoConfig, this);

        registerDao(ShortcutBean.class, shortcutBeanDao);
    }

    public ShortcutBeanDao getShortcutBeanDao() {
        return shortcutBeanDao;
    }
}
