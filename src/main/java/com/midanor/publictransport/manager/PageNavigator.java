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
     * A dialog page over the current one; its confirm button opens the login page.
     */
    public static void openGlobalDialog(String title, String text) {
        ARouter.getInstance().build("/app/globaldialog")
                .withString("globaldialog_title", title)
                .withString("globaldialog_text", text)
                .navigation(AppUtils.getContext());
    }

    /**
     * Login page; isTurnMain tells it to open the main page after logging in.
     */
    public static void openLogin(boolean isTurnMain) {
        ARouter.getInstance().build("/user/login")
                .withBoolean("isTurnMain", isTurnMain)
                .navigation();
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
                .navigation();
    }

    public static void openWebPage(String url) {
        ARouter.getInstance().build("/app/bridge")
                .withString("bridge_url", url)
                .navigation();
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
}
