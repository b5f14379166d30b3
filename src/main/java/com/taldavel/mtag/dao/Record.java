package com.taldavel.mtag.dao;

import java.util.Date;
import java.util.List;

/**
 * A recording: its name, audio file path, date and total length in seconds.
 */
public class Record {

    private Long id;
    private String name;
    private String path;
    private Date date;
    /**
     * Length in seconds; a new recording starts at 0.
     */
    private Long total;

    /** Used to resolve relations. */
    private DaoSession daoSession;

    private List<RecordTag> tags;

    /** Called by the DAO when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set by RecordDao.attachEntity; getTags needs it.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    /** To-many through RecordTag.recId, loaded from the database on first access. */
    public List<RecordTag> getTags() {
        // Needs a session set by the DAO; once loaded, the list is kept, so tags inserted later do
        // not show on this object.
        if (tags == null) {
            tags = daoSession.getRecordTagDao().queryBuilder()
                    .where(RecordTagDao.Properties.RecId.eq(id)).list();
        }
        return tags;
    }
}
