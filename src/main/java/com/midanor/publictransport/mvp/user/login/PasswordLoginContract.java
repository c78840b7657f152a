package com.midanor.publictransport.mvp.user.login;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Login with the mobile number and a password.
 */
public interface PasswordLoginContract {

    interface PasswordLoginView extends BaseView {
        void showLoading(boolean show);

        void onLoginSuccess();
    }
}
