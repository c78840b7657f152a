package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The user's favourite lines (type 1) or stations (type 2).
 */
public interface FavouritContract {

    interface FavouritView extends BaseView {
        /**
         * isClear: after a delete, so the selection and edit mode end.
         */
        void showFavourites(FavouritInfo info, boolean isClear);

        void setLoadingState(boolean isLoading);

        /**
         * The list could not be loaded: show what there is (or the empty state).
         */
        void updateViewState();
    }
}
