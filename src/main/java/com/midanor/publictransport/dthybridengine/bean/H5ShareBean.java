package com.midanor.publictransport.dthybridengine.bean;

/**
 * What an H5 page asks to share (the "params" of its share call): title, text, link and image.
 * A field the page leaves out is null.
 */
public class H5ShareBean {
    private String titleStr;
    private String contentStr;
    private String shareUrlStr;
    private String imageStr;

    public String getTitleStr() {
        return titleStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public String getShareUrlStr() {
        return shareUrlStr;
    }

    public String getImageStr() {
        return imageStr;
    }
}
