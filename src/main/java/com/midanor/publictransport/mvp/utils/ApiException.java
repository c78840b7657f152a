package com.midanor.publictransport.mvp.utils;

/**
 * Carries a numeric result code with the message. The message also goes to super, so getMessage()
 * starts out equal to getErrorMessage().
 */
public class ApiException extends RuntimeException {

    private int mResultCode;
    private String mErrorMessage;

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Changes only the stored error message. getMessage() keeps the value passed to the
     * constructor.
     */
    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public ApiException(int resultCode, String detailMessage) {
        super(detailMessage);
        this.mResultCode = resultCode;
        this.mErrorMessage = detailMessage;
    }

}
