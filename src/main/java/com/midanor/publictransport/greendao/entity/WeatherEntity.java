/*
 * Keeps the cached weather as a Long key and JSON text. It can be built with both values or empty
 * and then filled through setters.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached weather, stored as JSON in DATA.
 */
public class WeatherEntity {

    /**
     * Boxed, so the key may be null.
     */
    private Long id;
    private String data;

    public WeatherEntity(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public WeatherEntity() {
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
