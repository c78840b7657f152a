package com.midanor.publictransport.mvp.checkmore;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The "check more" list of one kind of search result.
 */
public interface CheckMoreContract {

    interface CheckMoreView extends BaseView {
    }
}
