package com.midanor.publictransport.mvp.user.info;

import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.List;

/**
 * The user centre: profile (avatar, nickname, sex, birthday, phone) and the home and work places.
 */
public interface PersonalInfoContract {

    interface View2 extends BaseView {
        void showLoading(boolean show);

        /**
         * The stored profile changed: show it again.
         */
        void refreshUserInfo();

        void refreshBirthday();

        void refreshSex();

        /**
         * The saved places; type 1 is home, 2 work.
         */
        void refreshPositions(List<CommonPositionInfo.ItemsBean> positions);
    }
}
