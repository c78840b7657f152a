/*
 * Shows the bus plans between two places and opens the detail of the plan the user taps. initView
 * splits the title into the start and end names, then starts one asynchronous bus route search
 * when transfer_info is present. onBusRouteSearched fills busPaths, which PlanAdapter reads
 * directly, and toggles the empty text. A tap puts the plans, the tapped index, the whole result
 * and both names in CacheManager before navigating, so the detail page depends on these keys.
 */
package com.midanor.publictransport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.TransferPagerAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.manager.CacheManager;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.AppUtils;

import java.util.ArrayList;

/**
 * The bus plans between two places (extras transfer_info, the two points, and transfer_title,
 * "start|&|end"). A plan opens its step-by-step detail; the plans, the chosen one and the two
 * names go there through CacheManager.
 */
@Route(path = "/app/transfer")
public class TransferActivity extends BaseMvpActivity implements RouteSearch.OnRouteSearchListener,
        AdapterView.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.lv_plans)
    ListView mLvPlans;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @Autowired(name = "transfer_info")
    RouteSearch.FromAndTo transferInfo;
    @Autowired(name = "transfer_title")
    String transferTitle;

    /**
     * Both names default to "" so the header format still gets two arguments when transfer_title
     * is null or has no separator.
     */
    private String startName = "";
    private String endName = "";
    /**
     * Set only by a successful search, so it stays null until one arrives.
     */
    private BusRouteResult routeResult;
    /**
     * Final and shared with PlanAdapter: it is cleared and refilled in place, never replaced, so
     * the adapter's count and rows always follow it.
     */
    private final ArrayList<BusPath> busPaths = new ArrayList<>();
    private final PlanAdapter planAdapter = new PlanAdapter();

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_transfer;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // The separator is escaped because split takes a regex and a bare | would mean
        // alternation. For example, "Home|&|Office" gives ["Home", "Office"]. A title without the
        // separator gives one element, which leaves both names "".
        String[] names = transferTitle == null ? new String[0] : transferTitle.split("\\|&\\|");
        if (names.length > 1) {
            startName = names[0];
            endName = names[1];
        }
        mTvHeaderTitle.setText(getString(R.string.transfer_plans_title, startName, endName));
        mLvPlans.setAdapter(planAdapter);
        // The empty text starts hidden and only the search result reveals it. With no transferInfo
        // no search runs, so the list and the empty text both stay blank.
        mTvEmpty.setVisibility(View.GONE);
        if (transferInfo != null) {
            showDialog();
            RouteSearch routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(transferInfo, RouteSearch.BusDefault,
                    LocationManager.getInstance().getCity(), 0));
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mLvPlans.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
        // The list is cleared before anything else, so a failed answer leaves no stale plans on
        // screen.
        dismissDialog();
        busPaths.clear();
        // 1000 is the success code this screen checks for. Any other code, or a result without
        // paths, falls through with busPaths left empty.
        if (code == 1000 && result != null && result.getPaths() != null) {
            routeResult = result;
            busPaths.addAll(result.getPaths());
        }
        planAdapter.notifyDataSetChanged();
        // The empty text covers two cases: a failure, and a successful search that found zero
        // plans.
        mTvEmpty.setVisibility(busPaths.isEmpty() ? View.VISIBLE : View.GONE);
        // Only a failure code adds the network toast. A successful answer with no plans shows just
        // the empty text.
        if (code != 1000) {
            AppUtils.showToastRes(R.string.net_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has no header, so position is the index into busPaths. The detail page
        // reads back these exact key strings, including their mixed case, so a renamed key breaks
        // that page.
        CacheManager.getInstance().put("position", position);
        CacheManager.getInstance().put("transfer_data", busPaths);
        CacheManager.getInstance().put("BusRouteResult", routeResult);
        CacheManager.getInstance().put("START", startName);
        CacheManager.getInstance().put("end", endName);
        PageNavigator.toTransferDetail();
    }

    /**
     * Only bus searches are started here, so the other three result callbacks are left empty.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
    }

    /**
     * One row a plan: its lines, then its time, walk and fare.
     */
    private class PlanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return busPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return busPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when ListView hands back a convertView, and both texts are set on
            // every call, so a reused row never keeps an old plan.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_plan, parent, false);
            }
            BusPath path = busPaths.get(position);
            ((TextView) convertView.findViewById(R.id.tv_lines)).setText(TransferPagerAdapter.lineNames(path));
            ((TextView) convertView.findViewById(R.id.tv_summary)).setText(TransferPagerAdapter.summary(TransferActivity.this, path));
            return convertView;
        }
    }
}
