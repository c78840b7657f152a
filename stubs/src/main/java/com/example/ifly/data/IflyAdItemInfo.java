package com.example.ifly.data;

/**
 * Stand-in for the ad SDK's ad item (the ad service can't be had here): an ad's picture and link.
 */
public class IflyAdItemInfo {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
