/*
 * Shows a paged feedback list with pull-to-refresh, endless scrolling and links to add feedback,
 * log in and open an item. FeedbackPresenter makes the requests and calls back into the View
 * methods at the bottom. Those methods merge pages into mItems, update the paging counters and
 * switch the MultiStateView between content, empty, login and loading states. mPage, mPageSize and
 * mTotal are shared by every load path. Results from the add, login and detail screens reset or
 * resize them before the list is fetched again from page one.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.FeedbackAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.FeedbackContract;
import com.midanor.publictransport.mvp.presenter.FeedbackPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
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

@Route(path = "/app/feedback")
public class FeedbackActivity extends BaseMvpActivity implements
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedbackContract.View, PtrHandler {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    /**
     * Pull-to-refresh frame inside state view 2, so an empty list can still be refreshed; both
     * frames use this activity as handler.
     */
    private PtrClassicFrameLayout mEmptyPtrFrame;
    /**
     * Login button inside state view 1, which is shown when the presenter reports that login is
     * needed.
     */
    private Button mBtnLogin;

    private FeedbackAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initView; it is changed in place and the adapter
     * notified, never replaced.
     */
    private ArrayList<FeedbackInfo.ItemsBean> mItems = new ArrayList<>();
    /**
     * Next page to request. It is advanced after a non-empty load-more and recomputed after a
     * first-page load.
     */
    private int mPage = 1;
    /**
     * Items per request; reloadAfterResult can raise it, and a refresh or reset sets it back to
     * 10.
     */
    private int mPageSize = 10;
    /**
     * Total reported by the server, compared with mItems.size() to decide whether more pages
     * remain.
     */
    private int mTotal;
    /**
     * Last visible row, recorded when an item is opened and used to size the reload on return.
     */
    private int mLastVisiblePosition;
    private boolean mIsLoadMore;

    private static final int REQUEST_ADD_FEEDBACK = 1;
    private static final int REQUEST_LOGIN = 2;
    private static final int REQUEST_DETAIL =3;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        // The empty frame and login button live in the state view's child views 2 and 1. They are
        // looked up here, before initOnClick attaches listeners to them.
        mEmptyPtrFrame = (PtrClassicFrameLayout) mStateView.getStateView(2).findViewById(R.id.empty_frame);
        mBtnLogin = (Button) mStateView.getStateView(1).findViewById(R.id.btn_login);
        mTvHeaderTitle.setText(getResources().getString(R.string.feedback));
        mRlRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.feedback_add);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedbackAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
        checkAndLoad();
    }

    private void checkAndLoad() {
        // When login is required, only the login state is shown and no request is made.
        if (((FeedbackPresenter) mPresenter).needLogin()) {
            mStateView.setViewState(1);
        } else {
            requestFirstPage();
        }
    }

    private void requestFirstPage() {
        ((FeedbackPresenter) mPresenter).prepareRequest();
        loadFirstPage();
    }

    public void loadFirstPage() {
        // Starts a fresh load and at once clears any pending load-more footer state, so a footer
        // left from an earlier page does not linger.
        mIsLoadMore = false;
        ((FeedbackPresenter) mPresenter).loadFeedbackList(mPage, mPageSize, mIsLoadMore);
        loadMoreComplete();
    }

    private void finishRefresh() {
        // Only frames that are actually refreshing are stopped, since either the list frame or the
        // empty-state frame may have started the pull.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
        if (mEmptyPtrFrame.isRefreshing()) {
            mEmptyPtrFrame.refreshComplete();
        }
    }

    public void loadNextPage() {
        // Requests page mPage with the current mPageSize. mPage moves on only when the response
        // has items.
        mIsLoadMore = true;
        ((FeedbackPresenter) mPresenter).loadFeedbackList(mPage, mPageSize, mIsLoadMore);
    }

    private void loadMoreComplete() {
        mAdapter.loadMoreComplete();
    }

    private void showLoadMoreEnd(boolean visible) {
        if (mAdapter != null) {
            mAdapter.loadMoreEnd(visible);
        }
    }

    private void showLoadMoreFailed() {
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void initOnClick() {
        mPtrFrame.setPtrHandler(this);
        mEmptyPtrFrame.setPtrHandler(this);
        mBtnLogin.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRlRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Stores the value from AppUtils.getBuryingPoint on the add button under the
        // tag_burying_point key.
        mRlRight.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "add"));

    }


    @Override
    public void onClick(View v) {
        // The base handler runs for every click before the id-specific action below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_right:
                PageNavigator.openAddFeedback(this, REQUEST_ADD_FEEDBACK);
                break;
            case R.id.btn_login:
                openLogin();
                break;
        }
    }

    private void openLogin() {
        PageNavigator.openLogin(this,false, REQUEST_LOGIN);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Recording the last visible row before leaving lets reloadAfterResult fetch enough items
        // to cover the same span on return. The item is read from the clicked view's tag, so the
        // adapter must set that tag.
        mLastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        PageNavigator.openFeedbackDetail(this, (FeedbackInfo.ItemsBean) view.getTag(R.string.FeedbackInfo),
                REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from add feedback with result code 12 resets paging and scrolls to the top;
        // any other result keeps the position and reloads. A login result always resets and checks
        // the login requirement again.
        if (requestCode == REQUEST_ADD_FEEDBACK) {
            if (resultCode == 12) {
                resetAndScrollTop();
            } else {
                reloadAfterResult();
            }
        }else if(requestCode == REQUEST_LOGIN){
            resetAndScrollTop();
        }else if(requestCode == REQUEST_DETAIL){
            reloadAfterResult();
        }
    }

    // Reload from the first page, large enough to cover the items seen before leaving
    private void reloadAfterResult() {
        mPage = 1;
        // Rounds up to the next multiple of 10 above the last visible row. Row 23 gives (2 + 1) *
        // 10 = 30, so one request of 30 refills everything seen. mPageSize stays 30 until a
        // refresh or reset sets it back to 10.
        mPageSize = (mLastVisiblePosition / 10 + 1) * 10;
        loadFirstPage();
    }

    private void resetAndScrollTop() {
        mPage = 1;
        mPageSize = 10;
        // The list view can be null because the binding's unbind clears it.
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(0);
        // Goes back through checkAndLoad, so the login requirement is checked again before
        // anything loads.
        checkAndLoad();
    }


    private void scheduleLoadMore() {
        // A one-element array lets the map step record a result that the final subscriber reads;
        // hasMore is true while fewer items are held than mTotal.
        final boolean[] hasMore = new boolean[1];
        Observable.just(mItems.size())
                .map(new Function<Integer, Integer>() {

                    @Override
                    public Integer apply(@NonNull Integer input) throws Exception {
                        hasMore[0] = mItems.size() < mTotal;
                        // Waits 1000 ms before fetching another page, or 500 ms before showing the
                        // end footer. With 20 of 35 items held it waits a second and loads page
                        // mPage; with 35 of 35 it waits half a second and ends.
                        return mItems.size() < mTotal ? 1000 : 500;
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
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (hasMore[0]) {
                            loadNextPage();
                        } else {
                            showLoadMoreEnd(false);
                        }
                    }
                });
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the content is scrolled to its top, per the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging to the first 10 items, then waits one second before loading. The refresh
        // indicator is stopped later through finishRefresh, from onListLoadComplete or
        // onListLoadFailed.
        mPage = 1;
        mPageSize = 10;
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

    @Override
    public void onLoadMoreRequested() {
        scheduleLoadMore();
    }


    @Override
    public void showEmptyOrContent() {
        // State 2, the view holding the empty frame, when nothing is loaded; state 0 otherwise.
        mStateView.setViewState(mItems.isEmpty() ? 2 : 0);
    }

    @Override
    public void onListLoadComplete(boolean loadMore) {
        // The flag given to loadFeedbackList comes back here and selects whether the footer or the
        // pull indicators are completed.
        if (loadMore) {
            loadMoreComplete();
        } else {
            finishRefresh();
        }
    }

    @Override
    public void onListLoadFailed(boolean loadMore) {
        if (loadMore) {
            showLoadMoreFailed();
        } else {
            finishRefresh();
        }
    }

    @Override
    public void showLoading() {
        mStateView.setViewState(3);
    }

    @Override
    public void showFeedbackList(FeedbackInfo data, boolean loadMore) {
        // A null response keeps the old mTotal. A response without items changes nothing on
        // load-more but switches a first-page load to state 2.
        boolean dataNotEmpty = (data != null) && (data.getItems() != null) && (!data.getItems().isEmpty());
        if (loadMore) {
            mTotal = data != null ? data.getTotal() : mTotal;
            if (dataNotEmpty) {
                mItems.addAll(data.getItems());
                mAdapter.notifyDataSetChanged();
                // mPage moves on only for a non-empty page, so an empty load-more asks for the
                // same page next time.
                mPage++;
            }
        } else {
            mTotal = data != null ? data.getTotal() : mTotal;
            if (dataNotEmpty) {
                mStateView.setViewState(0);
                mItems.clear();
                mItems.addAll(data.getItems());
                mAdapter.notifyDataSetChanged();
                // Derives the next page from what arrived. 30 items at page size 30 gives 30 / 30
                // + 1 = 2; 7 items at size 10 gives 0 + 1 = 1.
                mPage = mItems.size() / mPageSize + 1;
            } else {
                mStateView.setViewState(2);
            }
        }
    }
}
