package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * One message shown from the data it was opened with.
 */
public interface InformationDetailContract {

    interface View extends BaseView {
    }
}
