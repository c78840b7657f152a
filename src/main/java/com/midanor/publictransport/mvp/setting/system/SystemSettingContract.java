package com.midanor.publictransport.mvp.setting.system;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The system settings: the reminder type is kept on the server too.
 */
public interface SystemSettingContract {

    interface SystemSettingView extends BaseView {
        void showLoading(boolean isShow);

        /**
         * The chosen reminder type was saved.
         */
        void updateRemindType();

        /**
         * The server's reminder type is stored locally ("remind_type").
         */
        void onRemindTypeRestored();
    }
}
