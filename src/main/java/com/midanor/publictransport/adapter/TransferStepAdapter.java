package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.RouteBusLineItem;
import com.midanor.publictransport.R;
import com.midanor.publictransport.map.SchemeBusStep;
import com.midanor.publictransport.utils.AppUtils;

import java.util.List;

/**
 * The steps of one bus plan, one row each. A row's tag is its kind: 0 start, 1 walk, 2 bus,
 * 3 railway, 4 subway (a bus line ridden underground; the stand-in plans none), 5 taxi,
 * 6 arrival walk, 7 end. Bus rows (2 and 4) open their line.
 */
public class TransferStepAdapter extends BaseAdapter {

    private final List<SchemeBusStep> steps;
    private final String startName;
    private final String endName;

    public TransferStepAdapter(List<SchemeBusStep> steps, String startName, String endName) {
        this.steps = steps;
        this.startName = startName;
        this.endName = endName;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static int kindOf(SchemeBusStep step) {
        if (step.isStart()) {
            return 0;
        }
        if (step.isEnd()) {
            return 7;
        }
        if (step.isArrive()) {
            return 6;
        }
        if (step.isBus()) {
            return 2;
        }
        if (step.isRailway()) {
            return 3;
        }
        if (step.isTaxi()) {
            return 5;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_step, parent, false);
        }
        SchemeBusStep step = steps.get(position);
        int kind = kindOf(step);
        TextView title = convertView.findViewById(R.id.tv_step_title);
        TextView detail = convertView.findViewById(R.id.tv_step_detail);
        String text = "";
        String more = "";
        switch (kind) {
            case 0:
                text = startName;
                break;
            case 7:
                text = endName;
                break;
            case 2:
                RouteBusLineItem line = step.getBusLines().get(0);
                text = AppUtils.getContext().getString(R.string.transfer_step_bus, line.getBusLineName(),
                        line.getDepartureBusStation().getBusStationName());
                more = AppUtils.getContext().getString(R.string.transfer_step_ride, line.getPassStationNum(),
                        line.getArrivalBusStation().getBusStationName());
                break;
            case 3:
                text = AppUtils.getString(R.string.transfer_step_railway);
                break;
            case 5:
                text = AppUtils.getString(R.string.transfer_step_taxi);
                break;
            case 6:
                text = AppUtils.getContext().getString(R.string.transfer_step_arrive, endName);
                break;
            default:
                if (step.isSameStaion() || step.getWalk() == null) {
                    text = AppUtils.getString(R.string.transfer_step_same_station);
                } else {
                    text = AppUtils.getContext().getString(R.string.transfer_step_walk,
                            (int) step.getWalk().getDistance(), (int) ((step.getWalk().getDuration() + 59) / 60));
                }
                break;
        }
        title.setText(text);
        detail.setText(more);
        detail.setVisibility(more.isEmpty() ? View.GONE : View.VISIBLE);
        convertView.setTag(kind);
        return convertView;
    }
}
