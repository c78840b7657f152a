package com.midanor.publictransport.activity;

import android.app.Activity;

import com.alibaba.android.arouter.core.TestRoutes;

/**
 * The routes the message, weather and feedback screens open, as their tests see them: a page of
 * another part of the app stands as Elsewhere.
 */
final class MessageRoutes {

    /**
     * Stands for a page that is not built here (login, web page, new feedback).
     */
    public static class Elsewhere extends Activity {
    }

    private MessageRoutes() {
    }

    static void register() {
        TestRoutes.add("/app/information", InformationActivity.class);
        TestRoutes.add("/app/addfeedback", Elsewhere.class);
        TestRoutes.add("/app/informationdetaillocal", InformationDetailLocalActivity.class);
        TestRoutes.add("/app/feedbackdetail", SuggestDetailActivity.class);
        TestRoutes.add("/app/preview", PreviewActivity.class);
        TestRoutes.add("/app/bridge", Elsewhere.class);
        TestRoutes.add("/user/login", Elsewhere.class);
    }
}
