package com.midanor.publictransport.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.InformationInfo;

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
     * The carbon coin rules.
     */
    public static void openCarbonRule() {
        ARouter.getInstance().build("/app/carbone_rule_path").navigation(AppUtils.getContext());
    }

    public static void openCarbonTask() {
        ARouter.getInstance().build("/app/carbontask").navigation(AppUtils.getContext());
    }

    /**
     * The carbon coin bill.
     */
    public static void openCarbonDetail() {
        ARouter.getInstance().build("/app/carbondetail").navigation(AppUtils.getContext());
    }

    /**
     * The exchange records of the green market.
     */
    public static void openCarbonExchange() {
        ARouter.getInstance().build("/app/carbonexchange").navigation(AppUtils.getContext());
    }

    /**
     * The sign-in rules, the help of the sign-in calendar.
     */
    public static void navigateToHelp() {
        ARouter.getInstance().build("/app/carbone_calendar_rule_path").navigation(AppUtils.getContext());
    }

    /**
     * A web page in the app's bridge page.
     */
    public static void openWebPage(String url) {
        ARouter.getInstance().build("/app/bridge")
                .withString("bridge_url", url)
                .navigation(AppUtils.getContext());
    }

    /**
     * The user's personal information.
     */
    public static void openPersonalCenter() {
        ARouter.getInstance().build("/user/personalinformation").navigation(AppUtils.getContext());
    }

    /**
     * The custom bus (order bus) page.
     */
    public static void openCustomBus() {
        ARouter.getInstance().build("/app/orderbus").navigation(AppUtils.getContext());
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

    /**
     * Login page for a result to the given activity.
     */
    public static void openLogin(Activity activity, boolean isTurnMain, int requestCode) {
        ARouter.getInstance().build("/user/login")
                .withBoolean("isTurnMain", isTurnMain)
                .navigation(activity, requestCode);
    }

    /**
     * The paged list of one message type ("1" system, "2" line, "3" activity, "4" user).
     */
    public static void openMessageList(String type) {
        ARouter.getInstance().build("/app/information")
                .withString("information_type", type)
                .navigation();
    }

    /**
     * One message without a page of its own, shown from its data.
     */
    public static void openInformationDetail(String type, com.midanor.publictransport.bean.InformationInfo.ItemsBean item) {
        ARouter.getInstance().build("/app/informationdetaillocal")
                .withString("information_type", type)
                .withParcelable("information_info", item)
                .navigation(AppUtils.getContext());
    }

    /**
     * The new-feedback form; it answers result code 12 once the feedback was sent.
     */
    public static void openAddFeedback(Activity activity, int requestCode) {
        ARouter.getInstance().build("/app/addfeedback").navigation(activity, requestCode);
    }

    public static void openFeedbackDetail(Activity activity, com.midanor.publictransport.bean.FeedbackInfo.ItemsBean item,
                                          int requestCode) {
        ARouter.getInstance().build("/app/feedbackdetail")
                .withParcelable("feedbackinfo", item)
                .navigation(activity, requestCode);
    }

    /**
     * The pictures full screen, starting at the given one.
     */
    public static void showPreview(com.midanor.publictransport.bean.PreviewBean images, int position) {
        ARouter.getInstance().build("/app/preview")
                .withParcelable("preview_images", images)
                .withInt("preview_position", position)
                .navigation();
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

    public static void openFavourite() {
        ARouter.getInstance().build("/user/favourit").navigation(AppUtils.getContext());
    }

    /**
     * The step-by-step detail of a trip's bus plans (the plans are in CacheManager).
     */
    public static void toTransferDetail() {
        ARouter.getInstance().build("/app/transferlinedetail").navigation(AppUtils.getContext());
    }

    /**
     * The chosen bus plan on the map (the plan is in CacheManager).
     */
    public static void toTransferMap() {
        ARouter.getInstance().build("/app/transferline").navigation(AppUtils.getContext());
    }
}
