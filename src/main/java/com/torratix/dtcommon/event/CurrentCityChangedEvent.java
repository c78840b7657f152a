package com.torratix.dtcommon.event;

/**
 * Posted after the located city changed: the city's display name, and whether the app should check
 * for an update for it.
 */
public class CurrentCityChangedEvent {

    private boolean needCheckUpdate;
    private String city;

    public void setNeedCheckUpdate(boolean needCheckUpdate) {
        this.needCheckUpdate = needCheckUpdate;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
