package com.midanor.publictransport.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public final class ValidateUtils {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private ValidateUtils() {
    }

    /**
     * False for null; the number must already be stripped of separators.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
