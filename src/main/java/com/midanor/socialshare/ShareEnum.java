package com.midanor.socialshare;

/**
 * The entries of a share board: four platforms, the app's QR code to scan, and copying the link.
 */
public enum ShareEnum {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SCAN, COPY
}
