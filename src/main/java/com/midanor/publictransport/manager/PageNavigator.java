package com.midanor.publictransport.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.InformationInfo;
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
     * Search for lines, stops and places; fromMap: opened from the map page.
     */
    public static void openSearch(boolean fromMap) {
        ARouter.getInstance().build("/app/search")
                .withBoolean("isfrommap", fromMap)
                .navigation(AppUtils.getContext());
    }

    public static void openWeather() {
        ARouter.getInstance().build("/app/weather_path").navigation(AppUtils.getContext());
    }

    public static void openMessages() {
        ARouter.getInstance().build("/app/newmessage").navigation(AppUtils.getContext());
    }

    /**
     * The map of the stops around the user; fromSearch: opened from the search page.
     */
    public static void openPoiMap(boolean fromSearch) {
        ARouter.getInstance().build("/app/map")
                .withBoolean("isfromsearch", fromSearch)
                .navigation(AppUtils.getContext());
    }

    public static void openCustomBus() {
        ARouter.getInstance().build("/app/orderbus").navigation(AppUtils.getContext());
    }

    public static void openFavourite() {
        ARouter.getInstance().build("/user/favourit").navigation(AppUtils.getContext());
    }

    /**
     * A web page in the app's browser page.
     */
    public static void openWebPage(String url) {
        ARouter.getInstance().build("/app/bridge")
                .withString("bridge_url", url)
                .navigation(AppUtils.getContext());
    }

    public static void openInformationDetail(String type, InformationInfo.ItemsBean item) {
        ARouter.getInstance().build("/app/informationdetaillocal")
                .withString("information_type", type)
                .withParcelable("information_info", item)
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

    public static void toBuslineDetail(BuslineDetailRouterInfo info) {
        ARouter.getInstance().build("/app/buslinedetail")
                .withParcelable("buslinedetail_info", info)
                .navigation(AppUtils.getContext());
    }
}
