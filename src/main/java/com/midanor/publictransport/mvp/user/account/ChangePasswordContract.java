package com.midanor.publictransport.mvp.user.account;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Setting a new password with an SMS code (forgotten password, or a change from the user centre).
 */
public interface ChangePasswordContract {

    interface View extends BaseView {
        void setLoading(boolean isLoading);

        void startCountdown();

        /**
         * The password is set and the user signed in with it.
         */
        void finishLoginFlow();
    }
}
