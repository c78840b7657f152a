package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

/**
 * Tests only: points a route of ARouter's table at the given page (often a plain Activity standing
 * for a screen that the test does not run), so that a PageNavigator call starts that intent.
 */
public final class TestRoutes {

    private TestRoutes() {
    }

    public static void add(String path, Class<?> page) {
        String group = path.substring(1, path.indexOf('/', 1));
        Warehouse.routes.put(path, RouteMeta.build(RouteType.ACTIVITY, page, path, group, null, -1, Integer.MIN_VALUE));
    }
}
