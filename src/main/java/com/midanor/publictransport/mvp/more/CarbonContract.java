package com.midanor.publictransport.mvp.more;

import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.SignTipInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The More tab: the user's carbon coins, the daily sign-in, sharing and the city.
 */
public interface CarbonContract {

    interface CarbonContractView extends BaseView {
        void onSignSuccess(SignTipInfo signTipInfo);

        void setProgressVisible(boolean visible);

        void onCarbonInfoLoaded(CarbonInformation carbonInformation);

        void onCitiesLoaded(CitiesInfo citiesInfo);
    }
}
