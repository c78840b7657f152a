/*
 * Runtime exception that carries a numeric result code and an error message from a failed request.
 * messageOf turns any Throwable into text for the user: a non-empty ApiException message wins, and
 * anything else falls back to the generic network-error string resource.
 */
package com.midanor.publictransport.mvp.utils;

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

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * detailMessage is stored both as the Throwable message and in mErrorMessage, so getMessage
     * and getErrorMessage agree until setErrorMessage changes the latter.
     */
    public ApiException(int resultCode, String detailMessage) {
        super(detailMessage);
        this.mResultCode = resultCode;
        this.mErrorMessage = detailMessage;
    }

    /**
     * What to tell the user about a failed request: the server's message, or the network error.
     */
    public static String messageOf(Throwable e) {
        // A null or empty message, or an exception of any other type, falls through to the
        // resource string.
        if (e instanceof ApiException && !android.text.TextUtils.isEmpty(((ApiException) e).getErrorMessage())) {
            return ((ApiException) e).getErrorMessage();
        }
        return com.midanor.publictransport.utils.AppUtils.getString(com.midanor.publictransport.R.string.net_error);
    }
}
