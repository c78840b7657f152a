package com.ibuscloud.weatherlib;

import com.midanor.publictransport.R;

/**
 * Stand-in for the weatherlib library's WeatherResources (not served here): picks a weather icon
 * and a scene (background, or the cartoon bus drawn on it) for a weather code, as placeholder
 * drawables (res/drawable/weatherlib_*: one plain shape each, a colour per kind).
 * <p>
 * Codes are the national weather codes ("0" or "00" sunny, "1" cloudy, "2" overcast, "3"-"12" and
 * "19"/"21"-"25"/"301" rain, of which "4"/"5" with thunder, "6" sleet, "13"-"17"/"26"-"28"/"302"
 * snow, "18"/"32"/"49"/"57"/"58" fog, "20"/"29"-"31" dust, "53"-"56" haze); anything else is
 * unknown. Night is the hours before 06 and from 18 on.
 */
public class WeatherResources {

    private enum Kind {
        SUNNY, CLOUDY, OVERCAST, RAIN, THUNDER, SLEET, SNOW, FOG, DUST, HAZE, UNKNOWN
    }

    /**
     * The icon for the code; day chooses the day or night look of sunny and cloudy.
     */
    public static int getIconRes(String iconCode, boolean day) {
        switch (kind(iconCode)) {
            case SUNNY:
                return day ? R.drawable.weatherlib_icon_sunny_day : R.drawable.weatherlib_icon_sunny_night;
            case CLOUDY:
                return day ? R.drawable.weatherlib_icon_cloudy_day : R.drawable.weatherlib_icon_cloudy_night;
            case OVERCAST:
                return R.drawable.weatherlib_icon_overcast;
            case RAIN:
                return R.drawable.weatherlib_icon_rain;
            case THUNDER:
                return R.drawable.weatherlib_icon_thunder;
            case SLEET:
                return R.drawable.weatherlib_icon_sleet;
            case SNOW:
                return R.drawable.weatherlib_icon_snow;
            case FOG:
                return R.drawable.weatherlib_icon_fog;
            case DUST:
                return R.drawable.weatherlib_icon_dust;
            case HAZE:
                return R.drawable.weatherlib_icon_haze;
            default:
                return R.drawable.weatherlib_icon_unknown;
        }
    }

    /**
     * The scene for the code at the hour ("00" to "23"): its background when background is true,
     * else the cartoon bus (day or night).
     */
    public static int getSceneRes(String iconCode, String hour, boolean background) {
        boolean night = isNight(hour);
        if (!background) {
            return night ? R.drawable.weatherlib_bus_night : R.drawable.weatherlib_bus_day;
        }
        switch (kind(iconCode)) {
            case RAIN:
            case THUNDER:
            case SLEET:
                return R.drawable.weatherlib_scene_rain;
            case SNOW:
                return R.drawable.weatherlib_scene_snow;
            case FOG:
            case DUST:
            case HAZE:
                return R.drawable.weatherlib_scene_fog;
            case SUNNY:
                return night ? R.drawable.weatherlib_scene_sunny_night : R.drawable.weatherlib_scene_sunny_day;
            default:
                return night ? R.drawable.weatherlib_scene_cloudy_night : R.drawable.weatherlib_scene_cloudy_day;
        }
    }

    private static boolean isNight(String hour) {
        try {
            int h = Integer.parseInt(hour.trim());
            return h < 6 || h >= 18;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Kind kind(String iconCode) {
        int code;
        try {
            code = Integer.parseInt(iconCode.trim());
        } catch (RuntimeException e) {
            return Kind.UNKNOWN;
        }
        switch (code) {
            case 0:
                return Kind.SUNNY;
            case 1:
                return Kind.CLOUDY;
            case 2:
                return Kind.OVERCAST;
            case 4:
            case 5:
                return Kind.THUNDER;
            case 6:
                return Kind.SLEET;
            case 3: case 7: case 8: case 9: case 10: case 11: case 12: case 19:
            case 21: case 22: case 23: case 24: case 25: case 301:
                return Kind.RAIN;
            case 13: case 14: case 15: case 16: case 17: case 26: case 27: case 28: case 302:
                return Kind.SNOW;
            case 18: case 32: case 49: case 57: case 58:
                return Kind.FOG;
            case 20: case 29: case 30: case 31:
                return Kind.DUST;
            case 53: case 54: case 55: case 56:
                return Kind.HAZE;
            default:
                return Kind.UNKNOWN;
        }
    }
}
