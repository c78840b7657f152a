/*
 * Screen that lists information entries of the type given in the route, with pull-to-refresh and
 * load-more. initView sets up the list and asks the presenter for page 1. A refresh restarts from
 * page 1, and a load-more goes through delayLoadMore, which waits and then either requests mPage
 * or marks the list finished by comparing mItems.size() with mTotal. showData replaces mItems with
 * the presenter's accumulated copy and recomputes mPage. Tapping an entry may send a read report,
 * then opens either its H5 link or the native detail screen through EventBusManager.
 */
package com.torratix.message.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.InformationInfo;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.message.R;
import com.torratix.message.R2;
import com.torratix.message.adapter.MessageAdapter;
import com.torratix.message.bean.MessageItem;
import com.torratix.message.bean.MessageListData;
import com.torratix.message.utils.MessageUtils;
import com.torratix.message.presenter.InformationPresenter;
import com.torratix.message.presenter.MessageContract;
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

@Route(path = "/message/information")
@SuppressWarnings("unchecked")
public class InformationActivity extends BaseMvpActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, MessageContract.View, PtrHandler {
    /**
     * Injected from the route extras; it is both the query type and the key for the header title.
     */
    @Autowired(name = "information_type")
    String mInformationType;
    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R2.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R2.id.rcv)
    RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so showData must change it in place and then
     * notify the adapter.
     */
    private ArrayList<MessageItem> mItems = new ArrayList<>();
    /**
     * Total count from the latest result; delayLoadMore compares it with the loaded row count to
     * decide if more pages exist.
     */
    private int mTotal;
    /**
     * Page number the next load-more request will ask for.
     */
    private int mPage = 1;
    private int mPageSize = 10;


    @Override
    protected BasePresenter initPresenter() {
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
        EventBusManager.register(this);
        mTvHeaderTitle.setText(MessageUtils.getTitle(mInformationType));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MessageAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
        loadData(false);
    }

    private void loadData(boolean isLoadMore) {
        // A refresh always restarts from page 1 with 10 entries per page.
        if (!isLoadMore) {
            mPage = 1;
            mPageSize = 10;
        }
        ((InformationPresenter) mPresenter).loadInformation(mPage, mPageSize,
                mInformationType, isLoadMore);
    }

    private void finishRefresh() {
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    private void finishLoadMore() {
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreComplete();
        }
    }

    private void endLoadMore() {
        if (null != mAdapter) {
            mAdapter.loadMoreEnd(false);
        }
    }

    private void failLoadMore() {
        if (null != mAdapter) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void initOnClick() {
        mPtrFrame.setPtrHandler(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mIfvBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ifv_back) {
            finish();
        }
    }

    private void delayLoadMore() {
        // One-element array so the decision made in map can be read later in onNext from inside
        // the anonymous classes.
        final boolean[] isLoadMore = new boolean[1];
        Observable.just(mItems.size())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer i) throws Exception {
                        // With mTotal 25 and 20 rows, it waits 1000 ms, then loads the next page.
                        // With 25 rows, it waits 500 ms, then ends. The empty placeholder counts
                        // as a row, so a total of 0 gives 1 < 0 = false and ends.
                        isLoadMore[0] = (mItems.size() < mTotal);
                        return isLoadMore[0] ? 1000 : 500;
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
                .subscribe(new ErrorObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (isLoadMore[0]) {
                            loadData(true);
                        } else {
                            endLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against positions past the list, such as a footer row.
        if (position >= mItems.size()) {
            return;
        }
        MessageItem item = mItems.get(position);
        if (item == null) {
            return;
        }
        InformationInfo.ItemsBean information = item.getInformation();
        if (information == null) {
            return;
        }
        String type = information.getType();
        // The reply to reportRead is ignored, so the entry's status in mItems stays as it is after
        // the tap.
        if (information.getStatus() == 1 && "4".equals(type)) {
            ((InformationPresenter) mPresenter).reportRead(information.getId(), 0);
        }
        // Without an H5 link, the native detail screen gets the type (or "" if it is empty) and
        // the entry.
        if (TextUtils.isEmpty(information.getH5())) {
            EventBusManager.openInformation(TextUtils.isEmpty(type) ? "" : type,information);
        } else {
            EventBusManager.openH5(information.getH5());
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData(false);
    }

    @Override
    public void onRequestFailed(boolean isLoadMore) {
        // Stops whichever indicator started the request. A first-page network failure does not
        // arrive here, so its refresh header is not reset by this path.
        if (isLoadMore) {
            failLoadMore();
        } else {
            finishRefresh();
        }
    }

    @Override
    public void showData(MessageListData result) {
        if (result == null) {
            return;
        }
        mTotal = result.getTotal();
        // A load-more result already contains every page loaded so far, so the list is replaced
        // rather than appended, and the page counter moves forward by one.
        if (result.isLoadMore()) {
            finishLoadMore();
            if (result.getItems() != null) {
                mItems.clear();
                mItems.addAll(result.getItems());
                mAdapter.notifyDataSetChanged();
                mPage++;
            }
        } else {
            finishRefresh();
            mTotal = result.getTotal();
            if (result.getItems() != null) {
                mItems.clear();
                mItems.addAll(result.getItems());
                mAdapter.setNewData(mItems);
                // Derives the next page from the row count, which also covers cached results. For
                // example, 10 rows / 10 = 1, then ++ gives 2, while 7 rows gives 0, then 1.
                mPage = (mItems.size() / mPageSize);
                mPage++;
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        delayLoadMore();
    }

    @Override
    public void finish() {
        // Every exit, including the back icon, returns RESULT_OK with an empty Intent.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
