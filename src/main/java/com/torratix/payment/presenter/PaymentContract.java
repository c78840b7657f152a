package com.torratix.payment.presenter;

import com.example.ifly.data.IflyAdItemInfo;
import com.midanor.publictransport.mvp.base.BaseView;
import com.torratix.payment.bean.PaymentBusGenCode;

/**
 * The ride-code screen.
 */
public interface PaymentContract {

    interface PaymentView extends BaseView {
        void showQrCode(PaymentBusGenCode data);

        /**
         * The ride code is not opened yet.
         */
        void showUnauthorized();

        /**
         * Shows the claim-a-bus-card view.
         */
        void showCollarCard();

        /**
         * The ride code is opened but no bus card claimed yet.
         */
        void showUnclaimedCard();

        void showQrCodeError(String errorMsg);

        void setLoading(boolean loading);

        boolean isQrCodeShown();

        void setQrCodeShown(boolean shown);

        void onUnauthSuccess();

        void onUnauthFail();

        void showRetryHint();

        /**
         * The ad under the code; null hides its place.
         */
        void showAd(IflyAdItemInfo iflyAdItemInfo);
    }
}
