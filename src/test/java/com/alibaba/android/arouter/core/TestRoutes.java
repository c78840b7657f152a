package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

/**
 * Tests only: puts a page's route into ARouter's table (the generated route tables are not built
 * yet), so that a PageNavigator call starts the page's intent as it does on a phone.
 */
public final class TestRoutes {

    private TestRoutes() {
    }

    public static void add(String path, Class<?> page) {
        String group = path.substring(1, path.indexOf('/', 1));
        Warehouse.routes.put(path, RouteMeta.build(RouteType.ACTIVITY, page, path, group, null, -1, Integer.MIN_VALUE));
    }
}
