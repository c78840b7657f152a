package com.midanor.publictransport.bean;

/**
 * The app's share text from the global config (type "share", subtype "um_share"): title, text,
 * link and icon; an empty field keeps the built-in one.
 */
public class ShareBean {

    private String title;
    private String content;
    private String redirect_url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getIcon() {
        return icon;
    }
}
