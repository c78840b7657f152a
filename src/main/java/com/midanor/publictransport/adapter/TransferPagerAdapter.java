package com.midanor.publictransport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A trip's bus plans, one page each: its lines, time, walk, fare and the next bus of its first
 * line (once known).
 */
public class TransferPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BusPath> paths;
    /**
     * The next buses by line id (the first line of a plan).
     */
    private final HashMap<Long, BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean> nextBuses = new HashMap<>();

    public TransferPagerAdapter(Context context, List<BusPath> paths, BusRouteResult routeResult,
                                String startName, String endName) {
        this.context = context;
        this.paths = paths == null ? new ArrayList<BusPath>() : paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_transfer_page, container, false);
        BusPath path = paths.get(position);
        ((TextView) page.findViewById(R.id.tv_lines)).setText(lineNames(path));
        ((TextView) page.findViewById(R.id.tv_summary)).setText(summary(context, path));
        ((TextView) page.findViewById(R.id.tv_next_bus)).setText(nextBusText(firstLine(path)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt on every change, so a new next bus shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void clearNextBusInfo() {
        nextBuses.clear();
        notifyDataSetChanged();
    }

    /**
     * The next buses of a line: every plan that starts with that line shows them.
     */
    public void updateNextBus(long amapRouteId, NextBusByRouteStopIdInfo info) {
        nextBuses.put(amapRouteId, info.getItem().getNextBuses());
        notifyDataSetChanged();
    }

    /**
     * The plan's lines in riding order, e.g. "1路 → 3路".
     */
    public static String lineNames(BusPath path) {
        List<String> names = new ArrayList<>();
        for (BusStep step : path.getSteps()) {
            if (step != null && step.getBusLines() != null && !step.getBusLines().isEmpty()) {
                names.add(step.getBusLines().get(0).getBusLineName());
            }
        }
        return TextUtils.join(" → ", names);
    }

    /**
     * Minutes (rounded up), metres walked and the fare, e.g. "25分钟 · 步行500米 · 2元".
     */
    public static String summary(Context context, BusPath path) {
        return context.getString(R.string.transfer_plan_summary, (int) ((path.getDuration() + 59) / 60),
                (int) path.getWalkDistance(), path.getCost());
    }

    static RouteBusLineItem firstLine(BusPath path) {
        for (BusStep step : path.getSteps()) {
            if (step != null && step.getBusLines() != null && !step.getBusLines().isEmpty()) {
                return step.getBusLines().get(0);
            }
        }
        return null;
    }

    private String nextBusText(RouteBusLineItem line) {
        BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean next = line == null ? null : nextBuses.get(lineId(line));
        if (next == null) {
            return "";
        }
        List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses = next.getBuses();
        if (buses == null || buses.isEmpty()) {
            return !TextUtils.isEmpty(next.getNoBusDesc()) ? next.getNoBusDesc() : context.getString(R.string.nowNoBus);
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus = buses.get(0);
        if (bus.isArrive()) {
            return context.getString(R.string.nearby_arrived);
        }
        if (bus.getTargetStopCount() <= 0 || bus.getTargetSeconds() < 60) {
            return context.getString(R.string.nearby_arriving);
        }
        return context.getString(R.string.nearby_next_bus, bus.getTargetStopCount(), (bus.getTargetSeconds() + 59) / 60);
    }

    /**
     * The line's id as the next-bus answers carry it; -1 for an id that is not a number.
     */
    private static long lineId(RouteBusLineItem line) {
        try {
            return Long.parseLong(line.getBusLineId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
