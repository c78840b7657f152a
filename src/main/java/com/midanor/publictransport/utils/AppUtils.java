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

    public static void showToast(String msg) {
        android.widget.Toast.makeText(getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The field's text without the spaces that separate a phone number's groups.
     */
    public static String getText(android.widget.TextView view) {
        return stripSeparators(view.getText().toString());
    }

    /**
     * The text without spaces; "" for null.
     */
    public static String stripSeparators(String text) {
        return text == null ? "" : text.replace(" ", "");
    }

    /**
     * A phone number grouped as "XXX XXXX XXXX"; "" for null.
     */
    public static String formatPhone(String phone) {
        String digits = stripSeparators(phone);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            sb.append(digits.charAt(i));
            if ((i == 2 || i == 6) && i != digits.length() - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * A birthday is valid when it lies within the last 120 years before now.
     */
    public static boolean isValidDate(java.util.Date now, java.util.Date picked) {
        java.util.Calendar earliest = java.util.Calendar.getInstance();
        earliest.setTime(now);
        earliest.add(java.util.Calendar.YEAR, -120);
        return !picked.before(earliest.getTime()) && !picked.after(now);
    }

    public static String getFileProviderAuthority() {
        return getContext().getPackageName() + ".fileprovider";
    }

    public static String getVersionName() {
        return com.midanor.publictransport.BuildConfig.VERSION_NAME;
    }

    /**
     * True for the Hangzhou bus builds (flavors hzbus...); the others are the cloud builds.
     */
    public static boolean isHzBus() {
        return com.midanor.publictransport.BuildConfig.FLAVOR.startsWith("hzbus");
    }

    /**
     * True for a city data-center build, which serves one city: no city switching there.
     */
    public static boolean isDataCenter() {
        return com.midanor.publictransport.BuildConfig.FLAVOR.startsWith("dataCenter");
    }

    /**
     * The hidden debug entry (QR scan on the about page) works in debug builds only.
     */
    public static boolean isDebugEntryDisabled() {
        return !com.midanor.publictransport.BuildConfig.DEBUG;
    }

    /**
     * Download progress label, e.g. "42%".
     */
    public static String formatProgress(int progress) {
        return progress + "%";
    }

    /**
     * Tag of a tapped view for the analytics service (BaseMvpActivity.onClick counts it): the
     * page's class name and the view's name, e.g. "FeedbackActivity_add".
     */
    public static String getBuryingPoint(Object page, String name) {
        return page.getClass().getSimpleName() + "_" + name;
    }

    /**
     * Time of day, e.g. "08:30".
     */
    public static String formatTime(long millis) {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /**
     * Day, e.g. "2024-05-08".
     */
    public static String formatDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /**
     * Day and time, e.g. "2024-05-08 08:30".
     */
    public static String formatDateTime(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /**
     * Name of a feedback type: its place in suggestType_item, from 1; "" for another number.
     */
    public static String getTypeName(int type) {
        String[] types = getContext().getResources().getStringArray(com.midanor.publictransport.R.array.suggestType_item);
        return type >= 1 && type <= types.length ? types[type - 1] : "";
    }

    /**
     * Title of a message type: "1" system, "2" line, "3" activity, "4" user; another type gives the
     * plain message title.
     */
    public static String getInformationTitle(String type) {
        if ("1".equals(type)) {
            return getString(com.midanor.publictransport.R.string.message_system);
        } else if ("2".equals(type)) {
            return getString(com.midanor.publictransport.R.string.message_line);
        } else if ("3".equals(type)) {
            return getString(com.midanor.publictransport.R.string.message_activity);
        } else if ("4".equals(type)) {
            return getString(com.midanor.publictransport.R.string.message_user);
        }
        return getString(com.midanor.publictransport.R.string.message_detail);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static void showToast(String text) {
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Tracking tag of a view on a page: the page's class name and the view's name, e.g.
     * "CommitErrorBaseActivity_commit".
     */
    public static String getBuryingPointTag(android.app.Activity page, String name) {
        return page.getClass().getSimpleName() + "_" + name;
    }
}
