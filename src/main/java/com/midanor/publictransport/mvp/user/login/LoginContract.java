package com.midanor.publictransport.mvp.user.login;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Login with an SMS code.
 */
public interface LoginContract {

    interface LoginView extends BaseView {
        void showLoading(boolean show);

        /**
         * The code was sent: the code boxes show and the resend button counts down.
         */
        void startCountdown();

        void onLoginSuccess();

        /**
         * The login failed with this message.
         */
        void showError(String message);
    }
}
