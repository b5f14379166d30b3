package com.taldavel.mtag.dao;

/**
 * A tag put on a recording at a number of seconds from its start.
 */
public class RecordTag {

    private Long id;
    private String name;
    private Integer importance;
    /**
     * Seconds from the start of the recording.
     */
    private Long seconds;
    private Long recId;

    /**
     * Kept only in memory; recId is what is stored.
     */
    private Record record;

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

    public Integer getImportance() {
        return importance;
    }

    public void setImportance(Integer importance) {
        this.importance = importance;
    }

    public Long getSeconds() {
        return seconds;
    }

    public void setSeconds(Long seconds) {
        this.seconds = seconds;
    }

    public Long getRecId() {
        return recId;
    }

    public void setRecId(Long recId) {
        this.recId = recId;
    }

    /** To-one through recId: setting the record sets recId too. */
    public void setRecord(Record record) {
        this.record = record;
        // recId takes the record's id at this moment, so a record not yet inserted gives null.
        recId = record == null ? null : record.getId();
    }
}
