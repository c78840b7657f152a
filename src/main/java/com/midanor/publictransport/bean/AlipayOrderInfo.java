/*
 * Holds one payment order's data in four mutable fields, filled all at once by the constructor or
 * one at a time by the setters. No method checks or converts values, so a null string is stored
 * and returned unchanged.
 */
package com.midanor.publictransport.bean;

public class AlipayOrderInfo {
    private String mOrderInfor;
    private String mRedirectUrl;
    private String mOrderId;
    private boolean misCancelDo;

    public String getOrderInfor() {
        return mOrderInfor;
    }

    public void setOrderInfor(String orderInfor) {
        mOrderInfor = orderInfor;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public boolean isMisCancelDo() {
        return misCancelDo;
    }

    public void setMisCancelDo(boolean misCancel) {
        this.misCancelDo = misCancel;
    }

    /**
     * Arguments map in order to order info, redirect URL, order id and the cancel flag. The three
     * strings share one type, so passing them in the wrong order still compiles and silently swaps
     * fields.
     */
    public AlipayOrderInfo(String infor, String url, String id, boolean cancel) {
        mOrderInfor = infor;
        mRedirectUrl = url;
        mOrderId = id;
        misCancelDo = cancel;
    }
}
