package com.torratix.dtcommon.appconfig;

import com.midanor.publictransport.bean.EnvType;

/**
 * Settings of the beta flavor (cloudBeta), also used for an unknown flavor: the market settings
 * on the beta environment, not counted as production.
 */
public class BetaChannelConfig extends ProdConfig {

    @Override
    public int getEnvType() {
        return EnvType.CLOUDBETA;
    }

    @Override
    public boolean isProduction() {
        return false;
    }
}
