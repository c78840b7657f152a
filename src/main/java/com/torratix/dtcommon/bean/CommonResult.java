package com.torratix.dtcommon.bean;

/**
 * The envelope of every server answer: result 0 is success, any other value an error described by
 * message. The payload sits beside these two fields.
 */
public class CommonResult {

    private int result;
    private String message;

    public CommonResult(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
