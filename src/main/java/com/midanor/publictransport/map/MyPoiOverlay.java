package com.midanor.publictransport.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.MyStationMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker per station found on the map, titled with its name, in the order of the list (the
 * first one selected).
 */
public class MyPoiOverlay {

    private final AMap aMap;
    private final List<PoiItem> pois;
    private final ArrayList<Marker> poiMarks = new ArrayList<>();

    public MyPoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .icon(BitmapDescriptorFactory.fromView(new MyStationMarkerView(AppUtils.getContext(), i == 0))));
            marker.setZIndex(i == 0 ? 100F : 1);
            poiMarks.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : poiMarks) {
            marker.remove();
        }
        poiMarks.clear();
    }

    public ArrayList<Marker> getPoiMarks() {
        return poiMarks;
    }

    /**
     * The marker's place in the list, or -1 when it is not a station's.
     */
    public int getPoiIndex(Marker marker) {
        return poiMarks.indexOf(marker);
    }
}
