package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The green market screen and its presenter.
 */
public interface GreenMarketContract {

    interface View extends BaseView {
        /**
         * The user's carbon summary; null when it could not be read.
         */
        void showCarbonInfo(CarbonInformation data);
    }
}
