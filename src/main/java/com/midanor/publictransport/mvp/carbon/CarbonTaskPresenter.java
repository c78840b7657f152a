/*
 * Loads carbon tasks and their rewards from the server for the task screen. Every request uses a
 * new ApiService, runs on an IO thread and delivers on the main thread. Failures are only logged,
 * so the view keeps whatever it showed. requestTaskList stores the list it receives for
 * isShareCompleted to read later. reportShareTask follows a successful report with a fresh list
 * load and a reward check.
 */
package com.midanor.publictransport.mvp.carbon;

import com.midanor.publictransport.bean.CarbonTaskCompleteInfo;
import com.midanor.publictransport.bean.CarbonTaskInfo;
import com.midanor.publictransport.bean.CarbonTaskType;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.ApiConstants;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The carbon tasks: the list with each task's state, the reward of a finished task and its
 * confirmation, and the share task's report.
 */
public class CarbonTaskPresenter extends BasePresenter<CarbonTaskContract.TaskView> {

    private static final String TAG = "CarbonTaskPresenter";

    /**
     * The tasks last loaded, for isShareCompleted.
     */
    private ArrayList<CarbonTaskInfo.ItemsBean> tasks;

    public CarbonTaskPresenter(CarbonTaskContract.TaskView view) {
        attachView(view);
    }

    /**
     * Creates the service for a request from RetrofitClient.getInstance(); it is called once per
     * request.
     */
    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Builds the error handler used by every request here: it logs the failure with the given
     * label and nothing more, so the view gets no callback when a request fails.
     */
    private Consumer<Throwable> logError(final String what) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, what + ": " + throwable);
            }
        };
    }

    public void requestTaskList() {
        api().getCarbonTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarbonTaskInfo>() {
                    @Override
                    public void accept(CarbonTaskInfo info) {
                        // Stored before the view check, so isShareCompleted sees the new list even
                        // after the screen has detached.
                        tasks = info.getItems();
                        if (getView() != null) {
                            getView().showCarbonTasks(tasks);
                        }
                    }
                }, logError("tasks not loaded"));
    }

    public void requestTaskComplete() {
        api().getTaskCompleteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarbonTaskCompleteInfo>() {
                    @Override
                    public void accept(CarbonTaskCompleteInfo info) {
                        // The answer is passed on even when its item is null; the view handles the
                        // no-reward case.
                        if (getView() != null) {
                            getView().showTaskComplete(info);
                        }
                    }
                }, logError("task completion not loaded"));
    }

    /**
     * Tells the server that the reward of the task with this id has been shown.
     */
    public void confirmTaskComplete(int id) {
        api().readCompleteTaskInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        if (getView() != null) {
                            getView().onTaskCompleteConfirmed();
                        }
                    }
                }, logError("task completion not confirmed"));
    }

    /**
     * The bus ordering task opens the custom bus page.
     */
    public void toOrderBus() {
        PageNavigator.openCustomBus();
    }

    /**
     * True when the last loaded list has the share task done.
     */
    public boolean isShareCompleted() {
        // Returns false while the list is null (not loaded yet, or the load failed). The first
        // task with the ShareApp id decides, and any later ones are ignored.
        if (tasks != null) {
            for (CarbonTaskInfo.ItemsBean task : tasks) {
                if (task.getTaskId() == CarbonTaskType.ShareApp) {
                    return task.isCompleted();
                }
            }
        }
        return false;
    }

    /**
     * Reports a done share; then the tasks are read again, so that its reward shows.
     */
    public void reportShareTask() {
        api().carbonCoinUserShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        // The local share flag is set only after the server accepts the report.
                        // The list is then reloaded so that isShareCompleted and the screen
                        // reflect it, and the reward is fetched. The two follow-up requests run
                        // independently, so their answers may arrive in either order.
                        SpUtils.putBoolean(ApiConstants.carbonShareKey, true);
                        requestTaskList();
                        requestTaskComplete();
                    }
                }, logError("share not reported"));
    }
}
