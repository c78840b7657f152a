/*
 * gcj02_To_Bd09 takes a (lat, lng) pair into polar form, nudges the radius and the angle, then
 * converts back and adds fixed offsets. It returns the result as {lat, lng}.
 */
package com.midanor.publictransport.dthybridengine.utils;

/**
 * 描述：GPS工具类
 */
public class GpsUtils {
    /**
     * pi times 3000/180, used as the frequency of both the sine and cosine nudges.
     */
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lng};
    }
}
