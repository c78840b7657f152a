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

    /**
     * The time of day as "HH:mm".
     */
    public static String formatTime(java.util.Date date) {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(date);
    }

    /**
     * Burying-point label of a view on a page: the page's class name and the view's name, e.g.
     * "OrderBusDetailActivity_submit".
     */
    public static String getBuryingPointTag(android.app.Activity activity, String name) {
        return activity.getClass().getSimpleName() + "_" + name;
    }

    /**
     * True when the page's address is on the token white list: it starts with an entry and has
     * that entry's host, or its host is one.
     */
    public static boolean isInWhiteList(List<String> whiteUrls, String url) {
        if (whiteUrls == null || android.text.TextUtils.isEmpty(url)) {
            return false;
        }
        String host = android.net.Uri.parse(url).getHost();
        for (String white : whiteUrls) {
            String entry = white == null ? "" : white.trim();
            if (!entry.isEmpty() && ((url.startsWith(entry)
                    && android.text.TextUtils.equals(host, android.net.Uri.parse(entry).getHost()))
                    || entry.equals(host))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The address to load a page with: a white-listed page gets the user's current token (in place
     * of the one it had); others load as they are. Never null.
     */
    public static String getRefreshUrl(List<String> whiteUrls, String url) {
        if (url == null) {
            return "";
        }
        if (!isInWhiteList(whiteUrls, url)) {
            return url;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        android.net.Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"token".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        builder.appendQueryParameter("token", SpUtils.getString("user_token", ""));
        return builder.build().toString();
    }

    public static void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the opacity (0-255) of the status bar's colour; on API 21 and above only.
     */
    public static void setStatusBarAlpha(android.app.Activity activity, int alpha) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            android.view.Window window = activity.getWindow();
            int color = window.getStatusBarColor();
            window.setStatusBarColor(android.graphics.Color.argb(alpha, android.graphics.Color.red(color),
                    android.graphics.Color.green(color), android.graphics.Color.blue(color)));
        }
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
     * page's class name (or the name given for it) and the view's name, e.g. "FeedbackActivity_add".
     */
    public static String getBuryingPoint(Object page, String name) {
        return (page instanceof String ? (String) page : page.getClass().getSimpleName()) + "_" + name;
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
