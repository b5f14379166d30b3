package com.taldavel.mtag.dao;

/**
 * A kind of tag that can be put on a recording, with its importance.
 */
public class TagType {

    private Long id;
    private String name;
    /**
     * Stored as an INTEGER column; null is stored as NULL.
     */
    private Integer importance;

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
}
