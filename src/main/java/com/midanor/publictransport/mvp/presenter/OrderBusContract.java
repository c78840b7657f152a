package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The order-bus request form.
 */
public interface OrderBusContract {

    interface View2 extends BaseView {
        /**
         * The request was taken: show the success view.
         */
        void showOrderBusView();

        void setLoading(boolean isLoading);
    }
}
