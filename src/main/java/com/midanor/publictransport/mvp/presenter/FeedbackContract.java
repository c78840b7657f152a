package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The user's feedback, page by page.
 */
public interface FeedbackContract {

    interface View extends BaseView {

        /**
         * Empty state when nothing is listed, else the list.
         */
        void showEmptyOrContent();

        void onListLoadComplete(boolean loadMore);

        void onListLoadFailed(boolean loadMore);

        /**
         * The state that asks the user to log in.
         */
        void showLoading();

        void showFeedbackList(FeedbackInfo data, boolean loadMore);
    }
}
