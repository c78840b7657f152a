/*
 * Shows a paged list of information items with pull-to-refresh, for the type passed in through the
 * information_type extra. Pages are loaded through InformationPresenter, and results come back
 * through the InformationContract.View callbacks. initView sets up the header title, list and
 * adapter and requests page 1; initOnClick then wires the two refresh frames, load-more and item
 * clicks. Pulling either frame restarts from page 1. Reaching the list end requests the next page
 * after a delay, but only while fewer items are held than the reported total. showList merges each
 * result into the shared items list, and onRequestFinished or onRequestError stops the matching
 * spinner.
 */
package com.midanor.publictransport.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.InformationAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.HandleMessageInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.InformationContract;
import com.midanor.publictransport.mvp.presenter.InformationPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.DividerItemDecoration;
import com.midanor.publictransport.view.MultiStateView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/information")
public class InformationActivity extends BaseMvpActivity<InformationPresenter>
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, InformationContract.View, PtrHandler {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.stateView)
    MultiStateView mStateView;

    private InformationAdapter adapter;
    /**
     * Backing list shared with InformationAdapter; showList replaces or appends to it, and
     * notifyDataSetChanged makes the adapter show the change.
     */
    private ArrayList<InformationInfo.ItemsBean> items = new ArrayList<>();
    /**
     * Refresh frame inside the empty-state view, so the user can pull to reload even when the list
     * has no items; assigned in initView.
     */
    private PtrClassicFrameLayout emptyPtrFrame;

    /**
     * Page to request next; reset to 1 for a first-page load and advanced by showList after
     * results arrive.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Whether the latest request asked for a further page; passed to the presenter along with the
     * page request.
     */
    private boolean isLoadMore;
    /**
     * Total item count from the latest result in showList; scheduleLoadMore compares items.size()
     * with it to decide whether another page exists.
     */
    private int total;

    @Autowired(name = "information_type")
    String informationType;

    @Override
    protected InformationPresenter initPresenter() {
        return createPresenter();
    }

    protected InformationPresenter createPresenter() {
        return new InformationPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_information;
    }

    @Override
    public void initView() {
        com.midanor.publictransport.manager.PageNavigator.register(this);
        mTvHeaderTitle.setText(AppUtils.getInformationTitle(informationType));
        //获取emptyView的ptrFrame
        emptyPtrFrame = mStateView.getStateView(2).findViewById(R.id.empty_frame);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(AppUtils.getContext(),
                1));
        adapter = new InformationAdapter(items);
        mRecyclerView.setAdapter(adapter);
        loadInitialData();
    }

    private void loadInitialData() {
        mPresenter.loadInformationType(informationType);
        requestFirstPage();
    }


    /**
     * Requests page 1 with isLoadMore false, as both the initial load and pull-to-refresh need.
     */
    public void requestFirstPage() {
        isLoadMore = false;
        pageIndex = 1;
        mPresenter.requestInformationList(pageIndex, pageSize, informationType, isLoadMore);
    }

    /**
     * Either the list's frame or the empty-state frame can start a refresh, because both use this
     * activity as their handler, so both are checked and only a refreshing one is completed.
     */
    private void finishRefresh() {
        if (mPtrFrame.isRefreshing())
            mPtrFrame.refreshComplete();
        if (emptyPtrFrame.isRefreshing())
            emptyPtrFrame.refreshComplete();
    }

    private void finishLoadMore() {
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * The null check covers calls made before initView created the adapter; gone is passed
     * straight to the adapter's loadMoreEnd.
     */
    private void endLoadMore(boolean gone) {
        if (null != adapter) {
            adapter.loadMoreEnd(gone);
        }
    }

    private void failLoadMore(){
        if (null != adapter){
            adapter.loadMoreFail();
        }
    }


    /**
     * Uses pageIndex as it stands, because showList already advanced it after the last appended
     * page.
     */
    public void requestNextPage() {
        isLoadMore = true;
        mPresenter.requestInformationList(pageIndex, pageSize, informationType, isLoadMore);
    }



    @Override
    public void initOnClick() {
        mPtrFrame.setPtrHandler(this);
        emptyPtrFrame.setPtrHandler(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mIvBack.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        scheduleLoadMore();
    }


    /**
     * Waits before acting. If fewer items are held than total, it waits 1000 ms and requests the
     * next page; otherwise it waits 500 ms and tells the adapter that no more data remains. For
     * example, total 25 with 20 items held gives a 1000 ms wait and then requestNextPage; with 25
     * items held it gives a 500 ms wait and then endLoadMore(false).
     */
    private void scheduleLoadMore() {
        // One-element array so the map step can record its decision for the subscriber, since
        // anonymous classes cannot assign a plain local.
        final boolean[] hasMore = new boolean[1];
        Observable.just(items.size())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer size) throws Exception {
                        // Reads items.size() at this moment rather than using the value emitted by
                        // just.
                        hasMore[0] = items.size() < total;
                        return hasMore[0] ? 1000 : 500;
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<? extends Long>>() {
                    @Override
                    public ObservableSource<? extends Long> apply(@NonNull Integer delay) throws Exception {
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(InformationActivity.this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long tick) throws Exception {
                        // Runs on the main thread because of observeOn, so the adapter and
                        // presenter calls happen on the UI thread.
                        if (hasMore[0]) {
                            requestNextPage();
                        } else {
                            endLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions past the end of items.
        if (position < items.size()) {
            InformationInfo.ItemsBean infoBean = items.get(position);
            if (infoBean != null) {
                // The item is marked as read before navigation, whichever page opens.
                mPresenter.markAsRead(infoBean.getId());
                // Items without an H5 address open the local detail page with this list's type;
                // any other item opens its H5 address as a web page.
                if (TextUtils.isEmpty(infoBean.getH5())){
                    com.midanor.publictransport.manager.PageNavigator.openInformationDetail(this.informationType, infoBean);
                }else {
                    com.midanor.publictransport.manager.PageNavigator.openWebPage(infoBean.getH5());
                }
            }
        }
    }


    /**
     * 判断是否可以下拉刷新
     */
    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // requestFirstPage sets pageIndex again; pageSize is put back to 10 before the request.
        pageIndex = 1;
        pageSize = 10;
        requestFirstPage();
    }

    /**
     * 更新状态列表
     */
    @Override
    public void updateStateView() {
        // State 2 is the view that holds the empty-state refresh frame; 0 is the state that
        // showList selects when data arrives.
        mStateView.setViewState(items.isEmpty() ? 2 : 0);
    }


    /**
     * 结束刷新或加载更多
     *
     * @param loadMore 是否为加载更多
     */
    @Override
    public void onRequestFinished(boolean loadMore) {
        if (loadMore) {
            finishLoadMore();
        } else {
            finishRefresh();
        }
    }

    /**
     * 请求失败时结束刷新或标记加载更多失败
     *
     * @param loadMore 是否为加载更多
     */
    @Override
    public void onRequestError(boolean loadMore) {
        if (loadMore) {
            failLoadMore();
        } else {
            finishRefresh();
        }
    }

    /**
     * 显示列表
     */
    @Override
    public void showList(HandleMessageInfo messageInfo) {
        // Throws if getLists returns null.
        boolean hasData = !messageInfo.getLists().isEmpty();
        if (messageInfo.isLoadMore()) {
            // On a load-more result, an empty page changes only total and leaves pageIndex as it
            // was.
            total = messageInfo.getTotal();
            if (hasData) {
                items.addAll(messageInfo.getLists());
                adapter.notifyDataSetChanged();
                ++pageIndex;
            }
        } else {
            // A first-page result with data replaces the whole list; an empty one switches to
            // state 2 and leaves the previous items in place.
            total = messageInfo.getTotal();
            if (hasData) {
                mStateView.setViewState(0);
                items.clear();
                items.addAll(messageInfo.getLists());
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                // Derives the next page from the item count; for example, 10 items with pageSize
                // 10 give pageIndex 2.
                pageIndex = items.size() / pageSize + 1;
            } else {
                mStateView.setViewState(2);
            }
        }
    }
}
