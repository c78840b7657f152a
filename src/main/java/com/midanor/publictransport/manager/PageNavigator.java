package com.midanor.publictransport.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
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
     * The station page; sameStation tells it the query is a station name with a line
     * (stopName, routeId) rather than platform ids.
     */
    public static void openStationDetail(boolean sameStation, com.midanor.publictransport.bean.StationDetailRouteInfo info) {
        ARouter.getInstance().build("/app/stationdetail")
                .withBoolean("issamestation", sameStation)
                .withParcelable("stationdetail_info", info)
                .navigation(AppUtils.getContext());
    }

    public static void toBuslineDetail(com.midanor.publictransport.bean.BuslineDetailRouterInfo info) {
        ARouter.getInstance().build("/app/buslinedetail")
                .withParcelable("buslinedetail_info", info)
                .navigation(AppUtils.getContext());
    }

    /**
     * The line on the map.
     */
    public static void openRouteMap(com.midanor.publictransport.bean.BuslineRouteInfo info) {
        ARouter.getInstance().build("/app/busline")
                .withParcelable("busline_info", info)
                .navigation(AppUtils.getContext());
    }

    /**
     * The map centred on a searched place.
     */
    public static void toSearchLocation(boolean fromSearch, com.midanor.publictransport.bean.SearchLocationInfo info) {
        ARouter.getInstance().build("/app/map")
                .withBoolean("isfromsearch", fromSearch)
                .withParcelable("map_info", info)
                .navigation(AppUtils.getContext());
    }

    public static void openSearch(boolean fromMap) {
        ARouter.getInstance().build("/app/search")
                .withBoolean("isfrommap", fromMap)
                .navigation(AppUtils.getContext());
    }

    /**
     * The login page; isTurnMain tells it to open the main page after logging in.
     */
    public static void openLogin(boolean isTurnMain) {
        ARouter.getInstance().build("/user/login")
                .withBoolean("isTurnMain", isTurnMain)
                .navigation(AppUtils.getContext());
    }

    public static void openWebPage(String url) {
        ARouter.getInstance().build("/app/bridge")
                .withString("bridge_url", url)
                .navigation(AppUtils.getContext());
    }

    /**
     * Reporting an error about a line (which kind of error is chosen there).
     */
    public static void openErrorCorrection(com.midanor.publictransport.bean.CommitErrorRouteInfo info) {
        ARouter.getInstance().build("/app/commiterror")
                .withParcelable("commiterror_info", info)
                .navigation(AppUtils.getContext());
    }

    /**
     * Reporting wrong line or station data; the action in the info tells which.
     */
    public static void openLineError(com.midanor.publictransport.bean.CommitErrorRouteInfo info) {
        ARouter.getInstance().build("/app/commitbuslineerror")
                .withParcelable("commiterror_info", info)
                .navigation(AppUtils.getContext());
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
     * Bus plans between two points; title is "start|&|end".
     */
    public static void openTransitRoute(String title, com.amap.api.services.route.RouteSearch.FromAndTo fromAndTo) {
        ARouter.getInstance().build("/app/transfer")
                .withString("transfer_title", title)
                .withParcelable("transfer_info", fromAndTo)
                .navigation(AppUtils.getContext());
    }

    /**
     * Every search result of one kind.
     */
    public static void openMore(com.midanor.publictransport.bean.CheckMoreRouterInfo info, boolean fromMap) {
        ARouter.getInstance().build("/app/checkmore_path")
                .withParcelable("checkmore_info", info)
                .withBoolean("isfrommap", fromMap)
                .navigation(AppUtils.getContext());
    }
}
