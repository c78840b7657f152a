package com.midanor.publictransport.mvp.carbon;

import com.midanor.publictransport.bean.CarbonTaskCompleteInfo;
import com.midanor.publictransport.bean.CarbonTaskInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * The carbon task screen and its presenter.
 */
public interface CarbonTaskContract {

    interface TaskView extends BaseView {
        void showCarbonTasks(ArrayList<CarbonTaskInfo.ItemsBean> taskList);

        /**
         * A finished task whose reward is not shown yet (its item is null when there is none).
         */
        void showTaskComplete(CarbonTaskCompleteInfo result);

        /**
         * The shown reward has been confirmed to the server.
         */
        void onTaskCompleteConfirmed();
    }
}
