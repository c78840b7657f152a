package com.midanor.publictransport.mvp.about;

import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The about page: the version check.
 */
public interface AboutContract {

    interface View extends BaseView {
        void showLoading(boolean isShow);

        /**
         * A newer version than this one exists.
         */
        void showVersion(VersionInfo versionInfo);
    }
}
