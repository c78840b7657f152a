package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platform list (not served here): the platforms the app
 * shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
