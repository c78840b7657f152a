/*
 * Shows a monthly sign-in calendar for carbon coins, with a back button and a help icon that opens
 * the rules. On start it asks the presenter for the current month. The presenter answers through
 * showCalendar, which passes the day list to the calendar view. When the user pages to another
 * month, the view calls onMonthChanged, which starts the same load for that month.
 */
package com.torratix.carbon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.carbon.R;
import com.torratix.carbon.R2;
import com.torratix.carbon.b.CarbonCalendarContract;
import com.torratix.carbon.b.CarbonCalendarPresenter;
import com.torratix.carbon.ui.view.CarbonCalendar;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.bean.CarbonCalendarInfo;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.ui.iconfont.IconFontView;

import java.util.Calendar;
import java.util.List;

/**
 * 碳币：碳币日历
 */
@Route(path = "/carbon/carboncalendar")
public class CarbonCalendarActivity extends BaseMvpActivity implements CarbonCalendarContract.View, CarbonCalendar.OnCarbonCalendarClickListener {


    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;

    @BindView(R2.id.tv_headerTitle)
    TextView mTvHeaderTitle;

    @BindView(R2.id.iv_right)
    ImageView mIvRight;

    @BindView(R2.id.carbon_calendar)
    CarbonCalendar mCarbonCalendar;

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createCalendarPresenter. Any override of it must still return a
        // CarbonCalendarPresenter, because mPresenter is cast to that type in initView and
        // onMonthChanged.
        return createCalendarPresenter();
    }

    protected CarbonCalendarPresenter createCalendarPresenter() {
        return new CarbonCalendarPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_calendar;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.sign_calendar);

        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.order_bus_help);//规则问号

        // Calendar.MONTH is zero-based, so the +1 turns it into a 1 to 12 value. For example,
        // January is read as 0 and sent as 1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        ((CarbonCalendarPresenter) mPresenter).loadCalendar(year, month);
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // Month paging in the calendar view comes back through onMonthChanged.
        mCarbonCalendar.setOnCarbonCalendarClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then acts only on the back and help
        // ids.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ifv_back) {
            finish();
        } else if (id == R.id.iv_right) {
            EventBusManager.openCarbonRuleHelp();
        }

    }

    /**
     * 当月份变化时
     *
     * @param year
     * @param month
     */
    @Override
    public void onMonthChanged(int year, int month) {
        ((CarbonCalendarPresenter) mPresenter).loadCalendar(year, month);
    }

    @Override
    public void showCalendar(CarbonCalendarInfo data) {
        // Each missing level (the response, its item or the sign list) returns quietly, so the
        // calendar keeps whatever it showed before.
        if (data == null) return;

        CarbonCalendarInfo.ItemBean itemBean = data.getItem();
        if (itemBean == null) return;

        List<CarbonCalendarInfo.ItemBean.SignCalendarsBean> signCalendars = itemBean.getSignCalendars();
        if (signCalendars == null) return;

        mCarbonCalendar.setCarbonCarlendar(signCalendars);
    }

}
