package com.midanor.publictransport.event;

import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;

/**
 * Posted when an H5 page sets the header's right button: a text, or an icon, shown or hidden. With
 * control set, a tap on it is answered to the page through the callback instead of opening the
 * help page.
 */
public class H5SetRightEvent {

    private final String rightText;
    private final String rightIconUrl;
    private final boolean rightVisible;
    private final boolean control;
    private final CallBackFunction callBackFunction;

    public H5SetRightEvent(String rightText, String rightIconUrl, boolean rightVisible, boolean control,
                           CallBackFunction callBackFunction) {
        this.rightText = rightText;
        this.rightIconUrl = rightIconUrl;
        this.rightVisible = rightVisible;
        this.control = control;
        this.callBackFunction = callBackFunction;
    }

    public String getRightText() {
        return rightText;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public boolean isRightVisible() {
        return rightVisible;
    }

    public boolean isControl() {
        return control;
    }

    public CallBackFunction getCallBackFunction() {
        return callBackFunction;
    }
}
