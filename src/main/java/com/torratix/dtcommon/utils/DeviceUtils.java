package com.torratix.dtcommon.utils;

import android.text.TextUtils;

import com.midanor.publictransport.utils.SpUtils;

import java.util.UUID;

/**
 * Identity of this installation, sent as uuid with every signed request.
 */
public final class DeviceUtils {

    private static final String UUID_KEY = "uuid";

    private DeviceUtils() {
    }

    /**
     * A random id made on first use and kept in the settings, so it stays the same until the app
     * data is cleared.
     */
    public static synchronized String getUuid() {
        String uuid = SpUtils.getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString(UUID_KEY, uuid);
        }
        return uuid;
    }
}
