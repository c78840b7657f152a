/*
 * Holds the parsed global config answer as a list of entries, each keyed by a main type and a sub
 * type and carrying its config text.
 */
package com.midanor.publictransport.bean;

import java.util.List;

/**
 * Answer of app/getGlobalConfig: one entry per main type and sub type.
 */
public class AppGlobalConfigInfo {

    /**
     * items : [{"mainType":"share","subType":"um_share","config":"..."}]
     */

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Read-only: no setter or constructor fills these fields, so they come only from the parsed
     * answer.
     */
    public static class ItemsBean {

        private String mainType;
        private String subType;
        private String config;

        public String getMainType() {
            return mainType;
        }

        public String getSubType() {
            return subType;
        }

        public String getConfig() {
            return config;
        }
    }
}
