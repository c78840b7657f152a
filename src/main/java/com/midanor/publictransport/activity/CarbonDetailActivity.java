/*
 * Shows a paged list of carbon records with pull-to-refresh and load-more. The first page is
 * requested from initView and again after a pull; onItemsLoaded either replaces the shared item
 * list or appends to it, and keeps the next page number and the server's total. Load-more compares
 * the item count with that total to decide whether to fetch the next page or end paging. Presenter
 * callbacks carry an isLoadMore flag and end either the refresh animation or the adapter's
 * load-more state to match.
 */
package com.midanor.publictransport.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.CarbonDetailAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CarbonDetailInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.CarbonDetailContract;
import com.midanor.publictransport.mvp.presenter.CarbonDetailPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.MultiStateView;
import com.midanor.publictransport.view.SpaceItemDecoration;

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

/**
 * Registered under this ARouter path so other screens can open it by path.
 */
@Route(path = "/app/carbondetail")
public class CarbonDetailActivity extends BaseMvpActivity implements BaseQuickAdapter.RequestLoadMoreListener, CarbonDetailContract.DetailView,
        PtrHandler {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.recy_detail)
    RecyclerView mRecyDetail;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * The pull frame inside the empty state view; it is looked up by hand in initView, not bound,
     * so a pull still works when the list is empty.
     */
    private PtrClassicFrameLayout mEmptyPtrFrame;
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    private boolean mIsLoadMore;
    /**
     * Total item count reported by the server; stays 0 until a response carries one, which makes
     * load-more treat the list as complete.
     */
    private int mTotal;
    private CarbonDetailAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CarbonDetailInfo.ItemsBean> mItems = new ArrayList<>();
    /**
     * Number of the next page to request, starting at 1.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected CarbonDetailPresenter createPresenter() {
        return new CarbonDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_detail;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.carbon_detail);
        // State index 2 is the empty view; the frame must be found here before initOnClick
        // registers a handler on it.
        mEmptyPtrFrame = (PtrClassicFrameLayout) mStateView.getStateView(2).findViewById(R.id.empty_frame);
        mRecyDetail.setLayoutManager(new LinearLayoutManager(this));
        mRecyDetail.setHasFixedSize(true);
        mRecyDetail.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPx(1.0F)));
        mAdapter = new CarbonDetailAdapter(mItems);
        mRecyDetail.setAdapter(mAdapter);
        // Runs after the adapter is attached, so the first response has a list to fill.
        loadFirstPage();
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mPtrFrame.setPtrHandler(this);
        mEmptyPtrFrame.setPtrHandler(this);
        mAdapter.setOnLoadMoreListener(this, mRecyDetail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemsLoaded(CarbonDetailInfo info, boolean isLoadMore) {
        boolean hasInfo = info != null;
        // Items count only when the list is non-null and non-empty; a null info keeps the previous
        // total.
        boolean hasItems = hasInfo && (info.getItems() != null) && !info.getItems().isEmpty();

        if (isLoadMore) {
            mTotal = hasInfo ? info.getTotal() : mTotal;
            // The page number advances only when items arrive, so an empty load-more page is
            // requested again next time.
            if (hasItems) {
                mItems.addAll(info.getItems());
                mAdapter.notifyDataSetChanged();
                mPageIndex++;
            }
        } else {
            mTotal = hasInfo ? info.getTotal() : mTotal;
            if (hasItems) {
                mStateView.setViewState(0);
                mItems.clear();
                mItems.addAll(info.getItems());
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();
                // Recomputed from the item count: 10 items give page 2, while 7 items give 7 / 10
                // + 1 = 1.
                mPageIndex = (mItems.size() / mPageSize) + 1;
            } else {
                // An empty first page switches to the empty view but leaves mItems as it was.
                mStateView.setViewState(2);
            }
        }
    }

    @Override
    public void onRequestError(boolean isLoadMore) {
        // A failed load-more marks the adapter's footer as failed; a failed first page just ends
        // any running pull animation.
        if (isLoadMore) {
            loadMoreFailed();
        } else {
            stopRefreshing();
        }
    }

    @Override
    public void showEmptyState() {
        // Shows the empty view only when no items are held, so earlier data stays visible.
        mStateView.setViewState(mItems.isEmpty() ? 2 : 0);
    }

    @Override
    public void onLoadMoreFinished(boolean isLoadMore) {
        if (isLoadMore) {
            loadMoreComplete();
        } else {
            stopRefreshing();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoreWithDelay();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging so the reload starts at page 1 with the default size.
        mPageIndex = 1;
        mPageSize = 10;
        // Waits one second, then requests the first page on the main thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        loadFirstPage();
                    }
                });
    }

    public void loadFirstPage() {
        // Both loaders send the current mPageIndex; only the flag differs, and the view callbacks
        // branch on an isLoadMore argument.
        mIsLoadMore = false;
        ((CarbonDetailPresenter) mPresenter).loadCarbonDetail(mPageIndex, mPageSize, mIsLoadMore);
    }

    public void loadNextPage() {
        mIsLoadMore = true;
        ((CarbonDetailPresenter) mPresenter).loadCarbonDetail(mPageIndex, mPageSize, mIsLoadMore);
    }

    private void loadMoreComplete() {
        mAdapter.loadMoreComplete();
    }

    /**
     * Passes the flag straight to the adapter's loadMoreEnd; null-checked because it may be called
     * before initView has made the adapter.
     */
    private void setLoadMoreEnd(boolean show) {
        if (mAdapter != null) {
            mAdapter.loadMoreEnd(show);
        }
    }

    private void loadMoreFailed() {
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    private void stopRefreshing() {
        // Both frames are checked because either one may have started the refresh, depending on
        // whether the list or the empty view was showing.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }

        if (mEmptyPtrFrame.isRefreshing()) {
            mEmptyPtrFrame.refreshComplete();
        }
    }

    private void loadMoreWithDelay() {
        // Waits 1000 ms when more items remain, otherwise 500 ms before ending load-more
        final boolean[] hasMore = new boolean[1];
        // The emitted count is not used; map reads mItems and mTotal again. The one-element array
        // lets the anonymous map function write a flag that the consumer later reads, since
        // captured locals must be effectively final.
        Observable.just(mItems.size())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer integer) throws Exception {
                        // With 20 items and a total of 35 this is true, so the consumer loads the
                        // next page; with 35 of 35 it is false and paging ends.
                        hasMore[0] = mItems.size() < mTotal;
                        return (mItems.size() < mTotal) ? 1000 : 500;
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull Integer delay) throws Exception {
                        return Observable.timer(delay.intValue(), TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (hasMore[0]) {
                            loadNextPage();
                        } else {
                            setLoadMoreEnd(false);
                        }
                    }
                });
    }
}
