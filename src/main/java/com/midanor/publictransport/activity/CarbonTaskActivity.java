/*
 * Lists carbon-coin tasks, sends the user to where an unfinished task can be done, and reports
 * finished tasks with a short tip. On every resume the presenter is asked for the task list and
 * for a completion result. showCarbonTasks replaces taskList, while showTaskComplete shows a tip,
 * confirms the item and, through onTaskCompleteConfirmed, fetches both again. Tapping the share
 * task requests storage permission, and only a grant opens the share board, whose outcome flows
 * back to the presenter through shareListener. EventBus registration in initView and removal in
 * onDestroy let a ShareDismissEvent close the share popup.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.CarbonTaskAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CarbonTaskCompleteInfo;
import com.midanor.publictransport.bean.CarbonTaskInfo;
import com.midanor.publictransport.event.ShareDismissEvent;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.carbon.CarbonTaskContract;
import com.midanor.publictransport.mvp.carbon.CarbonTaskPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.CarbonTipView;
import com.midanor.publictransport.view.CustomShareBoard;
import com.midanor.publictransport.view.SpaceItemDecoration;
import com.midanor.socialshare.ShareChannelProvider;
import com.midanor.socialshare.ShareEnum;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/carbontask")
public class CarbonTaskActivity extends BaseMvpActivity implements BaseQuickAdapter.OnItemClickListener, CarbonTaskContract.TaskView {

    private static final int REQUEST_CODE_WRITE_EXTERNAL = 125;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy_task)
    RecyclerView mRecyTask;

    private CarbonTaskAdapter taskAdapter;
    /**
     * The adapter's backing list; showCarbonTasks swaps its contents in place, so the adapter
     * keeps reading the same instance.
     */
    private ArrayList<CarbonTaskInfo.ItemsBean> taskList = new ArrayList<>();
    /**
     * Kept so a ShareDismissEvent can close the popup; it stays null until sharing is first
     * opened.
     */
    private PopupWindow sharePopup;

    @Override
    protected BasePresenter initPresenter() {
        // Every later use casts mPresenter to CarbonTaskPresenter, so any override of
        // createPresenter must keep returning that type.
        return createPresenter();
    }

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
        mRecyTask.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPx(2.0F)));
        taskAdapter = new CarbonTaskAdapter(taskList);
        mRecyTask.setAdapter(taskAdapter);
        // The header is inflated against the RecyclerView's parent for its layout params, is not
        // attached, and is then handed to the adapter as a header row.
        View headerView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_carbon_task_header, (ViewGroup) mRecyTask.getParent(), false);
        taskAdapter.addHeaderView(headerView);
        // This registration pairs with unregister in onDestroy; registering the same object twice
        // would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        // taskAdapter is created in initView, so this line relies on initView having run first.
        taskAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog left open, such as one shown by shareListener.onStart while
        // the user was in another app, before fresh data is requested.
        dismissDialog();
        ((CarbonTaskPresenter)mPresenter).requestTaskList();
        ((CarbonTaskPresenter)mPresenter).requestTaskComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showCarbonTasks(ArrayList<CarbonTaskInfo.ItemsBean> taskList) {
        // A null result leaves the current list and display unchanged.
        if (taskList != null) {
            this.taskList.clear();
            this.taskList.addAll(taskList);
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTaskComplete(CarbonTaskCompleteInfo result) {
        // Nothing is shown or confirmed unless the response carries an item.
        if (result != null) {
            CarbonTaskCompleteInfo.ItemBean item = result.getItem();
            if (item != null) {
                CarbonTipView carbonTipView = new CarbonTipView(AppUtils.getContext());
                carbonTipView.setBg(R.drawable.carbon_task_complete_tip_bg);
                // The count is shown with a plus sign, so a count of 20 becomes +20碳币; a missing
                // description is shown as empty text.
                carbonTipView.setCarbonCount("+" + item.getCarbonCoinCount() + "碳币");
                carbonTipView.setCarbonDes(!TextUtils.isEmpty(item.getDesc()) ? item.getDesc() : "");
                carbonTipView.showToast();
                ((CarbonTaskPresenter)mPresenter).confirmTaskComplete(item.getId());
            }
        }
    }

    /**
     * Runs after a completion is confirmed and requests both the list and the completion result
     * again, so a finished task shows its new state and any further result comes back through
     * showTaskComplete.
     */
    @Override
    public void onTaskCompleteConfirmed() {
        ((CarbonTaskPresenter)mPresenter).requestTaskList();
        ((CarbonTaskPresenter)mPresenter).requestTaskComplete();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions past the end of taskList, so a tap that maps outside the loaded tasks
        // does nothing.
        if (position < taskList.size()) {
            CarbonTaskInfo.ItemsBean item = taskList.get(position);
            if (item != null) {
                // Completed tasks do nothing on tap. Ids 1 to 3 all open the personal center, 4
                // starts sharing through the permission request, 5 hands off to the presenter, and
                // any other id is ignored. For example, tapping an open task with id 4 logs Share
                // and asks for storage access.
                if (!item.isCompleted()) {
                    switch (item.getTaskId()) {
                        case 1:
                            logTaskEvent("Personal");
                            PageNavigator.openPersonalCenter();
                            break;
                        case 2:
                            logTaskEvent("Password");
                            PageNavigator.openPersonalCenter();
                            break;
                        case 3:
                            logTaskEvent("UsuallyPlace");
                            PageNavigator.openPersonalCenter();
                            break;
                        case 4:
                            logTaskEvent("Share");
                            requestStoragePermission();
                            break;
                        case 5:
                            logTaskEvent("OrderBus");
                            ((CarbonTaskPresenter)mPresenter).toOrderBus();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends the given event name under the CarbonTask category.
     */
    private void logTaskEvent(String event) {
        AppUtils.trackEvent(event, "CarbonTask");
    }

    // sharing needs storage access; the result arrives in getLocationYes / getLocationNo
    private void requestStoragePermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_WRITE_EXTERNAL)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    /**
     * The board's last flag is true only while the presenter reports the share task as unfinished
     * and the stored carbon_share flag is still false; if either one is set, the flag is false.
     */
    private void showSharePopup() {
        ArrayList<ShareEnum> shareEnums = new ShareChannelProvider(this).getShareChannels(false, false);
        final CustomShareBoard board = new CustomShareBoard(AppUtils.getContext());
        boolean carbonShared = SpUtils.getBoolean("carbon_share", false);
        board.setShareData(this, shareEnums, shareListener, !((CarbonTaskPresenter)mPresenter).isShareCompleted() && !carbonShared);
        // The -1 sizes mean MATCH_PARENT for width and height, so the board covers the screen;
        // true makes the popup focusable.
        sharePopup = new PopupWindow(board, -1, -1, true);
        // Draws a semi-transparent black backdrop behind the board.
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        sharePopup.setBackgroundDrawable(dw);
        // mTvHeaderTitle only supplies a window token; the popup sits at the bottom of the screen.
        sharePopup.showAtLocation(mTvHeaderTitle, Gravity.BOTTOM, 0, 0);
        board.slideIn();
    }

    /**
     * Shows a loading dialog while sharing runs. Only a successful result reports the share task
     * to the presenter; errors and cancels just close the dialog.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissDialog();
            ((CarbonTaskPresenter)mPresenter).reportShareTask();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.printStackTrace();
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissDialog();
        }
    };

    @Subscribe
    public void onEventMainThread(ShareDismissEvent event) {
        // The isShowing check makes an event that arrives when the popup was never opened, or is
        // already closed, do nothing.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the result to AndPermission, which calls the @PermissionYes or @PermissionNo
        // method whose code matches requestCode.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(REQUEST_CODE_WRITE_EXTERNAL)
    private void getLocationYes(List<String> permissions) {
        showSharePopup();
    }

    @PermissionNo(REQUEST_CODE_WRITE_EXTERNAL)
    private void getLocationNo(List<String> permissions) {
        // The dialog cannot be dismissed with back or outside taps. The positive button opens this
        // app's system settings page, built from the package name, and the negative button only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_sd_permission_share))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtils.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can finish a share started from this screen and report to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
