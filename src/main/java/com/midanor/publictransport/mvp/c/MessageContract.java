package com.midanor.publictransport.mvp.c;

import com.midanor.publictransport.bean.NewMessageShowInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The message centre: the four message types with their newest message and unread point.
 */
public interface MessageContract {

    interface View2 extends BaseView {

        /**
         * Null clears every row.
         */
        void showMessageInfo(NewMessageShowInfo info);

        void showLoading(boolean show);

        /**
         * True when the signed-in token is still valid (the user's messages may open), false when
         * the user must log in again.
         */
        void onUnreadChecked(boolean unReadCheck);
    }
}
