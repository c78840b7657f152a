package com.umeng.message;

/**
 * Stand-in for the UMeng push SDK (a push service that can't be had here): the answer to a device
 * registration.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
