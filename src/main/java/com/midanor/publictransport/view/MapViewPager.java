/*
 * Makes a ViewPager take over a touch gesture only when the finger lifts more than ten pixels from
 * where it went down, on either axis; all other events go to the standard pager logic.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MapViewPager extends ViewPager {
    private static final String TAG = "MapViewPager";
    public static final int SWIPE_THRESHOLD = 10;

    /**
     * Down position, recorded on each ACTION_DOWN and compared against on ACTION_UP.
     */
    private float downX;
    private float downY;

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewPager(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = ev.getX();
                float currentY = ev.getY();

                float diffX = Math.abs(currentX - downX);
                float diffY = Math.abs(currentY - downY);
                // Example: down at (100, 200) and up at (105, 215) give diffX 5 and diffY 15; 15
                // exceeds 10, so the pager intercepts and the child gets a cancel instead of the
                // release.
                if(diffX > SWIPE_THRESHOLD || diffY > SWIPE_THRESHOLD){
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);

    }
}
