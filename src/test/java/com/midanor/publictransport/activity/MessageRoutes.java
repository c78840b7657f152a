package com.midanor.publictransport.activity;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * The routes the message, weather and feedback screens open, given to ARouter as the route tables
 * would (they are not built yet); a page of another part of the app stands as Elsewhere.
 */
final class MessageRoutes {

    /**
     * Stands for a page that is not built here (login, web page).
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
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                put(atlas, "/app/information", Elsewhere.class);
                put(atlas, "/app/informationdetaillocal", InformationDetailLocalActivity.class);
                put(atlas, "/app/feedbackdetail", SuggestDetailActivity.class);
                put(atlas, "/app/preview", PreviewActivity.class);
                put(atlas, "/app/bridge", Elsewhere.class);
            }
        });
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                put(atlas, "/user/login", Elsewhere.class);
            }
        });
    }

    private static void put(Map<String, RouteMeta> atlas, String path, Class<?> page) {
        String group = path.substring(1, path.indexOf('/', 1));
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, page, path, group, null, -1, Integer.MIN_VALUE));
    }
}
