package com.torratix.dtcommon.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error details for logs and error messages.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    /**
     * The throwable's stack trace, with its causes, as text.
     */
    public static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
