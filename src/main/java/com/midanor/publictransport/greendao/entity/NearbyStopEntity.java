/*
 * Pairs a Long key with one text value held in name, for the nearby-stop cache. It is filled
 * through the constructor or through setters.
 */
package com.midanor.publictransport.greendao.entity;

/**
 * Cached nearby stops, stored as JSON in column NEARBY_STOP.
 */
public class NearbyStopEntity {

    /**
     * Boxed, so an instance can have no key yet.
     */
    private Long id;
    private String name;

    public NearbyStopEntity(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public NearbyStopEntity() {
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
