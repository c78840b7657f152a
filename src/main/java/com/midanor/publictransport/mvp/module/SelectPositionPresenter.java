package com.midanor.publictransport.mvp.module;

import com.midanor.publictransport.mvp.base.BasePresenter;

/**
 * The map picker does its locating and address lookup itself; its presenter only holds the view.
 */
public class SelectPositionPresenter extends BasePresenter<SelectPositionContract.SelectPositionView> {

    public SelectPositionPresenter(SelectPositionContract.SelectPositionView view) {
        attachView(view);
    }
}
