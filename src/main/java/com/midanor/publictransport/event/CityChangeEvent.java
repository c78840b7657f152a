package com.midanor.publictransport.event;

/**
 * Posted when the city the app works in is known or changes: its name and whether it has the
 * custom bus service.
 */
public class CityChangeEvent {

    private final String cityName;
    private final boolean showCustomBus;

    public CityChangeEvent(String cityName, boolean showCustomBus) {
        this.cityName = cityName;
        this.showCustomBus = showCustomBus;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isShowCustomBus() {
        return showCustomBus;
    }
}
