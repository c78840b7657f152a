package com.midanor.publictransport.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part of ARouter's start: ARouter starts once a process and keeps its application to
 * start pages from. Here each test's application is a process of its own, so a new application
 * starts ARouter anew instead of reusing the first test's, and finds a new default EventBus, with
 * no subscriber left from an earlier test's screens (the app starts ARouter in its onCreate).
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    public static void init(Application application) throws Exception {
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field innerInit = inner.getDeclaredField("hasInit");
        innerInit.setAccessible(true);
        innerInit.set(null, false);
        Field innerLogger = inner.getDeclaredField("logger");
        innerLogger.setAccessible(true);
        Field logger = ARouter.class.getDeclaredField("logger");
        logger.setAccessible(true);
        logger.set(null, innerLogger.get(null));
        Method init = inner.getDeclaredMethod("init", Application.class);
        init.setAccessible(true);
        boolean started = (Boolean) init.invoke(null, application);
        Field outerInit = ARouter.class.getDeclaredField("hasInit");
        outerInit.setAccessible(true);
        outerInit.set(null, started);
        if (started) {
            Method afterInit = inner.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        }
    }
}
