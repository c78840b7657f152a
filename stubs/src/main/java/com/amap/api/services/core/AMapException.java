package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's error type: the result codes a search hands to its listener.
 */
public class AMapException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The search succeeded. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The server could not be reached. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;
    /** The server refused the search or its reply could not be read. */
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
    /** A parameter of the search was missing (or no server is set). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
