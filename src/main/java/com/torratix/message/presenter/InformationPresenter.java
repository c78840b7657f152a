/*
 * Loads one type of information entry page by page and hands each result to the view on the main
 * thread as MessageListData. loadInformation subscribes to queryItems, which, for a first page,
 * concatenates the locally cached page with the network request, so the view can receive two
 * results in turn: cached first, then fresh. A load-more goes to the network only. Every result is
 * folded into the shared items list before a copy is emitted. requestRemote writes first-page
 * responses back to the cache through saveInfo. reportRead sends a read report and ignores the
 * reply.
 */
package com.torratix.message.presenter;

import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.bean.InformationInfo;
import com.torratix.dtcommon.manager.InformationManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.net.retrofit.cache.LocalDataCache;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.message.bean.MessageItem;
import com.torratix.message.bean.MessageListData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for a paged information list. Items build up across pages in one list, and a copy of it
 * goes to the view, so a load-more result always holds every page loaded so far.
 */
public class InformationPresenter extends MessageContract.Presenter {

    /**
     * Receives showData and onRequestFailed calls; the callbacks test the base class's getView()
     * for null but then call this stored field.
     */
    private MessageContract.View view;
    private ArrayList<MessageItem> items = new ArrayList<>();

    public InformationPresenter(MessageContract.View view) {
        this.view = view;
    }

    @Override
    public void loadInformation(final int page, final int pageSize, final String type, final boolean isLoadMore) {
        // subscribeOn(io) makes queryItems assemble and run off the main thread, while observeOn
        // hands results back to the main thread for the view; the lifecycle compose ties the
        // subscription to the view.
        Observable.just(type)
                .flatMap(new Function<String, ObservableSource<MessageListData>>() {
                    @Override
                    public ObservableSource<MessageListData> apply(@NonNull String title) throws Exception {
                        return queryItems(type, page, pageSize,isLoadMore);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<MessageListData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MessageListData result) {
                        // On a first-page load this can run twice, once for the cached page and
                        // once for the network page.
                        if (getView() != null) {
                            view.showData(result);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            // For first pages, network errors never reach here, because
                            // requestRemote turns them into never(); errors from the cache or the
                            // mapping step still do.
                            view.onRequestFailed(isLoadMore);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Observable<MessageListData> queryItems(final String type, final int page, final int pageSize, final boolean isLoadMore) {
        return Observable.just(isLoadMore)
                .flatMap(new Function<Boolean, ObservableSource<InformationInfo>>() {
                    @Override
                    public ObservableSource<InformationInfo> apply(@NonNull Boolean loadMore) throws Exception {
                        // concat subscribes to the request only after the cache observable
                        // completes, so the cached page always reaches the view before the fresh
                        // one.
                        if (loadMore) {
                            return requestRemote(type, page, pageSize, loadMore);
                        }
                        return Observable.concat(loadCache(type),
                                requestRemote(type, page, pageSize, loadMore));
                    }
                })
                .map(new Function<InformationInfo, MessageListData>() {
                    @Override
                    public MessageListData apply(@NonNull InformationInfo result) throws Exception {
                        // Each first-page emission clears the list, so the network page replaces
                        // the cached one instead of adding to it. For example, 10 cached entries
                        // followed by 10 fresh ones leaves 10 entries, not 20.
                        if(!isLoadMore){
                            items.clear();
                        }
                        List<InformationInfo.ItemsBean> informationList = result.getItems();
                        // item type 3: information entry, 6: empty placeholder
                        if (informationList != null) {
                            for (InformationInfo.ItemsBean informationInfo : informationList) {
                                items.add(new MessageItem(3,informationInfo));
                            }
                        }
                        // Only reachable when nothing has been loaded at all, so the view always
                        // gets at least one row.
                        if (items.isEmpty()) {
                            items.add(new MessageItem(6));
                        }
                        MessageListData messageList = new MessageListData();
                        messageList.setTotal(result != null ? result.getTotal() : 0);
                        messageList.setLoadMore(isLoadMore);
                        // A copy is sent so that later pages, which change items on the io thread,
                        // do not alter a list the view already holds.
                        messageList.setItems(new ArrayList<>(items));
                        return messageList;
                    }
                });
    }

    private Observable<InformationInfo> loadCache(String type) {
        return LocalDataCache.getInstance().getInformationByType(type)
                .subscribeOn(Schedulers.io());
    }


    /**
     * A failed first-page request emits nothing and never terminates, because never() replaces the
     * error, and a cached page stays on screen. A failed load-more request passes its error on.
     */
    private Observable<InformationInfo> requestRemote(final String type, int page, int pageSize, final boolean isLoadMore) {
        return RetrofitClient.getInstance().create(ApiService.class)
                .queryInformation(type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<InformationInfo>() {
                    @Override
                    public void accept(@NonNull InformationInfo result) throws Exception {
                       saveInfo(isLoadMore, type, result);
                    }

                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InformationInfo>>() {
                    @Override
                    public ObservableSource<? extends InformationInfo> apply(@NonNull Throwable throwable) throws Exception {
                        if (isLoadMore) {
                            return Observable.<InformationInfo>error(throwable);
                        }
                        return Observable.never();
                    }
                });
    }

    /**
     * Only first pages are cached, and only while a view is attached. Any exception here flows
     * into the onErrorResumeNext above it, so it is handled like a failed request.
     */
    private void saveInfo(boolean isLoadMore, String type, InformationInfo result) throws Exception {
        if (getView() != null && !isLoadMore) {
            LocalDataCache.getInstance().saveInformation(result, type);
            List<InformationInfo.ItemsBean> infoListNow = result.getItems();
            if (infoListNow != null && !infoListNow.isEmpty()) {
                InformationInfo.ItemsBean help = infoListNow.get(0);
                // Only type "4" forwards its newest (first) entry to InformationManager; other
                // types are only cached.
                switch (type) {
                    case "4":
                        InformationManager.getInstance().postInformation(help);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 上报阅读
    @Override
    public void reportRead(long id, int type) {
        // Fire-and-forget: onNext ignores the reply, and failures fall to CallbackObserver's own
        // onError, which is not overridden here.
        RetrofitClient.getInstance().create(ApiService.class)
                .reportRead(id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<CommonResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CommonResult result) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
