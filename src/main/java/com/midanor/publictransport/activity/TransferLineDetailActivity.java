/*
 * Shows one transit plan, chosen from several bus paths that an earlier screen left in
 * CacheManager, as a pager of plan summaries with a dot indicator above and a list of steps for
 * the selected plan below. initView reads the cached paths, the start and end names and the
 * starting position, then builds the indicators, the pager and the step list before it starts
 * listening for page changes. Each selection rebuilds the step list and writes the chosen path
 * back into the cache, which is all openMap hands on because it navigates without arguments. While
 * the activity is resumed, a timer asks the presenter for the next bus at the first boarding stop
 * of each path, and showNextBus routes each answer into the pager adapter by route id.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.TransferPagerAdapter;
import com.midanor.publictransport.adapter.TransferStepAdapter;
import com.midanor.publictransport.support.BuryingPointTracker;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.manager.CacheManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.map.SchemeBusStep;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.TransferLineContract;
import com.midanor.publictransport.mvp.presenter.TransferLinePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.TransferViewPager;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads no intent extras; everything it shows comes from CacheManager entries.
 */
@Route(path = "/app/transferlinedetail")
public class TransferLineDetailActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener, TransferLineContract.View2 {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.viewPager)
    TransferViewPager mViewPager;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    @BindView(R.id.lv_transfer)
    ListView mLvTransfer;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;

    /**
     * Replaced by a new instance on every buildSchemeSteps call, always over the shared
     * schemeSteps list.
     */
    private TransferStepAdapter transferAdapter;
    /**
     * Plans read from the cache key transfer_data; pager page i, indicator dot i and
     * busPaths.get(i) all refer to the same plan.
     */
    private ArrayList<BusPath> busPaths;
    /**
     * Rows for the selected path only, cleared and refilled in place on each rebuild; onItemClick
     * positions index this list directly.
     */
    private ArrayList<SchemeBusStep> schemeSteps = new ArrayList<>();
    /**
     * Reset on each rebuild. Every non-null step adds one walk, and each step with at least one
     * bus line adds one bus; their equality decides whether a closing walk row is added.
     */
    private int walkStepCount, busStepCount;
    private BusRouteResult routeResult;
    private TransferPagerAdapter pagerAdapter;
    private String endName;
    private String startName;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Protected, so a subclass may return a different TransferLinePresenter; queryNextBuses casts
     * mPresenter back to that type.
     */
    protected TransferLinePresenter createPresenter() {
        return new TransferLinePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_transfer_line_detail;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(getResources().getString(R.string.transferDetail));
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText(getResources().getString(R.string.map));
        // Falls back to the first plan when no position was cached.
        int posotion = 0;
        if (CacheManager.getInstance().get("position") != null) {
            posotion = (int) CacheManager.getInstance().get("position");
        }

        // Key names must match the stored ones exactly, including upper-case START next to
        // lower-case end; the casts throw ClassCastException if another type was stored under a
        // key.
        busPaths = (ArrayList<BusPath>) CacheManager.getInstance().get("transfer_data");
        routeResult = (BusRouteResult) CacheManager.getInstance().get("BusRouteResult");
        endName = (String) CacheManager.getInstance().get("end");
        startName = (String) CacheManager.getInstance().get("START");
        // The dots must exist before any page change, because the selection handler toggles them
        // by child index.
        addIndicators(posotion);
        pagerAdapter = new TransferPagerAdapter(this , busPaths, routeResult , startName, endName);
        mViewPager.setAdapter(pagerAdapter);
        // The pager is positioned before bindPagerChanges subscribes, and RxBinding's
        // pageSelections emits the current item on subscription, so the handler still runs once
        // for posotion.
        mViewPager.setCurrentItem(posotion);
        // A null or empty path list leaves the step list empty, and no step adapter is set.
        buildSchemeSteps(busPaths != null && !busPaths.isEmpty() ? busPaths.get(posotion) : null);

        if (busPaths != null && !busPaths.isEmpty()) {
            BusPath busPath = busPaths.get(posotion);
            // Stores the selected busPath next to the other entries, so the cache describes the
            // plan that is on screen.
            CacheManager.getInstance().put("BusRouteResult", routeResult);
            CacheManager.getInstance().put("busPath", busPath);
            CacheManager.getInstance().put("START", startName);
            CacheManager.getInstance().put("end", endName);
        }

        bindPagerChanges();
    }

    private void bindPagerChanges() {
        // Page selections drive the dots, the step list and the cached path; the stream is
        // composed with RxLifecycleUtils.bindToLifecycle for this activity.
        RxViewPager.pageSelections(mViewPager)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onPageChanged((Integer) o);
                    }

                    public void onPageChanged(@NonNull Integer position) throws Exception {
                        int count = mLlIndicator.getChildCount();
                        for (int i = 0 ; i < count ; i++) {
                            ImageView indicator = (ImageView) mLlIndicator.getChildAt(i);
                            // Example: with three dots and position 2, dots 0 and 1 are disabled
                            // and dot 2 is enabled; the selector drawable shows the difference.
                            indicator.setEnabled(i == position);
                        }

                        // The dot loop above runs regardless; only a position with a matching path
                        // rebuilds the list and updates the cache.
                        if (busPaths != null && position < busPaths.size()) {
                            BusPath busPath = busPaths.get(position);
                            buildSchemeSteps(busPath);

                            CacheManager.getInstance().put("BusRouteResult", routeResult);
                            CacheManager.getInstance().put("busPath", busPath);
                            CacheManager.getInstance().put("START", startName);
                            CacheManager.getInstance().put("end", endName);
                        }

                        // A view event is reported for every selection, including the one emitted
                        // on subscription.
                        reportView(AppUtils.getBuryingPoint(TransferLineDetailActivity.this, "HeadScrollView"));
                    }
                });
    }

    /**
     * Adds one dot per path, enabled only at the starting position, each with a 5 dp right margin;
     * a null path list adds none.
     */
    private void addIndicators(int position) {
        if (busPaths != null) {
            for (int i = 0 ; i < busPaths.size() ; i++) {
                ImageView indicator = new ImageView(this);
                indicator.setEnabled(i == position);
                indicator.setImageResource(R.drawable.transfer_indicator_selector);
                LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pams.setMargins(0, 0, AppUtils.dpToPx(5.0F), 0);
                indicator.setLayoutParams(pams);
                mLlIndicator.addView(indicator);
            }
        }
    }

    /**
     * Old next-bus data is cleared first. Then one query is sent per path, using the first bus
     * line of that path's first step, so answers arrive later, one by one, through showNextBus. A
     * path whose first step has no bus line sends nothing.
     */
    public void queryNextBuses(List<BusPath> busPaths) {
        pagerAdapter.clearNextBusInfo();
        // Keeps the last known stop name when a line has no departure station
        String stopName = "";
        for (BusPath path : busPaths) {
            if (path != null) {
                List<BusStep> steps = path.getSteps();
                if (steps != null && !steps.isEmpty()) {
                    BusStep step = steps.get(0);
                    if (step != null) {
                        List<RouteBusLineItem> busLines = step.getBusLines();
                        if (busLines != null && !busLines.isEmpty()) {
                            RouteBusLineItem line = busLines.get(0);
                            if (line != null) {
                                BusStationItem departureBusStation = line.getDepartureBusStation();
                                if (departureBusStation != null) {
                                    stopName = departureBusStation.getBusStationName();
                                }

                                // The id goes out as a string, comes back as a long in
                                // showNextBus, and there selects which pager entry to update.
                                String amapRouteId = line.getBusLineId();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amapRouteId", amapRouteId);
                                params.put("stopName", stopName);
                                ((TransferLinePresenter)mPresenter).queryNextBus(params);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns one path into rows: a start row; then for each step a walk row, plus a bus, railway or
     * taxi row for each part present; then an optional arrive walk and an end row. A null path
     * leaves the list and its adapter unchanged. Example: steps [300 m walk then bus, 0 m walk
     * then bus] give start, walk, bus, same-station walk, bus; the counts are 2 and 2, so an
     * arrive walk is added before end, seven rows in all.
     */
    private void buildSchemeSteps(BusPath busPath) {
        if (busPath != null) {
            List<BusStep> steps = busPath.getSteps();
            schemeSteps.clear();
            walkStepCount = 0;
            busStepCount = 0;
            SchemeBusStep startStep = new SchemeBusStep(null);
            startStep.setStart(true);
            schemeSteps.add(startStep);

            for (BusStep step : steps) {
                if (step != null) {
                    // A walk of at most 1 m, or no walk at all, still adds a walk row, marked
                    // same-station instead.
                    if (step.getWalk() != null && step.getWalk().getDistance() > 1) {
                        SchemeBusStep schemeBusStep = new SchemeBusStep(step);
                        schemeBusStep.setWalk(true);
                        schemeBusStep.setSameStaion(false);
                        schemeSteps.add(schemeBusStep);
                        walkStepCount++;
                    } else {
                        SchemeBusStep schemeBusStep = new SchemeBusStep(step);
                        schemeBusStep.setWalk(true);
                        schemeBusStep.setSameStaion(true);
                        schemeSteps.add(schemeBusStep);
                        walkStepCount++;
                    }

                    if (step.getBusLines().size() > 0) {
                        SchemeBusStep schemeBusStep = new SchemeBusStep(step);
                        schemeBusStep.setBus(true);
                        schemeSteps.add(schemeBusStep);
                        busStepCount++;
                    }

                    // Railway and taxi rows are not counted, so they never affect the closing-walk
                    // check below.
                    if (step.getRailway() != null) {
                        SchemeBusStep schemeBusStep = new SchemeBusStep(step);
                        schemeBusStep.setRailway(true);
                        schemeSteps.add(schemeBusStep);
                    }

                    if (step.getTaxi() != null) {
                        SchemeBusStep schemeBusStep = new SchemeBusStep(step);
                        schemeBusStep.setTaxi(true);
                        schemeSteps.add(schemeBusStep);
                    }
                }
            }

            // Every walk leg was followed by a bus leg: add a closing walk to the destination
            if (walkStepCount == busStepCount) {
                SchemeBusStep schemeBusStep = new SchemeBusStep(null);
                schemeBusStep.setWalk(true);
                schemeBusStep.setArrive(true);
                schemeSteps.add(schemeBusStep);
            }

            SchemeBusStep endStep = new SchemeBusStep(null);
            endStep.setEnd(true);
            schemeSteps.add(endStep);
            // A new adapter is attached rather than notifying the old one, so the list shows the
            // new rows from the top.
            transferAdapter = new TransferStepAdapter(schemeSteps, startName, endName);
            mLvTransfer.setAdapter(transferAdapter);
        }
    }

    @Override
    public void initOnClick() {
        // The back arrow and the header text both go through onClick, which calls super.onClick
        // first; the map header also carries a tracking label under tag_burying_point.
        mIvBack.setOnClickListener(this);
        mLvTransfer.setOnItemClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        mTvHeaderRight.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "map"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_headerRight:
                openMap();
                break;
        }
    }

    private void openMap() {
        PageNavigator.toTransferMap();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row type is stored as the view's tag; only types 2 and 4 lead to a line detail page.
        int type = (int) view.getTag();
        if (type == 2 || type == 4) {
            // Positions map one to one onto schemeSteps, including the leading start row, because
            // the adapter is built over that list.
            if (position < schemeSteps.size()) {
                SchemeBusStep step = schemeSteps.get(position);
                if (step != null) {
                    List<RouteBusLineItem> busLines = step.getBusLines();
                    if (busLines != null && !busLines.isEmpty()) {
                        RouteBusLineItem line = busLines.get(0);
                        if (line != null) {
                            String lineId = line.getBusLineId();
                            String lineName = line.getBusLineName();
                            BuslineDetailRouterInfo info = new BuslineDetailRouterInfo();
                            // Passes a fixed action string together with the tapped line's id and
                            // name to the line detail page.
                            info.setAction("com.midanor.publictransport.TRANS_LINE");
                            info.setBuslineId(lineId);
                            info.setBuslineName(lineName);
                            PageNavigator.toBuslineDetail(info);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void showNextBus(NextBusByRouteStopIdInfo nextBusInfo) {
        // An answer without an item or a next-bus block is ignored; otherwise its route id picks
        // which pager entry gets the data.
        if (nextBusInfo != null) {
            NextBusByRouteStopIdInfo.ItemBean item = nextBusInfo.getItem();
            if (item != null) {
                if (item.getNextBuses() != null) {
                    long amapRouteId = item.getNextBuses().getAmapRouteId();
                    pagerAdapter.updateNextBus(amapRouteId, nextBusInfo);
                }
            }
        }
    }

    private void reportView(String label) {
        // Each report uses a new tracker instance and the event type View.
        new BuryingPointTracker().track("View", label);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume subscribes a new timer; see startRefreshTimer.
        startRefreshTimer();
    }

    public void startRefreshTimer() {
        // Initial delay 0 makes the first query run at once, and later ones follow every
        // AppUtils.getRefreshInterval() milliseconds. Ticks are produced on the io scheduler but
        // handled on the main thread, where queryNextBuses updates the pager adapter.
        Observable.interval(0L, AppUtils.getRefreshInterval(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onRefreshTick((Long) o);
                    }

                    public void onRefreshTick(@NonNull Long time) throws Exception {
                        // Without cached paths each tick does nothing.
                        if (busPaths != null) {
                            queryNextBuses(busPaths);
                        }
                    }
                });
    }
}
