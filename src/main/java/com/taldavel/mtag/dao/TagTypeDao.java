/*
 * Maps TagType objects to rows of the TAG_TYPE table for the greenDAO base class. It has three
 * columns, id, name and importance, which bindValues writes in property order and readEntity reads
 * back from the cursor offset. Unlike RecordDao it keeps no session, as a TagType has no relations
 * to load.
 */
package com.taldavel.mtag.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TAG_TYPE.
 */
public class TagTypeDao extends AbstractDao<TagType, Long> {

    public static final String TABLENAME = "TAG_TYPE";

    /** Properties of entity TagType; they can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Importance = new Property(2, Integer.class, "importance", false, "IMPORTANCE");
    }

    public TagTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // _id is an INTEGER PRIMARY KEY, so SQLite assigns the row id when it is left NULL on
        // insert.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'TAG_TYPE' ("
                + "'_id' INTEGER PRIMARY KEY ,'NAME' TEXT,'IMPORTANCE' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAG_TYPE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TagType entity) {
        // Clears the bindings of the previous entity first, so a null id or name is inserted as
        // NULL rather than as an old value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getImportance() != null) {
            stmt.bindLong(3, entity.getImportance());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected TagType readEntity(Cursor cursor, int offset) {
        TagType entity = new TagType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TagType entity, int offset) {
        // Each column is null-checked, so a NULL importance comes back as null, not 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImportance(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(TagType entity, long rowId) {
        // Stores the row id SQLite assigned; the first insert into an empty table, for example,
        // gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(TagType entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
