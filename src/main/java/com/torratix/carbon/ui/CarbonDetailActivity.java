/*
 * Shows a paged carbon-coin history list with pull-to-refresh and load-more. A refresh resets
 * pageIndex to 1 and, after a one-second delay, asks the presenter for the first page. A load-more
 * compares the loaded row count with the server total and either asks for the next page or marks
 * the end. The presenter answers through showDetail, showLoadFailed, showEmptyState and
 * finishLoading; the isMore flag tells each one whether the answer is for a refresh or an append.
 * The items list is shared with the adapter, so each change to it is followed by a notify call.
 */
package com.torratix.carbon.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.carbon.R;
import com.torratix.carbon.R2;
import com.torratix.carbon.a.CarbonDetailAdapter;
import com.torratix.carbon.b.CarbonDetailContract;
import com.torratix.carbon.b.CarbonDetailPresenter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CarbonDetailInfo;
import com.torratix.dtcommon.ui.view.MultiStateView;
import com.torratix.dtcommon.ui.view.SpacingItemDecoration;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.ui.iconfont.IconFontView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 碳币：碳币明细
 */
@Route(path = "/carbon/carbondetail")
public class CarbonDetailActivity extends BaseMvpActivity implements BaseQuickAdapter.RequestLoadMoreListener, CarbonDetailContract.View, PtrHandler {

    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;

    @BindView(R2.id.tv_headerTitle)
    TextView mTvHeaderTitle;


    @BindView(R2.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R2.id.stateView)
    MultiStateView mStateView;

    @BindView(R2.id.recy_detail)
    RecyclerView mRecyDetail;

    /**
     * This refresh frame lives inside the empty-data view (state 2). It is looked up by hand in
     * initView, not bound by annotation.
     */
    private PtrClassicFrameLayout emptyPtrFrame;

    private CarbonDetailAdapter adapter;

    /**
     * The adapter is built over this same list, so rows are changed only by editing the list and
     * then notifying the adapter.
     */
    private ArrayList<CarbonDetailInfo.ItemsBean> items = new ArrayList<>();
    /**
     * The 1-based page number sent with the next request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The server's total row count; requestLoadMore compares the list size against it.
     */
    private int total;

    @Override
    protected BasePresenter initPresenter() {
        return createDetailPresenter();
    }

    protected CarbonDetailPresenter createDetailPresenter() {
        return new CarbonDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_detail;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.carbon_detail);
        //状态 2 为空数据视图，其中也带下拉刷新
        emptyPtrFrame = (PtrClassicFrameLayout) mStateView.getViewForState(2).findViewById(R.id.empty_frame);

        mRecyDetail.setLayoutManager(new LinearLayoutManager(this));
        mRecyDetail.setHasFixedSize(true);
        mRecyDetail.addItemDecoration(new SpacingItemDecoration(0, AppUtils.dpToPx(1.0F)));

        adapter = new CarbonDetailAdapter(items);
        mRecyDetail.setAdapter(adapter);

        loadData();//首次进入时加载数据
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mPtrFrame.setPtrHandler(this);
        // Both frames share one handler, so pull-to-refresh works whether the content view or the
        // empty view is on screen.
        emptyPtrFrame.setPtrHandler(this);
        adapter.setOnLoadMoreListener(this, mRecyDetail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ifv_back) {
            finish();
        }
    }

    @Override
    public void showDetail(CarbonDetailInfo data, boolean isMore) {
        boolean isNotEmptyData = data != null;
        boolean isNoNull = (isNotEmptyData && data.getItems() != null);
        boolean isCanLoad = isNoNull && !data.getItems().isEmpty();

        if (isMore) {
            total = isNotEmptyData ? data.getTotal() : total;
            if (isCanLoad) {
                items.addAll(data.getItems());
                adapter.notifyDataSetChanged();
                // The page counter moves forward only when a page actually returned rows, so an
                // empty page is asked for again on the next load-more.
                pageIndex += 1;
            }
        } else {
            total = isNotEmptyData ? data.getTotal() : total;
            if (isCanLoad) {
                //0：内容，2：空数据
                mStateView.setViewState(0);
                items.clear();
                items.addAll(data.getItems());
                adapter.notifyDataSetChanged();
                // Clears any leftover load-more spinner once a refresh has replaced the rows.
                adapter.loadMoreComplete();
                // The next page is worked out from the row count. For example, 10 rows with
                // pageSize 10 gives 10/10+1 = 2, and 7 rows gives 0+1 = 1.
                pageIndex = items.size() / pageSize + 1;
            } else {
                // An empty refresh shows the empty view and leaves the list as it was.
                mStateView.setViewState(2);
            }
        }
    }

    @Override
    public void showLoadFailed(boolean isMore) {
        // A failed load-more shows the adapter's retry state; a failed refresh only stops the
        // spinners.
        if (isMore) {
            showLoadMoreFailed();
        } else {
            stopRefresh();
        }

    }

    @Override
    public void showEmptyState() {
        // Chooses between the content view and the empty view from the rows already loaded, not
        // from the latest response.
        mStateView.setViewState(items.isEmpty() ? 2 : 0);
    }

    @Override
    public void finishLoading(boolean isMore) {
        if (isMore) {
            finishLoadMore();
        } else {
            stopRefresh();
        }
    }


    /**
     * 请求更多数据
     */
    @Override
    public void onLoadMoreRequested() {
        requestLoadMore();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // pageSize is put back to 10 along with the page, so a refresh always starts over from the
        // first ten rows.
        pageIndex = 1;
        pageSize = 10;
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(final Object o) {
                        // The timer tick is not used; it only marks that the delay has passed.
                        reloadData((Long) o);
                    }

                    public void reloadData(Long tick) {
                        loadData();
                    }
                });
    }


    public void loadData() {
        ((CarbonDetailPresenter) mPresenter).loadDetail(pageIndex, pageSize, false);
    }


    public void loadMoreData() {
        ((CarbonDetailPresenter) mPresenter).loadDetail(pageIndex, pageSize, true);
    }


    /**
     * Ends the load-more spinner after a successful append.
     */
    private void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    private void showLoadMoreEnd() {
        // Tells the adapter that no more pages exist, so scrolling to the end no longer triggers
        // load-more.
        if (adapter != null) adapter.loadMoreEnd(false);
    }

    private void showLoadMoreFailed() {
        if (adapter != null) adapter.loadMoreFail();
    }

    private void stopRefresh() {
        // Each frame is completed only if it is refreshing, because either the content frame or
        // the empty frame can have started the refresh.
        if (mPtrFrame.isRefreshing()) mPtrFrame.refreshComplete();
        if (emptyPtrFrame.isRefreshing()) emptyPtrFrame.refreshComplete();
    }

    private void requestLoadMore() {
        // A one-element array lets the map step hand its result to the observer, which is an
        // anonymous class and can only capture final locals.
        final boolean hasMore[] = new boolean[1];
        Observable.just(items.size())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer size) throws Exception {
                        // For example, with 20 rows and a total of 25 this gives true and a 1000
                        // ms wait before the next page is fetched. With 25 of 25 it gives false
                        // and a 500 ms wait before the end state is shown.
                        hasMore[0] = items.size() < total;
                        return items.size() < total ? 1000 : 500;
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull Integer delay) throws Exception {
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(final Object o) {
                        loadMoreOrFinish((Long) o);
                    }

                    public void loadMoreOrFinish(Long tick) {
                        if (hasMore[0]) {
                            loadMoreData();
                        } else {
                            showLoadMoreEnd();
                        }
                    }
                });

    }

}
