package com.torratix.dtcommon.appconfig;

import com.midanor.publictransport.bean.EnvType;

/**
 * Settings of the test flavor (cloudTest): the beta environment with debug logging on.
 */
public class TestConfig extends ProdConfig {

    @Override
    public int getEnvType() {
        return EnvType.CLOUDBETA;
    }

    @Override
    public boolean isDebugLogEnabled() {
        return true;
    }

    @Override
    public boolean isProduction() {
        return false;
    }
}
