/*
 * Holds one cached activity-message row: a Long key and its JSON text. The no-argument constructor
 * and setters let a row be filled field by field.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached activity-message list, stored as JSON in DATA.
 */
public class ActivityMessageEntity {

    /**
     * Long rather than long, so a row can exist without a key (null).
     */
    private Long id;
    private String data;

    public ActivityMessageEntity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public ActivityMessageEntity() {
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
