/*
 * Holds the cached unread-message state as a Long key plus JSON text. It can be created whole or
 * empty and then set field by field.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached unread-message state, stored as JSON in DATA.
 */
public class LocalUnreadMessageEnity {

    /**
     * Boxed, so the key can be null until one is given.
     */
    private Long id;
    private String data;

    public LocalUnreadMessageEnity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public LocalUnreadMessageEnity() {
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
