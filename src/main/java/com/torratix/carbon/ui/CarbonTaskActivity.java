/*
 * Shows the carbon task list and handles taps on tasks that are not yet done. Every onResume asks
 * the presenter to reload the list and the completion info, and refreshTasks asks for the same two
 * loads. The presenter answers through showTaskList, which refills the shared taskList in place,
 * and showCompleteTip, which shows a reward tip and then confirms that item by its id. A tap is
 * routed by task id to another screen, to the share flow, or to the presenter. The share flow
 * completes the share task only when permission is granted and the share dialog emits true.
 */
package com.torratix.carbon.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.carbon.R;
import com.torratix.carbon.adapter.CarbonTaskAdapter;
import com.torratix.carbon.presenter.CarbonTaskContract;
import com.torratix.carbon.presenter.CarbonTaskPresenter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CarbonTaskCompleteInfo;
import com.torratix.dtcommon.bean.CarbonTaskInfo;
import com.torratix.dtcommon.impl.H5ShareDataImpl;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPage;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.CarbonTipView;
import com.torratix.dtcommon.ui.view.SpaceItemDecoration;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.ui.iconfont.IconFontView;
import com.midanor.socialshare.ShareBuilder;
import com.google.gson.Gson;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;

/**
 * 任务列表
 */
@Route(path = "/carbon/carbontask")
public class CarbonTaskActivity extends BaseMvpActivity implements CarbonTaskContract.TaskView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy_task)
    RecyclerView mRecyTask;

    private CarbonTaskAdapter taskAdapter;
    /**
     * The adapter is built on this same list, so it must be refilled in place rather than
     * replaced.
     */
    private ArrayList<CarbonTaskInfo.ItemsBean> taskList = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Whatever this returns becomes mPresenter, and every other method casts mPresenter to
     * CarbonTaskPresenter, so an override must still return that type.
     */
    protected CarbonTaskPresenter createPresenter() {
        return new CarbonTaskPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_task;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.carbon_task);

        mRecyTask.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        mRecyTask.setHasFixedSize(true);
        mRecyTask.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dp2px(2.0F)));
        taskAdapter = new CarbonTaskAdapter(taskList);
        mRecyTask.setAdapter(taskAdapter);

        // The RecyclerView's parent is passed only for layout params; attachToRoot is false
        // because the adapter adds the view itself as a header.
        View taskHeader = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_carbon_task_header, (ViewGroup) mRecyTask.getParent(), false);
        taskAdapter.addHeaderView(taskHeader);
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        taskAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ifv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that returning from a task screen shows the updated
        // completion state.
        super.onResume();
        dismissDialog();
        ((CarbonTaskPresenter) mPresenter).loadTaskList();
        ((CarbonTaskPresenter) mPresenter).loadCompleteInfo();
    }

    @Override
    public void showTaskList(ArrayList<CarbonTaskInfo.ItemsBean> taskList) {
        // A null result keeps the current rows, while an empty list clears them.
        if (taskList == null) {
            return;
        }
        // clear and addAll keep the list reference that the adapter holds.
        this.taskList.clear();
        this.taskList.addAll(taskList);
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCompleteTip(CarbonTaskCompleteInfo completeInfo) {
        if (completeInfo == null) {
            return;
        }
        CarbonTaskCompleteInfo.ItemBean itemBean = completeInfo.getItem();
        // If either the info or its item is missing, no tip is shown and nothing is confirmed.
        if (itemBean == null) {
            return;
        }
        CarbonTipView tipView = new CarbonTipView(AppUtils.getContext());
        tipView.setBg(R.drawable.carbon_task_complete_tip_bg);
        // A coin count of 5 gives "+5" followed by the coin unit text.
        tipView.setCarbonCount(("+" + itemBean.getCarbonCoinCount() + "碳币"));
        // A null or empty description shows as an empty string.
        tipView.setCarbonDes((TextUtils.isEmpty(itemBean.getDesc()) ? "" : itemBean.getDesc()));
        // The tip is shown first, and then the item's id is sent to confirmTaskComplete.
        tipView.show();
        ((CarbonTaskPresenter) mPresenter).confirmTaskComplete(itemBean.getId());
    }

    @Override
    public void refreshTasks() {
        ((CarbonTaskPresenter) mPresenter).loadTaskList();
        ((CarbonTaskPresenter) mPresenter).loadCompleteInfo();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position equal to or greater than the list size is ignored; negative positions are not
        // checked.
        if (position >= taskList.size()) {
            return;
        }

        CarbonTaskInfo.ItemsBean itemsBean = taskList.get(position);
        if (itemsBean == null) {
            return;
        }

        // Taps on completed tasks do nothing.
        if (itemsBean.isCompleted()) {
            return;
        }

        // Each branch logs an event before acting. Ids 1 and 3 both open the personal info screen,
        // and an unknown id does nothing.
        switch (itemsBean.getTaskId()) {
            case 1:
                // 修改个人信息
                AppUtils.onEvent("CarbonTaskPersonal");
                EventBusManager.startPersonalInfo();
                break;
            case 2:
                // 设置密码
                AppUtils.onEvent("CarbonTaskSetPassword");
                EventBusManager.startSetPassword();
                break;
            case 3:
                // 设置常用地点
                AppUtils.onEvent("CarbonTaskUsuallyPlace");
                EventBusManager.startPersonalInfo();
                break;
            case 4:
                AppUtils.onEvent("CarbonTaskShare");
                // 分享
                requestShare();
                break;
            case 5:
                AppUtils.onEvent("CarbonTaskOrderBus");
                ((CarbonTaskPresenter) mPresenter).handleOrderBusTask();
                break;
            default:
                break;
        }

    }

    private void requestShare() {
        // The permission result's data is parsed from JSON into a PermissionStatus. Only
        // HAVE_PERMISSION goes on to the share dialog, and only a true value from the dialog
        // reaches onNext, which completes the share task.
        RxPage.checkPermission()
                .map(new Function<RxPageResult, PermissionStatus>() {
                    @Override
                    public PermissionStatus apply(@NonNull RxPageResult rxPageResult) throws Exception {
                        return new Gson().fromJson(rxPageResult.getData(), PermissionStatus.class);
                    }
                })
                .filter(new Predicate<PermissionStatus>() {
                    @Override
                    public boolean test(@NonNull PermissionStatus permissionStatus) throws Exception {
                        return permissionStatus == PermissionStatus.HAVE_PERMISSION;
                    }
                })
                .flatMap(new Function<PermissionStatus, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull PermissionStatus permissionStatus) throws Exception {
                        // If the "carbon_share" key is absent it counts as false, so the reward is
                        // shown unless the flag is set or the user is a tourist.
                        boolean hasShared = SpUtils.getBoolean("carbon_share", false);
                        return new ShareBuilder().setShowReward(!((CarbonTaskPresenter) mPresenter).isTourist() && !hasShared)
                                .setShowCopyLink(false)
                                .setShowRefresh(false)
                                .setShareData(new H5ShareDataImpl())
                                .show(AppUtils.getContext());
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        // False results stop here, so completeShareTask runs only for true.
                        return aBoolean;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object value) {
                        // By this point the value can only be Boolean true, so its content is not
                        // checked again.
                        onShareAllowed((Boolean) value);
                    }

                    private void onShareAllowed(Boolean aBoolean) {
                        ((CarbonTaskPresenter) mPresenter).completeShareTask();
                    }
                });
    }
}
