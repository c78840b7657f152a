package com.midanor.publictransport.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.midanor.publictransport.R;

/**
 * The map marker of a station; the selected station's marker stands out.
 */
public class MyStationMarkerView extends FrameLayout {

    public MyStationMarkerView(Context context, boolean selected) {
        super(context);
        View.inflate(context, R.layout.view_station_marker, this);
        findViewById(R.id.iv_marker).setBackgroundResource(selected ? R.drawable.station_marker_selected : R.drawable.station_marker);
    }
}
