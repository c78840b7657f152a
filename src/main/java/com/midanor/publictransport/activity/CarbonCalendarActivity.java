/*
 * Shows a monthly sign-in calendar and asks the presenter for that month's sign-in records.
 * initView requests the current month; when the user moves the calendar to another month,
 * onMonthChanged requests that month instead. The presenter answers through onCalendarInfoLoaded,
 * which hands the record list to the calendar view only when every level of the response is
 * present.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.CarbonCalendarContract;
import com.midanor.publictransport.mvp.presenter.CarbonCalendarPresenter;
import com.midanor.publictransport.view.CarbonCalendar;

import java.util.Calendar;
import java.util.List;

/**
 * Registered under this ARouter path so other screens can open it by path.
 */
@Route(path = "/app/carboncalendar")
public class CarbonCalendarActivity extends BaseMvpActivity implements CarbonCalendarContract.CalendarView,
        CarbonCalendar.OnMonthChangedListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.carbonCalendar)
    CarbonCalendar mCarbonCalendar;
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;

    @Override
    protected BasePresenter initPresenter() {
        // Returns the result of createPresenter, so the presenter type can be changed by
        // overriding that method; later code casts mPresenter to CarbonCalendarPresenter.
        return createPresenter();
    }

    protected CarbonCalendarPresenter createPresenter() {
        return new CarbonCalendarPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_carbon_calendar;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.sign_calendar);
        mRlRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.order_bus_help);
        // Calendar.MONTH counts from zero, so one is added before the request; in March it yields
        // 2 and sends 3.
        Calendar calendar = Calendar.getInstance();
        ((CarbonCalendarPresenter) mPresenter).loadSignCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
        // The activity implements OnMonthChangedListener, and registering it here is how the
        // calendar view reaches onMonthChanged.
        mCarbonCalendar.setOnCarbonCalendarClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click, before the back and help cases here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_right:
                PageNavigator.navigateToHelp();
                break;
        }
    }

    /**
     * Year and month go to the presenter unchanged, in whatever numbering the calendar view
     * reports, whereas initView sends a month counted from one.
     */
    @Override
    public void onMonthChanged(int year, int month) {
        ((CarbonCalendarPresenter) mPresenter).loadSignCalendar(year, month);
    }

    @Override
    public void onCalendarInfoLoaded(CarbonCalendarInfo info) {
        // A null response, a null item or a null record list returns early and leaves the calendar
        // showing its previous data; an empty list is still passed on.
        if (null == info) {
            return;
        }

        CarbonCalendarInfo.ItemBean item = info.getItem();
        if (null == item) {
            return;
        }

        List<CarbonCalendarInfo.ItemBean.SignCalendarsBean> list = item.getSignCalendars();
        if (list != null) {
            mCarbonCalendar.setCarbonCarlendar(list);
        }
    }
}
