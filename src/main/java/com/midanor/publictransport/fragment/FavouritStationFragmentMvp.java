/*
 * Shows the user's favourite stations and lets them pick entries to delete. Loading and deleting
 * go through a FavouritPresenter with type code 2, which reports back through the FavouritView
 * methods that refill stationItems. editMode controls the host MyFavouritActivity's header label,
 * the delete button and the adapter's selection mode. The adapter reports selection changes to
 * updateSelectedCount. EventBus events arrive between onCreate and onDestroy, carrying delete ids
 * and a signal to close the activity.
 */
package com.midanor.publictransport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.FavouritAdapter;
import com.midanor.publictransport.activity.MyFavouritActivity;
import com.midanor.publictransport.base.BaseFragmentMvpNoVp;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.event.FavouritEvent;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.listener.ConfirmListener;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.FavouritContract;
import com.midanor.publictransport.mvp.presenter.FavouritPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.ConfirmDialog;
import com.midanor.publictransport.view.DividerItemDecoration;
import com.midanor.publictransport.view.MultiStateView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：我的收藏-- (车站)
 */
public class FavouritStationFragmentMvp extends BaseFragmentMvpNoVp implements FavouritAdapter.OnSelectListener, FavouritContract.FavouritView {

    /**
     * Left package-private so FavouritStationFragmentMvp_ViewBinding can fill these fields in.
     */
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.recy_station)
    RecyclerView mRecyStation;
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    private String editLabel = "编辑";
    private String cancelLabel = "取消";
    /**
     * Default delete button text, restored whenever edit mode changes. Counts from
     * updateSelectedCount use a spaced wording instead.
     */
    private String deleteTip = "删除已选择的0个收藏车站";
    private FavouritAdapter stationAdapter;
    /**
     * The adapter keeps a reference to this exact list, so showFavourites refills it in place and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<FavouritInfo.ItemsBean> stationItems = new ArrayList<>();
    public boolean editMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this fragment only while it is
        // between those two calls.
        EventBus.getDefault().register(this); //注册到EventBus
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A separate hook so a subclass can provide its own FavouritPresenter. The casts of presenter
     * in this class expect that type.
     */
    protected FavouritPresenter newPresenter() {
        return new FavouritPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favourit_station;
    }

    @Override
    public void initView() {
        mRecyStation.setHasFixedSize(true);
        mRecyStation.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        mRecyStation.addItemDecoration(new DividerItemDecoration(AppUtils.getContext(), 1));

        stationAdapter = new FavouritAdapter(stationItems);
        stationAdapter.setOnSelectListener(this);
        mRecyStation.setAdapter(stationAdapter);
    }

    @Override
    public void initOnClick() {
        mTvDelete.setOnClickListener(this);

        mTvDelete.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "delete"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void initData() {
        // Exits edit mode, drops the presenter's station cache, then asks for type 2. Clearing
        // before loading means the fresh load does not start from the cached stations.
        reloadFavourites();
    }

    /**
     * 重新加载收藏数据， 清除缓存重新刷新数据
     */
    private void reloadFavourites() {
        //退出编辑模式
        exitEditMode();
        // 清除缓存重新刷新数据
        ((FavouritPresenter) presenter).clearStationCache();
        //首次加载收藏
        loadFavourites();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Label, visibility and flag change only if edit mode is on. The delete text and the
        // adapter's mode are set on every call, so the adapter is told false even when nothing
        // else changes. stationAdapter has to exist, which initView takes care of.
        if (editMode) {
            ((MyFavouritActivity) activity).mTvHeaderRight.setText(editLabel);
            mTvDelete.setVisibility(View.GONE);
            editMode = !editMode;
        }
        mTvDelete.setText(deleteTip);
        stationAdapter.setEditMode(editMode);
    }

    /**
     * 显示删除确认弹出框
     */
    private void showDeleteDialog() {
        // Only a confirm triggers stationAdapter.deleteSelected; cancelling leaves the selection
        // untouched.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, -1, getString(R.string.prompt),
                getString(R.string.is_delete), new ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                stationAdapter.deleteSelected();
            }

            @Override
            public void onCancel(View v) {

            }
        });
        confirmDialog.show();
    }

    /**
     * 加载收藏数据
     */
    public void loadFavourites() {
        ((FavouritPresenter) presenter).loadFavourites(2);
    }

    /**
     * 切换编辑模式状态
     */
    public void toggleEditMode() {
        // Turning edit mode off restores 编辑 and hides the delete button. Turning it on shows 取消
        // and leaves the button as it was until a selection is reported.
        if (editMode) {
            ((MyFavouritActivity) activity).mTvHeaderRight.setText(editLabel);
            mTvDelete.setVisibility(View.GONE);
        } else {
            ((MyFavouritActivity) activity).mTvHeaderRight.setText(cancelLabel);
        }
        mTvDelete.setText(deleteTip);
        editMode = !editMode;
        stationAdapter.setEditMode(editMode);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent2 event) {
        // Any RefreshEvent2 closes the host activity as a whole.
        activity.finish();
    }

    /**
     * Each registered favourites fragment sees the same FavouritEvent. This one sends the id on
     * with type code 2.
     */
    @Subscribe
    public void onEventMainThread(FavouritEvent event) {
        //删除收藏
        ((FavouritPresenter) presenter).deleteFavourite(event.getId(), 2);
    }

    @Override
    public void updateSelectedCount(int size) {
        // Example: size 2 shows 删除已选择的 2 个收藏车站; size 0 hides the button and empties its text.
        mTvDelete.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mTvDelete.setText(size > 0 ? "删除已选择的 " + size + " 个收藏车站" : "");
    }

    @Override
    public void showFavourites(FavouritInfo obj, boolean isClear) {
        boolean hasList = obj != null && obj.getItems() != null && !obj.getItems().isEmpty();

        // Clearing first means a null or empty answer leaves stationItems empty. The state view is
        // set to 0 with items and 2 without.
        stationItems.clear();
        if (hasList) {
            stationItems.addAll(obj.getItems());
            mStateView.setViewState(0);
            stationAdapter.notifyDataSetChanged();
        } else {
            mStateView.setViewState(2);
        }
        ((MyFavouritActivity) activity).mTvHeaderRight.setEnabled(!stationItems.isEmpty());
        // When isClear is set, selection is dropped and edit mode flips, so a fragment that was in
        // edit mode leaves it.
        if (isClear) {
            stationAdapter.clearSelection();
            toggleEditMode();
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if(isLoading){
            showLoading();
        }else {
            hideLoading();
        }
    }

    @Override
    public void updateViewState() {
        mStateView.setViewState(stationItems.isEmpty() ? 2 : 0);
    }
}
