package com.midanor.publictransport.bean;

/**
 * Answer to adding a favourite: the id to remove it by.
 */
public class AddFavouritInfo {

    private int result;//状态码
    private String message;//错误提示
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
        private int id;//收藏id

        public int getId() {
            return id;
        }
    }
}
