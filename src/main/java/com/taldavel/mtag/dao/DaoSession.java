/*
 * Builds one greenDAO session over a database for the three entities: tag types, records and
 * record tags. The constructor copies each DAO's config from the shared map and gives the copy an
 * identity scope of the requested type. It then creates each DAO over its copy and registers the
 * DAO under its entity class. clear() empties all three identity scopes.
 */
package com.taldavel.mtag.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tagTypeDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig recordTagDaoConfig;

    private final TagTypeDao tagTypeDao;
    private final RecordDao recordDao;
    private final RecordTagDao recordTagDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning puts the identity scope set up on the next line on this session's copy, not on
        // the shared map entry. A missing map entry throws a NullPointerException here.
        tagTypeDaoConfig = daoConfigMap.get(TagTypeDao.class).clone();
        tagTypeDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        recordTagDaoConfig = daoConfigMap.get(RecordTagDao.class).clone();
        recordTagDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, because each DAO is
        // handed its config.
        tagTypeDao = new TagTypeDao(tagTypeDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        recordTagDao = new RecordTagDao(recordTagDaoConfig, this);

        // Registering each DAO under its entity class lets the base session's generic entity
        // methods find the right DAO.
        registerDao(TagType.class, tagTypeDao);
        registerDao(Record.class, recordDao);
        registerDao(RecordTag.class, recordTagDao);
    }
    
    /**
     * Drops the cached entities in each identity scope, so later loads read fresh objects from the
     * database.
     */
    public void clear() {
        tagTypeDaoConfig.getIdentityScope().clear();
        recordDaoConfig.getIdentityScope().clear();
        recordTagDaoConfig.getIdentityScope().clear();
    }

    public TagTypeDao getTagTypeDao() {
        return tagTypeDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public RecordTagDao getRecordTagDao() {
        return recordTagDao;
    }

}
