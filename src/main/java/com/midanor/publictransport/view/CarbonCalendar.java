/*
 * Shows a month as a seven-column grid of dates under a year-month title, with arrows or
 * horizontal swipes that move one month back or forward. calendar holds the shown month;
 * refreshDays rebuilds the shared dates list from it, padding the start with nulls so day 1 lands
 * under its weekday, and refreshes the adapter. The adapter also receives sign-in records through
 * setCarbonCarlendar. Every month change goes through shiftMonth, which notifies the listener
 * before redrawing.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.CalendarAdapter;
import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarbonCalendar extends LinearLayout implements View.OnTouchListener {

    private static final String TAG = "CarbonCalendar";
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.recy_calendar)
    RecyclerView mRecyCalendar;
    private Calendar calendar;
    private CalendarAdapter dateAdapter;
    /**
     * This same list instance is handed to CalendarAdapter, and refreshDays clears and refills it
     * in place before notifying the adapter.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
    /**
     * X positions of the last press and release on the grid, compared in onTouch to detect a
     * swipe.
     */
    private float downX, upX;
    private OnMonthChangedListener monthChangeListener;

    public CarbonCalendar(Context context) {
        super(context);
        initView();
    }
    public CarbonCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarbonCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(AppUtils.getContext(), R.layout.layout_carbon_calendar, this);
        ButterKnife.bind(this);
        calendar = Calendar.getInstance();
        mRecyCalendar.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppUtils.getContext(), 7);
        mRecyCalendar.setLayoutManager(gridLayoutManager);
        DateGridItemDecoration rv7 = new DateGridItemDecoration(AppUtils.dpToPx(1.0F));
        mRecyCalendar.addItemDecoration(rv7);
        dateAdapter = new CalendarAdapter(dates);
        mRecyCalendar.setAdapter(dateAdapter);
        refreshDays();
        mRecyCalendar.setOnTouchListener(this);
    }


    public void setCarbonCarlendar(List<CarbonCalendarInfo.ItemBean.SignCalendarsBean> data) {
        dateAdapter.setSignCalendars(data);
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Example: a 30-day month whose day 1 is a Tuesday gives DAY_OF_WEEK 3, so 2 null cells
     * precede 30 dates, 32 cells in all. The title reads calendar, but only a clone is moved to
     * day 1 and walked forward, so calendar keeps its day.
     */
    private void refreshDays() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        mTvDate.setText(format.format(calendar.getTime()));
        Calendar calendar1 = (Calendar) calendar.clone();
        int dayNumber = calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar1.set(Calendar.DATE, 1);
        int day = calendar1.get(Calendar.DAY_OF_WEEK);
        int empty = day - 1;
        dates.clear();
        for (int i = 0; i < empty; i++) {
            dates.add(null);
        }
        for (int i = 0; i < dayNumber; i++) {
            dates.add(calendar1.getTime());
            calendar1.add(Calendar.DATE, 1);
        }
        dateAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_right, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                shiftMonth(1);
                break;
            case R.id.iv_left:
                shiftMonth(-1);
                break;
            default:
                break;
        }
    }

    /**
     * Calendar.add rolls the year over, so moving forward from December gives January of the next
     * year; the listener gets a 1-based month, 1 for January.
     */
    private void shiftMonth(int direction) {
        calendar.add(Calendar.MONTH, direction);
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }
        refreshDays();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A release more than 50 pixels right of the press shows the previous month, more than 50
        // left shows the next, and a shorter move does nothing; returning true consumes every
        // touch on the grid.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                if (upX - downX > 0 && Math.abs(upX - downX) > 50) {
                    //往右滑
                    shiftMonth(-1);
                } else if (upX - downX < 0 && Math.abs(upX - downX) > 50) {
                    //往左滑
                    shiftMonth(1);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets the listener that shiftMonth notifies; null turns notification off.
     */
    public void setOnCarbonCalendarClickListener(OnMonthChangedListener listener) {
        this.monthChangeListener = listener;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * A 1-based month, matching what the listener receives.
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public interface OnMonthChangedListener {
        public void onMonthChanged(int year, int month);
    }
}
