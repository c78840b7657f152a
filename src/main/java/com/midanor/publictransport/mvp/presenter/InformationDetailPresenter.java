package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.mvp.base.BasePresenter;

/**
 * The detail screen shows the message it was given and asks the server nothing.
 */
public class InformationDetailPresenter extends BasePresenter<InformationDetailContract.View> {

    public InformationDetailPresenter(InformationDetailContract.View view) {
        attachView(view);
    }
}
