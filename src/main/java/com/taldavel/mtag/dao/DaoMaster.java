/*
 * Ties together the schema of three tables, TAG_TYPE, RECORD and RECORD_TAG. Static helpers create
 * or drop all of them, OpenHelper creates them on a new database at SCHEMA_VERSION, and a
 * DaoMaster built on an open database registers the three DAO classes and hands out DaoSession
 * objects over them.
 */
package com.taldavel.mtag.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates its tables and hands out sessions.
 * @see de.greenrobot.dao.AbstractDaoMaster
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the master; raising it makes SQLiteOpenHelper call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        TagTypeDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        RecordTagDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        TagTypeDao.dropTable(db, ifExists);
        RecordDao.dropTable(db, ifExists);
        RecordTagDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false means plain CREATE TABLE, which fails on a table that already exists; a new
            // database has none.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade, losing their data. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop go through even where a table is missing, before onCreate
            // makes all of them again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TagTypeDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(RecordTagDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
