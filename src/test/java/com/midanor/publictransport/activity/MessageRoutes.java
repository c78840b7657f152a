package com.midanor.publictransport.activity;

import android.app.Activity;

import com.alibaba.android.arouter.core.TestRoutes;

/**
 * The routes the message, weather and feedback screens open (the route tables are not built yet);
 * a page of another part of the app stands as Elsewhere.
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
        // ARouter starts once a process and keeps the first test's application as the context it
        // starts pages from; each test has an application of its own.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestRoutes.add("/app/information", InformationActivity.class);
        TestRoutes.add("/app/addfeedback", Elsewhere.class);
        TestRoutes.add("/app/informationdetaillocal", InformationDetailLocalActivity.class);
        TestRoutes.add("/app/feedbackdetail", SuggestDetailActivity.class);
        TestRoutes.add("/app/preview", PreviewActivity.class);
        TestRoutes.add("/app/bridge", Elsewhere.class);
        TestRoutes.add("/user/login", Elsewhere.class);
    }
}
