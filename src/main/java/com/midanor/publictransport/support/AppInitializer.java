package com.midanor.publictransport.support;

/**
 * 初始化本地配置模块: the local copy of the server's global config is fetched at app start.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        new AppConfigManager().refresh();
    }
}
