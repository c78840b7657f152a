package com.midanor.publictransport.event;

/**
 * Posted when an H5 page asks to pay an order with Alipay: the order, the page to open with the
 * result, and whether a cancelled payment is reported to that page too.
 */
public class AlipayOrderEvent {

    private final String orderInfo;
    private final String redirectUrl;
    private final String orderId;
    private final boolean misCancelDo;

    public AlipayOrderEvent(String orderInfo, String redirectUrl, String orderId, boolean misCancelDo) {
        this.orderInfo = orderInfo;
        this.redirectUrl = redirectUrl;
        this.orderId = orderId;
        this.misCancelDo = misCancelDo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isMisCancelDo() {
        return misCancelDo;
    }
}
