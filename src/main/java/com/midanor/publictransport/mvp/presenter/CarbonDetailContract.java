package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CarbonDetailInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The carbon coin bill screen and its presenter.
 */
public interface CarbonDetailContract {

    interface DetailView extends BaseView {
        /**
         * A page arrived; isLoadMore tells a next page from a first page (refresh).
         */
        void onItemsLoaded(CarbonDetailInfo info, boolean isLoadMore);

        void onRequestError(boolean isLoadMore);

        void showEmptyState();

        /**
         * The request has ended: the refresh or load-more indicator stops.
         */
        void onLoadMoreFinished(boolean isLoadMore);
    }
}
