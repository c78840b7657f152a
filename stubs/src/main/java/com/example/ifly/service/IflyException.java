package com.example.ifly.service;

/**
 * Stand-in for the ad SDK's load failure (the ad service can't be had here). Code NO_AD (0): no
 * ad was served.
 */
public class IflyException extends Exception {

    public static final int NO_AD = 0;

    private final int code;

    public IflyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
