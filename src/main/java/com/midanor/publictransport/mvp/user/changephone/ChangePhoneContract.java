package com.midanor.publictransport.mvp.user.changephone;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * First step of a phone change: proving the old number with an SMS code.
 */
public interface ChangePhoneContract {

    interface ChangePhoneView extends BaseView {
        void showLoading(boolean show);

        void startCountdown();

        /**
         * The old number's code is right: on to binding the new number.
         */
        void saveNewPhone();
    }
}
