/*
 * Keeps one cached user-message list as a Long key and JSON text. It is built whole or empty and
 * then filled through setters.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached user-message list, stored as JSON in DATA.
 */
public class UserMessageEntity {

    /**
     * Long, not long, so a row may have no key.
     */
    private Long id;
    private String data;

    public UserMessageEntity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public UserMessageEntity() {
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
