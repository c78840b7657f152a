package com.umeng.message;

/**
 * Stand-in for the UMeng push SDK (a push service that can't be had here): the app's handler of
 * pushed messages extends it.
 */
public class UmengMessageHandler {
}
