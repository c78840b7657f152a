package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.HandleMessageInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The paged list of the messages of one type.
 */
public interface InformationContract {

    interface View extends BaseView {

        /**
         * Empty state when nothing is listed, else the list.
         */
        void updateStateView();

        /**
         * A page came in: ends the pull to refresh, or the load-more row.
         */
        void onRequestFinished(boolean loadMore);

        void onRequestError(boolean loadMore);

        /**
         * One page; lists is never null. A first page replaces the list, a later one is appended.
         */
        void showList(HandleMessageInfo messageInfo);
    }
}
