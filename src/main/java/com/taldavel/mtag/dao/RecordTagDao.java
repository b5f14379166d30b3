/*
 * Maps RecordTag objects to rows of the RECORD_TAG table for the greenDAO base class, in the same
 * way as RecordDao: the column order is fixed by Properties, bindValues writes the fields and
 * readEntity reads them back. REC_ID holds the id of the owning Record and is the column that
 * Record.getTags filters on.
 */
package com.taldavel.mtag.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RECORD_TAG.
 */
public class RecordTagDao extends AbstractDao<RecordTag, Long> {

    public static final String TABLENAME = "RECORD_TAG";

    /** Properties of entity RecordTag; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Importance = new Property(2, Integer.class, "importance", false, "IMPORTANCE");
        public final static Property Seconds = new Property(3, Long.class, "seconds", false, "SECONDS");
        /**
         * Record.getTags queries with RecId, so renaming this column or property breaks that
         * lookup.
         */
        public final static Property RecId = new Property(4, Long.class, "recId", false, "REC_ID");
    }

    public RecordTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order here must match the Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'RECORD_TAG' ("
                + "'_id' INTEGER PRIMARY KEY ,'NAME' TEXT,'IMPORTANCE' INTEGER,'SECONDS' INTEGER,'REC_ID' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECORD_TAG'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecordTag entity) {
        // Clearing first keeps an earlier entity's values from staying bound; null fields are then
        // stored as NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getImportance() != null) {
            // Importance is an Integer but is bound as a long, and readEntity reads it back with
            // getInt.
            stmt.bindLong(3, entity.getImportance());
        }
        if (entity.getSeconds() != null) {
            stmt.bindLong(4, entity.getSeconds());
        }
        if (entity.getRecId() != null) {
            stmt.bindLong(5, entity.getRecId());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected RecordTag readEntity(Cursor cursor, int offset) {
        RecordTag entity = new RecordTag();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, RecordTag entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Column offset + 2 is IMPORTANCE, following the Properties ordinals.
        entity.setImportance(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSeconds(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // A NULL REC_ID gives a tag that belongs to no record.
        entity.setRecId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(RecordTag entity, long rowId) {
        // Sets the new row id on the tag after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(RecordTag entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
