package com.midanor.publictransport.greendao.entity;

/**
 * One global-config entry: a main type (e.g. "custombus", "share", "tokenWhiteList"),
 * its sub type (e.g. "h5", "schema", "um_share", "urls") and the config text.
 */
public class AppGlobalConfigEntity {

    private Long id;
    private String mainType;
    private String subType;
    private String config;

    public AppGlobalConfigEntity(Long id, String mainType, String subType, String config) {
        this.id = id;
        this.mainType = mainType;
        this.subType = subType;
        this.config = config;
    }

    public AppGlobalConfigEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMainType() {
        return this.mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getSubType() {
        return this.subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getConfig() {
        return this.config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
