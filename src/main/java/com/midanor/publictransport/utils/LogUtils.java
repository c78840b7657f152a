package com.midanor.publictransport.utils;

import com.orhanobut.logger.Logger;

/**
 * Logging through the app's logger, whose level MyApplication sets at start.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Logger.t(tag).d(msg);
    }
}
