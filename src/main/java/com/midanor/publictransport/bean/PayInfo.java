package com.midanor.publictransport.bean;

/**
 * The server's answer to a payment request: the pay page's URL (a line's payment) or the signed
 * order string that Alipay pays (an H5 page's order).
 */
public class PayInfo {
    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {
        private String url;
        private String orderInfo;

        public String getUrl() {
            return url;
        }

        public String getOrderInfo() {
            return orderInfo;
        }
    }


    private int result;//状态码
    private String message;//错误提示

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
