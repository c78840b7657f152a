package com.midanor.publictransport.mvp.feature;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * One feedback ticket and its reply.
 */
public interface SuggestDetailContract {

    interface SuggestDetailView extends BaseView {
    }
}
