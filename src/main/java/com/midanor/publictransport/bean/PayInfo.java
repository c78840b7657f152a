package com.midanor.publictransport.bean;

/**
 * Where a line's fare can be paid; an empty url means it cannot be paid in the app.
 */
public class PayInfo {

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
        private String url;//支付地址

        public String getUrl() {
            return url;
        }
    }
}
