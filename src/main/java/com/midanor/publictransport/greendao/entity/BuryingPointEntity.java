/*
 * Holds one analytics record: a Long key and the record's text. The record is built either through
 * the two-argument constructor or empty and then filled through setters.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * One stored burying-point (analytics) record, kept as text in DATA.
 */
public class BuryingPointEntity {

    /**
     * A boxed Long, so a record may carry a null key.
     */
    private Long id;
    private String data;

    public BuryingPointEntity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public BuryingPointEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
