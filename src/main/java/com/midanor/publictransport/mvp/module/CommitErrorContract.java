package com.midanor.publictransport.mvp.module;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The error report forms and their presenter.
 */
public interface CommitErrorContract {

    interface View2 extends BaseView {
        void onCommitSuccess();

        void setLoading(boolean pull2Refreshing);
    }
}
