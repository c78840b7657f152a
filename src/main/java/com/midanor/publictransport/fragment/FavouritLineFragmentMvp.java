/*
 * Shows the user's favourite lines in a list and lets them select and delete entries. A
 * FavouritPresenter loads and deletes with type code 1 and answers through the FavouritView
 * methods. Those methods refill the lineItems list that backs the adapter. editMode holds the edit
 * state and is copied into the host MyFavouritActivity's header text, the delete button and the
 * adapter. Selection counts come back through updateSelectedCount. EventBus delivers delete
 * requests and a finish signal while the fragment is registered.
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
 * 功能：我的收藏-- (线路)
 */
public class FavouritLineFragmentMvp extends BaseFragmentMvpNoVp implements FavouritAdapter.OnSelectListener, FavouritContract.FavouritView {

    /**
     * These fields are package-private so FavouritLineFragmentMvp_ViewBinding, in the same
     * package, can assign them.
     */
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.recy_line)
    RecyclerView mRecyLine;
    private String editLabel = "编辑";
    private String cancelLabel = "取消";
    /**
     * Resting text of the delete button, written back on every edit-mode change.
     * updateSelectedCount writes a spaced form with the real count.
     */
    private String deleteTip = "删除已选择的0个收藏线路";
    //是否是编辑模式
    public boolean editMode;

    private FavouritAdapter lineAdapter;
    /**
     * The adapter is built on this same list object, so showFavourites changes the list in place
     * and then only notifies the adapter.
     */
    private ArrayList<FavouritInfo.ItemsBean> lineItems=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run only
        // between the two.
        EventBus.getDefault().register(this); //注册到EventBus
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can return another FavouritPresenter. The
     * casts of presenter elsewhere depend on it being one.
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
        return R.layout.fragment_favourit_line;
    }

    @Override
    public void initView() {
        mRecyLine.setHasFixedSize(true);
        mRecyLine.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        mRecyLine.addItemDecoration(new DividerItemDecoration(AppUtils.getContext(), 1));

        lineAdapter = new FavouritAdapter(lineItems);
        mRecyLine.setAdapter(lineAdapter);
        lineAdapter.setOnSelectListener(this);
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
            case R.id.tv_delete:    //删除
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void initData() {
        // Leaves edit mode, clears the presenter's line cache, then loads type 1. The cache is
        // cleared first so the load that follows starts without the cached lines.
        reloadFavourites();
    }

    /**
     * 重新加载收藏数据， 清除缓存重新刷新数据
     */
    private void reloadFavourites() {
        //退出编辑模式
        exitEditMode();
        // 清除缓存重新刷新数据
        ((FavouritPresenter) presenter).clearLineCache();
        //首次加载收藏
        loadFavourites();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // The header label, the delete button's visibility and the flag are reset only when
        // already in edit mode. The delete text and the adapter's mode are reset every time, so a
        // call with editMode false still pushes false to the adapter. lineAdapter must already
        // exist, and initView creates it.
        if (editMode) {
            ((MyFavouritActivity) activity).mTvHeaderRight.setText(editLabel);
            mTvDelete.setVisibility(View.GONE);
            editMode = !editMode;
        }
        mTvDelete.setText(deleteTip);
        lineAdapter.setEditMode(editMode);
    }

    /**
     * 加载收藏数据
     */
    public void loadFavourites() {
        ((FavouritPresenter) presenter).loadFavourites(1);
    }

    /**
     * 显示删除确认弹出框
     */
    private void showDeleteDialog() {
        // Confirming only runs the adapter's deleteSelected, and cancelling does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, -1, getString(R.string.prompt),
                getString(R.string.is_delete), new ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                lineAdapter.deleteSelected();
            }

            @Override
            public void onCancel(View v) {

            }
        });
        confirmDialog.show();
    }

    /**
     * 切换编辑模式状态
     */
    public void toggleEditMode() {
        // Leaving edit mode puts 编辑 back in the header and hides the delete button. Entering shows
        // 取消 but does not show the button; updateSelectedCount does that once something is
        // selected.
        if (editMode) {
            ((MyFavouritActivity) activity).mTvHeaderRight.setText(editLabel);
            mTvDelete.setVisibility(View.GONE);
        } else {
            ((MyFavouritActivity) activity).mTvHeaderRight.setText(cancelLabel);
        }
        mTvDelete.setText(deleteTip);
        editMode = !editMode;
        lineAdapter.setEditMode(editMode);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent2 event) {
        // Any RefreshEvent2 finishes the whole host activity, not just this fragment.
        activity.finish();
    }

    /**
     * Every registered favourites fragment receives the same FavouritEvent and forwards its id
     * with its own type code, here 1.
     */
    @Subscribe
    public void onEventMainThread(FavouritEvent event) {
        //删除收藏
        ((FavouritPresenter) presenter).deleteFavourite(event.getId(), 1);
    }

    @Override
    public void updateSelectedCount(int size) {
        // Example: size 3 shows the button with 删除已选择的 3 个收藏线路; size 0 hides it and blanks the
        // text.
        mTvDelete.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mTvDelete.setText(size > 0 ? "删除已选择的 " + size + " 个收藏线路" : "");
    }

    @Override
    public void showFavourites(FavouritInfo obj, boolean isClear) {
        boolean hasList = obj != null && obj.getItems() != null && !obj.getItems().isEmpty();

        // The list is emptied first, so a null or empty result leaves no old items behind. The
        // state view gets 0 when there are items and 2 when there are none.
        lineItems.clear();
        if (hasList) {
            lineItems.addAll(obj.getItems());
            mStateView.setViewState(0);
            lineAdapter.notifyDataSetChanged();
        } else {
            mStateView.setViewState(2);
        }
        ((MyFavouritActivity) activity).mTvHeaderRight.setEnabled(!lineItems.isEmpty());
        // With isClear the selection is dropped and edit mode is flipped, which takes the fragment
        // out of edit mode if it was in it.
        if (isClear) {
            lineAdapter.clearSelection();
            toggleEditMode();
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if(isLoading){
            showLoading();
        }else{
            hideLoading();
        }
    }

    @Override
    public void updateViewState() {
        mStateView.setViewState(lineItems.isEmpty() ? 2 : 0);
    }
}
