package com.midanor.publictransport.manager;

import java.util.HashMap;

/**
 * What one screen hands to the next in memory while the app runs (the bus plans of a trip and
 * the chosen one).
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final HashMap<String, Object> values = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
