/*
 * Callbacks a nickname screen receives while a change is saved: a loading flag and success.
 */
package com.midanor.publictransport.mvp.user.account;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Changing the nickname.
 */
public interface ChangeNicknameContract {

    interface View extends BaseView {
        void setLoading(boolean isLoading);

        void onSaveSuccess();
    }
}
