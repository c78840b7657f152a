package com.midanor.publictransport.mvp.pay;

import com.midanor.publictransport.bean.AlipayOrderInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The H5 screen's payment with Alipay.
 */
public interface AlipayContract {

    interface PayView extends BaseView {
        /**
         * The order to pay is ready: hand it to Alipay.
         */
        void getAlipayInfo(AlipayOrderInfo orderInfo);

        void isShowLoading(boolean show);
    }
}
