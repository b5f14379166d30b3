/*
 * Maps Record objects to rows of the RECORD table for the greenDAO base class. The Properties give
 * each field's column index and name, bindValues writes the fields into a statement, and the
 * readEntity pair rebuilds a Record from a cursor. attachEntity hands the session to each Record
 * so that its getTags can query RECORD_TAG. Dates are stored as milliseconds in an INTEGER column.
 */
package com.taldavel.mtag.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table RECORD.
 */
public class RecordDao extends AbstractDao<Record, Long> {

    public static final String TABLENAME = "RECORD";

    /** Properties of entity Record; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The ordinals 0 to 4 match the column order in createTable and the offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Total = new Property(4, Long.class, "total", false, "TOTAL");
    }

    private DaoSession daoSession;

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table raises an SQL error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'RECORD' ("
                + "'_id' INTEGER PRIMARY KEY ,'NAME' TEXT,'PATH' TEXT,'DATE' INTEGER,'TOTAL' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECORD'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Record entity) {
        // Cleared first so that values of an earlier entity do not stay bound; a null field is
        // then left unbound and stored as NULL. Bind positions start at 1, one above the property
        // ordinal.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getPath() != null) {
            stmt.bindString(3, entity.getPath());
        }
        if (entity.getDate() != null) {
            // Stored as getTime milliseconds, so a Date 1.5 seconds past the epoch is stored as
            // 1500.
            stmt.bindLong(4, entity.getDate().getTime());
        }
        if (entity.getTotal() != null) {
            stmt.bindLong(5, entity.getTotal());
        }
    }

    @Override
    protected void attachEntity(Record entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Record readEntity(Cursor cursor, int offset) {
        Record entity = new Record();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Record entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // offset is where this entity's columns start in the row, so table column k is read at
        // offset + k.
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setTotal(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Record entity, long rowId) {
        // Copies SQLite's row id into the entity, so a Record has its id right after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Record entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
