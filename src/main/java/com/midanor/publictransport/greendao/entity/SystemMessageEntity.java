/*
 * Keeps one cached system-message list as a Long key and JSON text. It is created whole or filled
 * field by field through setters.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached system-message list, stored as JSON in DATA.
 */
public class SystemMessageEntity {

    /**
     * Boxed, so the key can be null.
     */
    private Long id;
    private String data;

    public SystemMessageEntity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public SystemMessageEntity() {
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
