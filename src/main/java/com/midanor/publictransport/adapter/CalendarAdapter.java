package com.midanor.publictransport.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.vholder.CarbonCalendarRecyHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The day cells of the sign-in calendar: a null date is a blank cell before the 1st; a day that is
 * in the sign list is shown selected (signed).
 */
public class CalendarAdapter extends BaseQuickAdapter<Date, CarbonCalendarRecyHolder> {

    /**
     * The signed days as "yyyy-MM-dd".
     */
    private final Set<String> signedDays = new HashSet<>();

    public CalendarAdapter(ArrayList<Date> dates) {
        super(R.layout.item_calendar_day, dates);
    }

    public void setSignCalendars(List<CarbonCalendarInfo.ItemBean.SignCalendarsBean> signCalendars) {
        signedDays.clear();
        for (CarbonCalendarInfo.ItemBean.SignCalendarsBean day : signCalendars) {
            if (day.isSign() && day.getDate() != null) {
                signedDays.add(day.getDate());
            }
        }
    }

    @Override
    protected void convert(CarbonCalendarRecyHolder helper, Date date) {
        TextView day = helper.getView(R.id.tv_day);
        if (date == null) {
            day.setText("");
            day.setSelected(false);
            return;
        }
        day.setText(new SimpleDateFormat("d", Locale.CHINA).format(date));
        day.setSelected(signedDays.contains(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)));
    }
}
