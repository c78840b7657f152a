/*
 * Pairs a Long key with one text value kept in name. The no-argument constructor and setters let
 * it be filled one field at a time.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Saved location, stored as JSON in column LOCATION.
 */
public class LocationEntity {

    /**
     * Long, not long, so the key may be null.
     */
    private Long id;
    private String name;

    public LocationEntity(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public LocationEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
