/*
 * Builds the combined list shown by the transfer screen's view and keeps the ad data behind one of
 * its rows. Common positions come from the network or from LocalDataCache, and local history
 * records come from LocalDataCache. Each is turned into TransferHistoryMultipleItem rows by a
 * synchronized builder that rewrites commonItems or historyItems and then rebuilds resultItems as
 * commonItems followed by historyItems, so each refresh keeps the other half from its last build.
 * Each list loader subscribes on the io scheduler, builds rows before observeOn switches to the
 * main thread, and hands the same resultItems list to view.showTransferItems. An ad loaded through
 * IflyAdManager is stored in adverData, which later common-row builds, click and exposure reports
 * and detachView all read.
 */
package com.torratix.transfer.presenter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.torratix.adver.core.AdManager;
import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.AddHistoryInfo;
import com.torratix.dtcommon.bean.CommonPositionInfo;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.LocationInfo;
import com.torratix.dtcommon.bean.TransFragmentItem;
import com.torratix.dtcommon.bean.TransferHistoryMultipleItem;
import com.torratix.dtcommon.net.retrofit.ApiException;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.net.retrofit.cache.CommonPositionApi;
import com.torratix.dtcommon.net.retrofit.cache.LocalDataCache;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.transfer.R;
import com.example.ifly.core.IflyAdManager;
import com.example.ifly.data.IflyAdItemInfo;
import com.example.ifly.service.IflyException;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TransferFragmentPresenter extends TransferContract.Presenter {

    /**
     * View that results and the loading state are pushed to; every subscription is also bound to
     * it through RxLifecycleUtils.
     */
    private TransferContract.View view;
    /**
     * Rows from the last history build: the valid type-3 records plus, when any exist, a trailing
     * clear row; only buildHistoryItems rewrites it.
     */
    private ArrayList<TransferHistoryMultipleItem> historyItems = new ArrayList<>();
    /**
     * Rows from the last common-position build; only buildCommonItems rewrites it, and these rows
     * always sit before the history rows in resultItems.
     */
    private ArrayList<TransferHistoryMultipleItem> commonItems = new ArrayList<>();
    /**
     * Concatenation of commonItems then historyItems; both builders clear and refill this one
     * instance and every list loader emits it, so the view receives the same list object on every
     * refresh.
     */
    private ArrayList<TransferHistoryMultipleItem> resultItems = new ArrayList<>();
    /**
     * Ad payload from the latest successful ad load. It stays null until loadIflyAd maps a result,
     * and while it is null no ad row is built and the click, exposure and release calls do
     * nothing.
     */
    private AdManager.AdverData adverData;

    /**
     * Keeps the view for the presenter's whole life; the callbacks below still check getView()
     * before touching it.
     */
    public TransferFragmentPresenter(TransferContract.View view) {
        this.view = view;
    }

    /**
     * Reads stored history from LocalDataCache, rebuilds the history half of the list and shows
     * the combined rows, with no loading indicator; errors get only CallbackObserver's default
     * handling.
     */
    @Override
    public void loadHistory() {
        LocalDataCache.getInstance()
                .getHistory()
                .subscribeOn(Schedulers.io())
                .map(new Function<HistoryInfo, ArrayList<TransferHistoryMultipleItem>>() {
                    @Override
                    public ArrayList<TransferHistoryMultipleItem> apply(@NonNull HistoryInfo historyInfo) throws Exception {
                        // Because commonItems is left as it was, rows from the last
                        // common-position load stay ahead of the fresh history rows.
                        buildHistoryItems(historyInfo);
                        return resultItems;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        showItems(transferHistoryMultipleItems);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only the default CallbackObserver handling runs, so the list on screen
                        // is left unchanged.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        // A result that arrives once getView() is null is dropped rather than
                        // shown.
                        if (getView() != null) {
                            view.showTransferItems(transferHistoryMultipleItems);
                        }
                    }
                });
    }

    /**
     * Removes one record from the local cache, then re-reads the whole history and redraws it. The
     * removal call is made before the reload chain is subscribed, so the rebuilt list is read
     * after the removal request.
     */
    @Override
    public void removeHistoryItem(final HistoryInfo.ItemsBean itemsBean) {

        LocalDataCache.getInstance().removeHistory(itemsBean);

        //加载history的地方，及时刷新一下
        LocalDataCache.getInstance().getHistory().subscribeOn(Schedulers.io()).map(new Function<HistoryInfo, ArrayList<TransferHistoryMultipleItem>>() {
            @Override
            public ArrayList<TransferHistoryMultipleItem> apply(@NonNull HistoryInfo historyInfo) throws Exception {
                buildHistoryItems(historyInfo);
                return resultItems;
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleUtils.bindToLifecycle(view)).subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The loading indicator turns on at subscription and turns off in showItems or
                // onError, whichever ends the call.
                if (getView() != null) {
                    view.showLoading(true);
                }
            }

            @Override
            public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                // Passes the rebuilt combined list, common rows first, to the view.
                showItems(transferHistoryMultipleItems);
            }

            private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                if (getView() != null) {
                    view.showLoading(false);
                    view.showTransferItems(transferHistoryMultipleItems);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    view.showLoading(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 清空历史记录操作
     */
    @Override
    public void deleteHistoryItem(int type) {
        // Clears stored history for the given type through LocalDataCache, then reloads and
        // redraws it the same way as removeHistoryItem, with the same loading indicator handling.
        LocalDataCache.getInstance().clearHistory(type);

        LocalDataCache.getInstance().getHistory().subscribeOn(Schedulers.io()).map(new Function<HistoryInfo, ArrayList<TransferHistoryMultipleItem>>() {
            @Override
            public ArrayList<TransferHistoryMultipleItem> apply(@NonNull HistoryInfo historyInfo) throws Exception {
                buildHistoryItems(historyInfo);
                return resultItems;
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleUtils.bindToLifecycle(view)).subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if (getView() != null) {
                    view.showLoading(true);
                }
            }

            @Override
            public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                // Shows the list as rebuilt after the clear; if nothing is left of type 3, only
                // the common rows remain.
                showItems(transferHistoryMultipleItems);
            }

            private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                if (getView() != null) {
                    view.showLoading(false);
                    view.showTransferItems(transferHistoryMultipleItems);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    view.showLoading(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Rebuilds historyItems from a HistoryInfo and then resultItems. It is synchronized together
     * with buildCommonItems, so the two builders never interleave their writes to the shared
     * lists. A null info or a null or empty item list gives no history rows and no clear row.
     */
    private synchronized void buildHistoryItems(@NonNull HistoryInfo s) {
        historyItems.clear();
        if (s != null && s.getItems() != null && !s.getItems().isEmpty()) {
            for (int i = 0; i < s.getItems().size(); ++i) {
                HistoryInfo.ItemsBean itemsBean = s.getItems().get(i);
                // Only records of type 3 whose content holds the "|&|" separator are kept; other
                // types, null records and content without the separator are skipped without
                // notice.
                if (itemsBean != null && itemsBean.getType() == 3
                        && itemsBean.getContent() != null
                        && itemsBean.getContent().contains("|&|")) {
                    String[] contents = itemsBean.getContent().split("\\|&\\|");
                    // Both sides of the separator must be non-empty. "A|&|B" splits to [A, B] and
                    // is kept, while "|&|B" gives an empty first part and is dropped. The row
                    // stores the full unsplit content, not the parts.
                    if (contents.length > 1 && !TextUtils.isEmpty(contents[0]) && !TextUtils.isEmpty(contents[1])) {
                        TransFragmentItem item = new TransFragmentItem();
                        item.setId(itemsBean.getId());
                        item.setContent(itemsBean.getContent());
                        item.setDepartureLatitude(itemsBean.getDepartureLatitude());
                        item.setDepartureLongitude(itemsBean.getDepartureLongitude());
                        item.setDestinationLatitude(itemsBean.getDestinationLatitude());
                        item.setDestinationLongitude(itemsBean.getDestinationLongitude());
                        TransferHistoryMultipleItem multipleItem = new TransferHistoryMultipleItem(3, item);
                        historyItems.add(multipleItem);
                    }
                }
            }
        }

        // Every row but the first gets a divider; for three records the flags are false, true,
        // true.
        for (int i = 0; i < historyItems.size(); i++) {
            historyItems.get(i).getTransfragmentItem().setShowDivider(i != 0);
        }

        TransferHistoryMultipleItem multipleItem;
        // The clear row (view type 2, text from R.string.history_clear) is added only when at
        // least one record survived, so an empty history shows no clear action.
        if (!historyItems.isEmpty()) {
            multipleItem = new TransferHistoryMultipleItem(2, AppUtils.getString(R.string.history_clear));
            historyItems.add(multipleItem);
        }

        // Common rows always come first; historyItems is whatever this call has just built.
        resultItems.clear();
        resultItems.addAll(commonItems);
        resultItems.addAll(historyItems);
    }

    /**
     * Fetches common positions from the server, saves them to LocalDataCache, rebuilds the common
     * half of the list and shows it. The saved copy is what refreshCommonPositions later reads.
     */
    @Override
    public void loadCommonPositions() {
        RetrofitClient.getInstance()
                .create(CommonPositionApi.class)
                .getCommonPositions()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<CommonPositionInfo>() {
                    @Override
                    public void accept(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        // The cache is written only while a view is attached; a response that
                        // arrives after detach is still mapped but not saved.
                        if (getView() != null) {
                            LocalDataCache.getInstance().saveCommonPosition(commonPositionInfo);
                        }
                    }
                })
                .map(new Function<CommonPositionInfo, ArrayList<TransferHistoryMultipleItem>>() {
                    @Override
                    public ArrayList<TransferHistoryMultipleItem> apply(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        // Runs after the save step, so if saving throws the stream ends in onError
                        // and the list is not rebuilt.
                        buildCommonItems(commonPositionInfo);
                        return resultItems;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        // The history rows from the last history build follow the fresh common
                        // rows in this list.
                        showItems(transferHistoryMultipleItems);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        if (getView() != null) {
                            view.showTransferItems(transferHistoryMultipleItems);
                        }
                    }
                });
    }

    /**
     * Rebuilds commonItems in a fixed order: the home row (type 6), the company row (type 7), one
     * type-5 row per type-3 entry in server order, the type-4 nav row, and an ad row (type 8) when
     * ad content exists. The home and company rows are added even when no entry fills them.
     */
    private synchronized void buildCommonItems(@NonNull CommonPositionInfo commonPositionInfo) {
        //整合常用
        List<CommonPositionInfo.ItemsBean> items = commonPositionInfo.getItems() != null ? commonPositionInfo.getItems() : new ArrayList<>();
        // A null item list is treated as empty, which still produces the home, company and nav
        // rows.
        commonItems.clear();
        TransFragmentItem homeItem = new TransFragmentItem();
        // The home row is set with no divider and with its empty view shown; the company and
        // custom rows get the opposite settings.
        homeItem.setShowDivider(false);
        homeItem.setShowEmptyView(true);
        TransFragmentItem companyItem = new TransFragmentItem();
        companyItem.setShowDivider(true);
        companyItem.setShowEmptyView(false);
        commonItems.add(new TransferHistoryMultipleItem(6, homeItem));
        commonItems.add(new TransferHistoryMultipleItem(7, companyItem));
        // Home and company rows are added before this loop and filled in place, so their position
        // is fixed wherever their entries appear. If several entries share type 1 or type 2, the
        // last one wins; types other than 1, 2 and 3 are ignored.
        for (CommonPositionInfo.ItemsBean itemsBean : items) {
            if (itemsBean.getType() == 3) {
                TransFragmentItem item = new TransFragmentItem();
                item.setShowDivider(true);
                item.setShowEmptyView(false);
                item.setContent(itemsBean.getName());
                item.setId(itemsBean.getId());
                // Common rows carry only destination coordinates; their departure fields stay
                // unset.
                item.setDestinationLatitude(itemsBean.getLat());
                item.setDestinationLongitude(itemsBean.getLng());
                TransferHistoryMultipleItem multipleItem = new TransferHistoryMultipleItem(5, item);
                commonItems.add(multipleItem);
            } else if (itemsBean.getType() == 1) {
                homeItem.setContent(itemsBean.getName());
                homeItem.setId(itemsBean.getId());
                homeItem.setDestinationLatitude(itemsBean.getLat());
                homeItem.setDestinationLongitude(itemsBean.getLng());
            } else if (itemsBean.getType() == 2) {
                companyItem.setContent(itemsBean.getName());
                companyItem.setId(itemsBean.getId());
                companyItem.setDestinationLatitude(itemsBean.getLat());
                companyItem.setDestinationLongitude(itemsBean.getLng());
            }
        }

        // The nav row carries no data of its own and always follows the custom rows.
        TransFragmentItem commonNavItem = new TransFragmentItem();

        commonItems.add(new TransferHistoryMultipleItem(4, commonNavItem));

        //building content for ad item
        TransFragmentItem adItem = buildAdItem();
        // buildAdItem returns an item with no content while adverData is null, so the ad row
        // appears only after an ad has loaded, and every later common build keeps showing the
        // stored ad.
        if (!TextUtils.isEmpty(adItem.getContent())) {
            commonItems.add(new TransferHistoryMultipleItem(8, adItem));
        }

        // The history rows from the last history build are kept and follow the new common rows.
        resultItems.clear();
        resultItems.addAll(commonItems);
        resultItems.addAll(historyItems);
    }

    /**
     * Redraws the common rows from the copy last saved in LocalDataCache, with no network call.
     * Any ad loaded since the last build is included, because buildCommonItems reads adverData.
     */
    @Override
    public void refreshCommonPositions() {
        LocalDataCache.getInstance()
                .getCommonPosition()
                .subscribeOn(Schedulers.io())
                .map(new Function<CommonPositionInfo, ArrayList<TransferHistoryMultipleItem>>() {
                    @Override
                    public ArrayList<TransferHistoryMultipleItem> apply(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        buildCommonItems(commonPositionInfo);
                        return resultItems;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        showItems(transferHistoryMultipleItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        if (getView() != null) {
                            view.showTransferItems(transferHistoryMultipleItems);
                        }
                    }
                });
    }

    /**
     * Sends the new position as type, name, lat and lng string parameters. On success it reloads
     * the whole common list from the server instead of inserting the entry locally, then saves and
     * shows it as loadCommonPositions does.
     */
    @Override
    public void addCommonPosition(CommonPositionInfo.ItemsBean itemsBean) {
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        // Numeric fields go through String.valueOf, while name is put as it is.
        paramsMap.put("type", String.valueOf(itemsBean.getType()));
        paramsMap.put("name", itemsBean.getName());
        paramsMap.put("lat", String.valueOf(itemsBean.getLat()));
        paramsMap.put("lng", String.valueOf(itemsBean.getLng()));
        RetrofitClient.getInstance()
                .create(CommonPositionApi.class)
                .addCommonPosition(paramsMap)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CommonResult, ObservableSource<CommonPositionInfo>>() {
                    @Override
                    public ObservableSource<CommonPositionInfo> apply(@NonNull CommonResult commonResult) throws Exception {
                        return toCommonPositions(commonResult);
                    }

                    private ObservableSource<CommonPositionInfo> toCommonPositions(@NonNull CommonResult commonResult) throws Exception {
                        // A result of 0 chains a fresh fetch of the full list. Any other code ends
                        // the stream with an ApiException carrying that code and message, so
                        // nothing is saved or redrawn.
                        if (commonResult.getResult() == 0) {
                            return RetrofitClient.getInstance().create(CommonPositionApi.class).getCommonPositions();
                        } else {
                            return Observable.error(new ApiException(commonResult.getResult(), commonResult.getMessage()));
                        }
                    }
                })
                .doOnNext(new Consumer<CommonPositionInfo>() {
                    @Override
                    public void accept(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        if (getView() != null) {
                            LocalDataCache.getInstance().saveCommonPosition(commonPositionInfo);
                        }
                    }
                })
                .map(new Function<CommonPositionInfo, ArrayList<TransferHistoryMultipleItem>>() {
                    @Override
                    public ArrayList<TransferHistoryMultipleItem> apply(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        buildCommonItems(commonPositionInfo);
                        return resultItems;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        showItems(transferHistoryMultipleItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        if (getView() != null) {
                            view.showTransferItems(transferHistoryMultipleItems);
                        }
                    }
                });
    }

    /**
     * Asks the server to delete common positions by type, then follows the same result check,
     * reload, cache save and redraw as addCommonPosition, with a loading indicator around the
     * whole call.
     */
    @Override
    public void deleteCommonPosition(int type) {
        RetrofitClient.getInstance()
                .create(CommonPositionApi.class)
                .deleteCommonPosition(type)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CommonResult, ObservableSource<CommonPositionInfo>>() {
                    @Override
                    public ObservableSource<CommonPositionInfo> apply(@NonNull CommonResult commonResult) throws Exception {
                        return toCommonPositions(commonResult);
                    }

                    private ObservableSource<CommonPositionInfo> toCommonPositions(@NonNull CommonResult commonResult) throws Exception {
                        if (commonResult.getResult() == 0) {
                            return RetrofitClient.getInstance().create(CommonPositionApi.class).getCommonPositions();
                        } else {
                            return Observable.error(new ApiException(commonResult.getResult(), commonResult.getMessage()));
                        }
                    }
                })
                .doOnNext(new Consumer<CommonPositionInfo>() {
                    @Override
                    public void accept(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        if (getView() != null) {
                            // Saving the refreshed list here keeps the cached copy in line with
                            // the server after the deletion, as long as a view is attached.
                            LocalDataCache.getInstance().saveCommonPosition(commonPositionInfo);
                        }
                    }
                })
                .map(new Function<CommonPositionInfo, ArrayList<TransferHistoryMultipleItem>>() {
                    @Override
                    public ArrayList<TransferHistoryMultipleItem> apply(@NonNull CommonPositionInfo commonPositionInfo) throws Exception {
                        buildCommonItems(commonPositionInfo);
                        return resultItems;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver<ArrayList<TransferHistoryMultipleItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The indicator is cleared in showItems on success or in onError, which
                        // also covers a non-zero result code.
                        if (getView() != null) {
                            view.showLoading(true);
                        }
                    }

                    @Override
                    public void onNext(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        showItems(transferHistoryMultipleItems);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            view.showLoading(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showItems(@NonNull ArrayList<TransferHistoryMultipleItem> transferHistoryMultipleItems) {
                        if (getView() != null) {
                            view.showLoading(false);
                            view.showTransferItems(transferHistoryMultipleItems);
                        }
                    }
                });
    }

    /**
     * Reads the cached location and reports success or failure to the view, hiding the loading
     * indicator either way.
     */
    @Override
    public void loadLocation() {
        LocalDataCache.getInstance()
                .getLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new Observer<LocationInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (getView() != null) {
                            view.showLoading(true);
                        }
                    }

                    @Override
                    public void onNext(@NonNull LocationInfo o) {
                        showLocation(o);
                    }

                    private void showLocation(@NonNull LocationInfo o) {
                        if (getView() != null) {
                            view.showLoading(false);
                            // A null location is reported as a failure rather than passed on.
                            if (o != null) {
                                view.onLocationSuccess(o);
                            } else {
                                view.onLocationFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // This subscriber is a plain Observer, so there is no default handling;
                        // any error counts as a location failure.
                        if (getView() != null) {
                            view.showLoading(false);
                            view.onLocationFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves the record locally first, so it appears on the next history load even when the upload
     * is skipped or fails.
     */
    @Override
    public void addHistoryRecord(HistoryInfo.ItemsBean itemsBean) {
        LocalDataCache.getInstance().addHistory(itemsBean);
        //如果游客，先不去同步到服务器
        if (isTourist()) {
            return;
        }
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("type", String.valueOf(itemsBean.getType()));
        paramsMap.put("content", String.valueOf(itemsBean.getContent()));
        paramsMap.put("departureLatitude", String.valueOf(itemsBean.getDepartureLatitude()));
        paramsMap.put("departureLongitude", String.valueOf(itemsBean.getDepartureLongitude()));
        paramsMap.put("destinationLatitude", String.valueOf(itemsBean.getDestinationLatitude()));
        paramsMap.put("destinationLongitude", String.valueOf(itemsBean.getDestinationLongitude()));
        // Bound to the DESTROY event instead of bindToLifecycle as elsewhere. The server reply is
        // not used and the list is not refreshed here.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .addHistory(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindUntilEvent(view, FragmentEvent.DESTROY))
                .subscribe(new CallbackObserver<AddHistoryInfo>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull AddHistoryInfo addHistoryInfo) {
                        onAdded(addHistoryInfo);
                    }

                    public void onAdded(@NonNull AddHistoryInfo addHistoryInfo) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载讯飞广告数据
     */
    @Override
    public void loadIflyAd(Activity activity) {
        // Loads one ad for the given activity. parseAdItem stores its data in adverData as a side
        // effect, and the built ad row goes straight to view.showAdItem; it joins resultItems only
        // on the next common-position build.
        IflyAdManager.getInstance().loadAd(activity)
                .subscribeOn(Schedulers.io())
                .map(new Function<IflyAdItemInfo, TransFragmentItem>() {
                    @Override
                    public TransFragmentItem apply(@NonNull IflyAdItemInfo iflyAdItemInfo) throws Exception {
                        return parseAdItem(iflyAdItemInfo);
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // ErrorObserver hands over an Object, so this cast relies on the map step
                        // above producing a TransFragmentItem.
                        showIflyAd((TransFragmentItem) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //加载广告失败
                        if (e instanceof IflyException && ((IflyException) e).getCode() == 0) {
                            // Only an IflyException with code 0 is reported as a load failure;
                            // every other error is ignored.
                            view.onAdLoadFailed();
                        }
                    }

                    private void showIflyAd(TransFragmentItem item) {
                        view.showAdItem(item);
                    }

                });
    }

    /**
     * 广告数据构造
     */
    private TransFragmentItem parseAdItem(IflyAdItemInfo iflyAdItemInfo) throws Exception {
        // Overwrites adverData before building, so the click, exposure and release calls that
        // follow refer to this ad.
        adverData = iflyAdItemInfo.getAdverData();
        return buildAdItem();
    }

    /**
     * Packs the first impression's text and image plus the advertiser name into an IflyAdItemInfo
     * and serializes it with Gson as the row's content. With no impressions only the advertiser
     * name is set. With a null adverData the item has no content, which buildCommonItems uses to
     * leave out the ad row.
     */
    private TransFragmentItem buildAdItem() {
        TransFragmentItem adItem = new TransFragmentItem();
        if (adverData == null) {
            return adItem;
        }

        IflyAdItemInfo info = new IflyAdItemInfo();
        if (adverData.getImp() != null && adverData.getImp().size() > 0) {
            info.setText(adverData.getImp().get(0).getText());
            info.setImage(adverData.getImp().get(0).getImage());
        }
        info.setAdSourceMark(adverData.getAdvertiserName());
        String content = new Gson().toJson(info, IflyAdItemInfo.class);
        adItem.setShowDivider(true);
        adItem.setContent(content);
        return adItem;
    }

    /**
     * 点击广告后调用，这个有sdk帮我们上报广告点击。
     */
    @Override
    public void onAdClick(View view) {
        // Reports a click for the current ad's cid through AdManager, using the clicked view's
        // context. A null view or a missing ad does nothing, and anything the report throws is
        // caught and logged.
        if (adverData != null) {
            if (view != null) {
                try {
                    AdManager.getInstance().reportClick(view.getContext(), adverData.getCid());
                } catch (Throwable e) {
                    LogUtils.log("TransferFragmentPresenter", "科大讯飞广告点击");
                }
            }
        }
    }

    /**
     * 广告曝光监测
     */
    @Override
    public void onAdExpose(View view) {
        // Reports an exposure for the current ad's cid; nothing is sent before an ad has loaded.
        if (adverData != null) {
            AdManager.getInstance().reportExposure(adverData.getCid());
        }
    }

    /**
     * 页面销毁时讯飞广告数据释放
     */
    @Override
    protected void detachView() {
        // Detaches through the base presenter first, then releases the current ad by cid; a
        // presenter that never loaded an ad releases nothing.
        super.detachView();
        if (adverData != null) {
            AdManager.getInstance().release(adverData.getCid());
        }
    }
}
