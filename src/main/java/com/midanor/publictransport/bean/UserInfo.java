/*
 * Holds the parsed answer of the account calls: a result code, a message and the user item with
 * its token, profile fields and Alipay id. There are no setters, so values come only from whatever
 * parses the answer into these fields.
 */
package com.midanor.publictransport.bean;

/**
 * The signed-in user as the account paths answer it (login, password reset, user info).
 */
public class UserInfo {

    private int result;
    private String message;
    private ItemBean item;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {
        /**
         * A field missing from the answer keeps its Java default, 0 for id and sex and null for
         * the strings, so a missing sex reads as not set.
         */
        private int id;
        private String token;
        private String mobile;
        private String nickname;
        /**
         * 0 not set, 1 male, 2 female.
         */
        private int sex;
        /**
         * yyyy-MM-dd, or empty.
         */
        private String birthday;
        private String iconPath;
        private String alipayUid;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getAlipayUid() {
            return alipayUid;
        }
    }
}
