package com.midanor.publictransport.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.support.BuryingPointTracker;

import java.util.List;

/**
 * Static helpers shared by the screens: context and resources, tracking, app state.
 */
public final class AppUtils {

    private static final String HOME_PAGE = "/app/main";

    private AppUtils() {
    }

    public static Context getContext() {
        return MyApplication.getAppContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Counts the event with the analytics service.
     */
    public static void trackEvent(String eventId, String label) {
        new BuryingPointTracker().track(eventId, label);
    }

    /**
     * Page event label: the page's class name and the action, e.g. "MainActivity_appear".
     */
    public static String getPageEvent(Object page, String action) {
        return page.getClass().getSimpleName() + "_" + action;
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isAppInBackground() {
        Context context = getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Route of the page the app opens after the splash and advert.
     */
    public static String getHomePage() {
        return HOME_PAGE;
    }

    public static String getShareAppKey() {
        return getString(com.midanor.publictransport.R.string.share_app_key);
    }

    public static String getShareAppSecret() {
        return getString(com.midanor.publictransport.R.string.share_app_secret);
    }

    public static int getVersionCode() {
        return com.midanor.publictransport.BuildConfig.VERSION_CODE;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * City name for display: without the trailing "市" of a located city name; "" for none.
     */
    public static String formatCity(String city) {
        if (city == null) {
            return "";
        }
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * Burying-point tag of a view: the page's name (its class name, or the name given as a String)
     * and the action, e.g. "MapActivity_locate".
     */
    public static String getBuryingPoint(Object page, String name) {
        String pageName = page instanceof String ? (String) page : page.getClass().getSimpleName();
        return pageName + "_" + name;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String text) {
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * How often real-time bus data is refreshed, in ms: the "refresh_time" setting in seconds
     * (30 by default).
     */
    public static long getRefreshInterval() {
        return SpUtils.getInt("refresh_time", 30) * 1000L;
    }

    /**
     * A distance for display: "850米" below 1 km, else "1.2公里".
     */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        return String.format(java.util.Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    /**
     * A time to arrival for display in whole minutes, rounded up: 61 s gives "2分钟".
     */
    public static String formatSeconds(long seconds) {
        return (seconds + 59) / 60 + "分钟";
    }

    /**
     * Stops to go, e.g. "3站", the number in the highlight colour.
     */
    public static CharSequence formatStopCount(int count) {
        return colourNumber(count + "站", com.midanor.publictransport.R.color.C008EFF);
    }

    /**
     * Stops to go for a bus behind one that has (nearly) arrived, in the quiet colour.
     */
    public static CharSequence formatStopCountAfterArrival(int count) {
        return colourNumber(count + "站", com.midanor.publictransport.R.color.C999999);
    }

    public static CharSequence styleArrivingText(String text) {
        return colour(text, com.midanor.publictransport.R.color.CFF7F00);
    }

    public static CharSequence styleArrivedText(String text) {
        return colour(text, com.midanor.publictransport.R.color.CFF4040);
    }

    /**
     * A time such as "5分钟", the number in the highlight colour.
     */
    public static CharSequence styleTimeText(String text) {
        return colourNumber(text, com.midanor.publictransport.R.color.C008EFF);
    }

    public static CharSequence styleDistanceText(String text) {
        return colour(text, com.midanor.publictransport.R.color.C999999);
    }

    private static CharSequence colour(String text, int colorRes) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        span.setSpan(new android.text.style.ForegroundColorSpan(getContext().getResources().getColor(colorRes)),
                0, text.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Colours the leading digits of the text.
     */
    private static CharSequence colourNumber(String text, int colorRes) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        android.text.SpannableString span = new android.text.SpannableString(text);
        span.setSpan(new android.text.style.ForegroundColorSpan(getContext().getResources().getColor(colorRes)),
                0, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
