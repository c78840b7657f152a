/*
 * Keeps the cached start-page configuration as a Long key and JSON text. It is built whole or
 * empty and then filled through setters.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached start-page (advert) config, stored as JSON in DATA.
 */
public class StartPageEntity {

    /**
     * Long lets the key stay null on a new row.
     */
    private Long id;
    private String data;

    public StartPageEntity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public StartPageEntity() {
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
