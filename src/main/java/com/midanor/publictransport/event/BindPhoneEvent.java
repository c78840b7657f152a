package com.midanor.publictransport.event;

/**
 * Posted when a new mobile number is bound to the account.
 */
public class BindPhoneEvent {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
