package com.valrevik.lockscreen.bean;

import java.util.Map;

public class ShortcutBeanSession extends org.greenrobot.a.c_2 {

    private final org.greenrobot.a.c.a_2 shortcutBeanDaoConfig;

    private final ShortcutBeanDao shortcutBeanDao;

    public ShortcutBeanSession(org.greenrobot.a.a.a_2 db, org.greenrobot.a.b.d type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, org.greenrobot.a.c.a_2> daoConfigMap) {
        super(db);

        // The looked-up value is dereferenced, so the map must hold ShortcutBeanDao.class or this
        // throws NullPointerException.
        shortcutBeanDaoConfig = daoConfigMap.get(ShortcutBeanDao.class).a();
        shortcutBeanDaoConfig.a(type);

        // Built from the config prepared above, and given this session.
        shortcutBeanDao = new ShortcutBeanDao(shortcutBeanDaoConfig, this);

        a(ShortcutBean.class, shortcutBeanDao);
    }

    public ShortcutBeanDao getShortcutBeanDao() {
        return shortcutBeanDao;
    }
}
