/*
 * Builds one ViewPager page per found place, showing its title, its address and its straight-line
 * distance from the user's position given through setCurrentLatLng. A tap passes the page's
 * position to the StationItemClickListener. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged rebuilds every page; that is how a new position or list reaches pages that
 * are already built.
 */
package com.midanor.publictransport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.midanor.publictransport.R;
import com.midanor.publictransport.listener.StationItemClickListener;
import com.midanor.publictransport.utils.AppUtils;

import java.util.ArrayList;

/**
 * One page per station found on the map: its name, how far it is from the user and its address;
 * a tap opens the station.
 */
public class PoiPagerAdapter extends PagerAdapter {

    private final ArrayList<PoiItem> items;
    private final StationItemClickListener listener;
    /**
     * Null until setCurrentLatLng is called; pages built before then show no distance.
     */
    private LatLng currentLatLng;

    public PoiPagerAdapter(ArrayList<PoiItem> items, StationItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Where the user is, for the distances.
     */
    public void setCurrentLatLng(LatLng currentLatLng) {
        // Pages that already exist keep their old distance text until they are rebuilt.
        this.currentLatLng = currentLatLng;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_poi_page, container, false);
        PoiItem item = items.get(position);
        ((TextView) page.findViewById(R.id.tv_name)).setText(item.getTitle());
        ((TextView) page.findViewById(R.id.tv_address)).setText(item.getSnippet());
        TextView distance = (TextView) page.findViewById(R.id.tv_distance);
        // The distance needs both the user's position and the place's point; otherwise the field
        // is blanked.
        if (currentLatLng != null && item.getLatLonPoint() != null) {
            LatLng at = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            // calculateLineDistance gives metres as a float, which is cut to an int before
            // AppUtils.formatDistance formats it.
            distance.setText(AppUtils.formatDistance((int) AMapUtils.calculateLineDistance(currentLatLng, at)));
        } else {
            distance.setText("");
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the page is built; since every data change
                // rebuilds the pages, it matches the current list.
                listener.onStationItemClick(v, position);
            }
        });
        // The page has to be attached here and returned as itself, so that isViewFromObject can be
        // a plain identity check.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
