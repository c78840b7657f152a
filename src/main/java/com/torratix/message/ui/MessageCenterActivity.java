/*
 * Shows a two-tab message list with pull-to-refresh and paged loading. Page requests go through
 * the presenter, and the rows are shown by an adapter that wraps the shared items list. Selecting
 * a tab sets pageIndex, fades the other tab's header, refreshes the dot indicators and asks for
 * page 1 with a type code that depends on the tab. The presenter answers through
 * onMessageListLoaded or onRequestComplete, which settle the refresh and load-more indicators and
 * update items, total and pageNum. Before loading, the second tab checks the presenter's tourist
 * state and may start a login flow, showing a single placeholder row when login fails.
 */
package com.torratix.message.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.InformationInfo;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.PointManager;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.HeaderTabView;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.main.R;
import com.torratix.message.adapter.MessageAdapter;
import com.torratix.message.bean.MessageItem;
import com.torratix.message.bean.MessageListData;
import com.torratix.message.presenter.MessageContract;
import com.torratix.message.presenter.MessagePresenter;
import com.torratix.ui.iconfont.IconFontView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = "/message/messagecenter")
public class MessageCenterActivity extends BaseMvpActivity implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        MessageContract.MessageView,
        PtrHandler {
    /**
     * Injected from the route extra; 0 selects the first tab and any other value the second, and
     * the tab selectors overwrite it with 0 or 1.
     */
    @Autowired(name = "message_center_index")
    int pageIndex;


    @BindView(com.torratix.message.R2.id.htv_left)
    HeaderTabView mHtvLeft;
    @BindView(com.torratix.message.R2.id.htv_right)
    HeaderTabView mHtvRight;
    @BindView(com.torratix.message.R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(com.torratix.message.R2.id.recy)
    RecyclerView mRecy;
    @BindView(com.torratix.message.R2.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;


    private MessageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then followed
     * by a notify or setNewData call.
     */
    ArrayList<MessageItem> items = new ArrayList<>();
    /**
     * Total count from the latest response; onLoadMoreRequested compares items.size() against it
     * to decide whether more pages exist.
     */
    private int total;
    /**
     * Page requested by the next load-more; every non-load-more request resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Kept separate from initPresenter so a subclass can supply its own presenter; callers cast
     * mPresenter to MessagePresenter.
     */
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int initLayout() {
        return com.torratix.message.R.layout.activity_messagecenter;
    }

    @Override
    public void initView() {
        mHtvLeft.setText(com.torratix.message.R.string.activity);
        mHtvRight.setText(com.torratix.message.R.string.notification);
        mRecy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps items itself, so clearing or refilling items changes the rows that are
        // shown.
        adapter = new MessageAdapter(items);
        mRecy.setAdapter(adapter);



        // The first load happens during view setup, using the pageIndex injected from the route.
        loadCurrentTab();
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mHtvLeft.setOnClickListener(this);
        mHtvRight.setOnClickListener(this);
        mPtrFrame.setPtrHandler(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecy);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one, then reloads the
        // current tab.
        setIntent(intent);
        loadCurrentTab();
    }

    private void loadCurrentTab() {
        // Registration happens on every tab load, including each new intent.
        EventBusManager.register((Object) this);
        if (pageIndex == 0) {
            selectActivityTab();
        } else {
            selectNotificationTab();
        }
    }

    private void updateTabState() {
        // The inactive tab is faded to 0.4: on tab 0 the right header fades, otherwise the left
        // one does.
        boolean isActivity = pageIndex == 0;
        LogUtils.debug("MessageCenterActivity", "pageIndex-->" + pageIndex);
        mHtvRight.setFaded(isActivity, 0.4f);
        mHtvLeft.setFaded(!isActivity, 0.4f);
        updatePointViews();
    }


    private void updatePointViews() {
        mHtvLeft.setDtPointViewVisibility(PointManager.getInstance().isActivityPointVisible());
        // The second tab's dot shows if either of the two notification flags is set.
        mHtvRight.setDtPointViewVisibility(PointManager.getInstance().isNotificationPointVisible() || PointManager.getInstance().isOtherNotificationPointVisible());
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == com.torratix.message.R.id.htv_left) {
            AppUtils.onEvent("MessageActivity");

            // Tapping the tab that is already active only records the event and does not reload.
            if (pageIndex != 0) {
                selectActivityTab();
            }
        } else if (id == com.torratix.message.R.id.htv_right) {
            AppUtils.onEvent("MessageNotification");

            if (pageIndex != 1) {
                selectNotificationTab();
            }
        } else if (id == com.torratix.message.R.id.ifv_back) {
            finish();
        }
    }

    /**
     * An offset of 0 puts the first row flush with the top edge after a fresh load.
     */
    private void scrollToTop() {
        ((LinearLayoutManager) mRecy.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    private void selectActivityTab() {
        pageIndex = 0;
        updateTabState();
        loadMessages(false);
    }

    private void selectNotificationTab() {
        pageIndex = 1;
        updateTabState();
        // If isTourist() is true, the login flow starts and its success flag is emitted; otherwise
        // true is emitted directly. Either way, onNext receives whether messages may be shown.
        Observable.just(((MessagePresenter) mPresenter).isTourist())
                .flatMap((Function<Boolean, Observable<Boolean>>) loginState -> loginState ? EventBusManager.startLogin().map((Function<RxPageResult, Boolean>) RxPageResult::isSuccess) : Observable.just(true))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        Boolean loginState = (Boolean) o;
                        // Pull-to-refresh and load-more are disabled while logged out, so the
                        // placeholder row cannot be replaced by a request.
                        mPtrFrame.setEnabled(loginState);
                        adapter.setEnableLoadMore(loginState);
                        // 如果没有登录，清除消息列表展示<登录查看消息状态>
                        if (loginState) {
                            loadMessages(false);
                        } else {
                            items.clear();
                            // A single item built with 1 stands in for the whole list while logged
                            // out.
                            items.add(new MessageItem(1));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onMessageListLoaded(MessageListData data) {
        // A null response is ignored, and the refresh and load-more indicators are left as they
        // are.
        if (data == null) {
            return;
        }
        total = data.getTotal();
        // Load-more branch: completes the footer, replaces the list with the returned items and
        // advances pageNum by one.
        if (data.isLoadMore()) {
            finishLoadMore();
            if (data.getItems() != null) {
                items.clear();
                items.addAll(data.getItems());
                adapter.notifyDataSetChanged();
                pageNum += 1;
            }
        } else {
            // Fresh-load branch: stops the refresh header, scrolls to the top, refreshes the dots,
            // then resets the data.
            hideRefresh();
            scrollToTop();
            updatePointViews();
            if (data.getItems() != null) {
                items.clear();
                items.addAll(data.getItems());
                adapter.setNewData(items);
                // Derives the next page from the count, e.g. 10 items with pageSize 10 gives
                // 10/10+1 = 2, and 7 items gives 7/10+1 = 1.
                pageNum = items.size() / pageSize + 1;
            }
        }


    }


    @Override
    public void onRequestComplete(boolean isLoadMore) {
        // A load-more request marks the footer as failed so it can be retried; otherwise only the
        // refresh header is stopped.
        if (isLoadMore) {
            failLoadMore();
        } else {
            hideRefresh();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (view.getId() == com.torratix.message.R.id.tv_toLogin) {
            AppUtils.onEvent("MessageLogin");
            // Only a successful login passes the filter; a cancelled login leaves the placeholder
            // in place.
            EventBusManager.startLogin().map((Function<RxPageResult, Boolean>) RxPageResult::isSuccess)
                    .filter(aBoolean -> aBoolean)
                    .subscribe(new ErrorObserver() {
                        @Override
                        public void onNext(Object o) {
                            Boolean loginState = (Boolean) o;
                            mPtrFrame.setEnabled(loginState);
                            // Qualified because the adapter parameter shadows the field of the
                            // same name.
                            MessageCenterActivity.this.adapter.setEnableLoadMore(loginState);
                            loadMessages(false);
                        }
                    });
        }

    }

    /**
     * A fresh load always restarts at page 1 with size 10, while load-more keeps the current
     * pageNum.
     */
    private void loadMessages(boolean isLoadMore) {
        if (!isLoadMore) {
            pageNum = 1;
            pageSize = 10;
        }
        // Tab 0 sends type code "3" and the other tab sends "5", along with the load-more flag
        // that the presenter echoes back.
        boolean isActivity = pageIndex == 0;
        ((MessagePresenter)mPresenter).getMessageList(pageNum, pageSize, isActivity ? "3" : "5", isLoadMore);
    }

    private void hideRefresh() {
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    private void finishLoadMore() {
        // Completing the footer only when it is in the loading state avoids changing a footer that
        // is idle.
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    private void endLoadMore() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    private void failLoadMore() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh starts only when the list content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadMessages(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // A one-element array lets the lambdas record hasMore and the observer read it later.
        final boolean[] hasMore = new boolean[1];
        Observable.just(items.size())
                .map(integer -> {
                    hasMore[0] = (items.size() < total);
                    // Waits 1000 ms before loading the next page, or 500 ms before showing the end
                    // footer when items.size() has reached total. The chain is bound to the
                    // activity lifecycle so the timer stops with it.
                    return hasMore[0] ? 1000 : 500;
                })
                .flatMap((Function<Integer, Observable<Long>>) integer -> Observable.timer(integer, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        if (hasMore[0]) {
                            loadMessages(true);
                        } else {
                            endLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against positions past the list, such as footer rows.
        if (position >= items.size()) {
            return;
        }
        MessageItem messageItem = items.get(position);
        if (messageItem == null) {
            return;
        }
        InformationInfo.ItemsBean item = messageItem.getInfo();
        if (item == null) {
            return;
        }
        // Expired items only show a toast and open nothing.
        if (item.isEnd()) {
            AppUtils.showToast(getString(com.torratix.message.R.string.activities_have_expired));
            return;
        }
        String msgType = item.getType();
        // Type "4" opens a page for a result and reloads the first page only on success.
        if ("4".equals(msgType)) {

            EventBusManager.startForResult(item.getType())
                    .map((Function<RxPageResult, Boolean>) RxPageResult::isSuccess)
                    .filter(b -> b)
                    .subscribe(new ErrorObserver() {
                        @Override
                        public void onNext(Object o) {
                            loadMessages(false);
                        }
                    });
        } else {

            // A non-empty web link takes priority; otherwise the information page opens with the
            // type, or "" when the type is empty.
            if (!TextUtils.isEmpty(item.getH5())){

                EventBusManager.openWeb(item.getH5());

            }else {
                EventBusManager.openInformation(TextUtils.isEmpty(item.getType()) ? "" : item.getType(),item);

            }
        }
    }


}
