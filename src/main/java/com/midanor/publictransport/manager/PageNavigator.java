package com.midanor.publictransport.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.utils.AppUtils;

/**
 * Opens the app's pages through ARouter: one method a page, with the route and the extras that
 * the page reads.
 */
public final class PageNavigator {

    private PageNavigator() {
    }

    /**
     * Fills the target's @Autowired fields from the extras it was opened with.
     */
    public static void register(Object target) {
        ARouter.getInstance().inject(target);
    }

    public static void navigate(String path, NavCallback callback) {
        ARouter.getInstance().build(path).navigation(AppUtils.getContext(), callback);
    }

    /**
     * Login page; isTurnMain tells it to open the main page after logging in.
     */
    public static void navigate(boolean isTurnMain, NavCallback callback) {
        ARouter.getInstance().build("/user/login")
                .withBoolean("isTurnMain", isTurnMain)
                .navigation(AppUtils.getContext(), callback);
    }

    public static void openAdvert(int adType, String h5Url, boolean showAdTip, int showTime, String adId,
                                  NavCallback callback) {
        ARouter.getInstance().build("/app/advert_path")
                .withInt("ad_type", adType)
                .withString("ad_h5url", h5Url)
                .withBoolean("app_is_show_adtip", showAdTip)
                .withInt("ad_showtime", showTime)
                .withString("ad_id", adId)
                .navigation(AppUtils.getContext(), callback);
    }

    /**
     * The page after the advert: the home page.
     */
    public static void openNextPage(Context context, NavCallback callback) {
        ARouter.getInstance().build(AppUtils.getHomePage()).navigation(context, callback);
    }

    public static void openWebPage(Activity activity, int requestCode, String url, NavCallback callback) {
        ARouter.getInstance().build("/app/bridge")
                .withString("bridge_url", url)
                .navigation(activity, requestCode, callback);
    }

    /**
     * A dialog page over the current one; its confirm button opens the login page.
     */
    public static void openGlobalDialog(String title, String text) {
        ARouter.getInstance().build("/app/globaldialog")
                .withString("globaldialog_title", title)
                .withString("globaldialog_text", text)
                .navigation(AppUtils.getContext());
    }

    /**
     * The order-bus request form; isFromH5: opened from a web page, to which it goes back after
     * the request.
     */
    public static void openOrderBus(boolean isFromH5) {
        ARouter.getInstance().build("/app/orderbusdetail")
                .withBoolean("isfromh5", isFromH5)
                .navigation(AppUtils.getContext());
    }

    /**
     * The position search, where a place is searched for or picked on the map.
     */
    public static void openLocationSetting() {
        ARouter.getInstance().build("/app/searchposition").navigation(AppUtils.getContext());
    }

    /**
     * Login page; isTurnMain tells it to open the main page after logging in, else it goes back.
     */
    public static void openLogin(boolean isTurnMain) {
        navigate(isTurnMain, null);
    }

    public static void toPasswordLogin(boolean isTurnMain, String mobile) {
        ARouter.getInstance().build("/user/loginbypwd")
                .withBoolean("isTurnMain", isTurnMain)
                .withString("mobile", mobile)
                .navigation(AppUtils.getContext());
    }

    /**
     * Sets a new password with an SMS code; isLockPhone keeps a valid prefilled number fixed.
     */
    public static void toPassword(boolean isTurnMain, String mobile, boolean isLockPhone) {
        ARouter.getInstance().build("/user/changepwd")
                .withBoolean("isTurnMain", isTurnMain)
                .withString("mobile", mobile)
                .withBoolean("isLockPhone", isLockPhone)
                .navigation(AppUtils.getContext());
    }

    public static void toChangePhone() {
        ARouter.getInstance().build("/user/changephone").navigation(AppUtils.getContext());
    }

    /**
     * Second step of a phone change: the old number and the code it received.
     */
    public static void toBindNewPhone(String oldMobile, String oldSecurityCode) {
        ARouter.getInstance().build("/user/bindnewphone")
                .withString("oldMobile", oldMobile)
                .withString("oldSecurityCode", oldSecurityCode)
                .navigation(AppUtils.getContext());
    }

    public static void toChangeNickname() {
        ARouter.getInstance().build("/user/changenickname").navigation(AppUtils.getContext());
    }

    public static void openPersonalCenter() {
        ARouter.getInstance().build("/user/personalinformation").navigation(AppUtils.getContext());
    }

    public static void openUserAgreement() {
        ARouter.getInstance().build("/user/useragreement").navigation(AppUtils.getContext());
    }

    public static void toMain() {
        ARouter.getInstance().build("/app/main").navigation(AppUtils.getContext());
    }

    /**
     * Closes every page of the app and starts again from the home page.
     */
    public static void clearAll() {
        com.midanor.publictransport.app.MyApplication.getInstance()
                .finishActivities(com.midanor.publictransport.bean.ActivityStack.APP_ACTIVITY);
        toMain();
    }

    public static void toSelectPosition() {
        ARouter.getInstance().build("/app/selectposition").navigation(AppUtils.getContext());
    }

    public static void toFeedback() {
        ARouter.getInstance().build("/app/feedback").navigation(AppUtils.getContext());
    }

    public static void toSetting() {
        ARouter.getInstance().build("/app/systemsetting").navigation(AppUtils.getContext());
    }

    public static void toAbout() {
        ARouter.getInstance().build("/app/about").navigation(AppUtils.getContext());
    }

    public static void toSignCalendar() {
        ARouter.getInstance().build("/app/carboncalendar").navigation(AppUtils.getContext());
    }

    public static void openWebPage(String url) {
        ARouter.getInstance().build("/app/bridge")
                .withString("bridge_url", url)
                .navigation(AppUtils.getContext());
    }

    /**
     * The update page for a newer version.
     */
    public static void openUpdate(VersionInfo versionInfo) {
        ARouter.getInstance().build("/app/app_update_path")
                .withParcelable("appupdate_info", versionInfo)
                .navigation(AppUtils.getContext());
    }

    /**
     * A QR code scanned from the about page's debug entry: a page address, opened in the web page.
     */
    public static void handleScanResult(String result) {
        if (!android.text.TextUtils.isEmpty(result)) {
            openWebPage(result);
        }
    }
}
