package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The sign-in calendar screen and its presenter.
 */
public interface CarbonCalendarContract {

    interface CalendarView extends BaseView {
        /**
         * The signed days of the month last asked for.
         */
        void onCalendarInfoLoaded(CarbonCalendarInfo info);
    }
}
