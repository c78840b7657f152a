package com.midanor.publictransport.mvp.user.bindphone;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Second step of a phone change: binding the new number with its SMS code.
 */
public interface BindNewPhoneContract {

    interface BindNewPhoneView extends BaseView {
        void showLoading(boolean show);

        void startCountdown();

        void onBindSuccess();
    }
}
