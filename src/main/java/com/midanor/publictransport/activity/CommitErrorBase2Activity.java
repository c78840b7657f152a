/*
 * Abstract base for error reports that need a station and a time of day; it adds a two-row panel
 * to the base report form. Row one shows the station: it starts from stopName and is replaced by
 * the station returned from the select-station screen, opened with request code 1. Row two starts
 * at the current hour and minute and is changed through a time picker. selectedTime holds the last
 * chosen time, so the picker reopens at it. The back key closes an open picker before it is passed
 * on.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.midanor.publictransport.R;
import com.midanor.publictransport.manager.PageNavigator;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class CommitErrorBase2Activity extends CommitErrorBaseActivity {
    public TextView leftText1;
    public TextView rightText1;
    public TextView leftText2;
    public TextView rightText2;
    public View divider1;
    public View divider2;
    public RelativeLayout line1Layout;
    public RelativeLayout line2Layout;
    /**
     * Holds hours and minutes only, because it is parsed back from HH:mm text and the time picker
     * writes into it.
     */
    private Date  selectedTime;
    private TimePickerView timePicker;
    @Override
    public void initView() {
        super.initView();
        // With an empty stopName, row one keeps the text from the layout.
        if (!TextUtils.isEmpty(stopName)) {
            rightText1.setText(stopName);
        }
    }

    @Override
    public View createExtraView() {
        View extraView;
        extraView = View.inflate(this, R.layout.layout_commit_error_base, null);
        leftText1 = (TextView) extraView.findViewById(R.id.tv_left1);
        rightText1 = (TextView) extraView.findViewById(R.id.tv_right1);
        leftText2 = (TextView) extraView.findViewById(R.id.tv_left2);
        rightText2 = (TextView) extraView.findViewById(R.id.tv_right2);
        divider1 = extraView.findViewById(R.id.view1);
        divider2 = extraView.findViewById(R.id.view2);
        line1Layout = (RelativeLayout) extraView.findViewById(R.id.rl_line1);
        line2Layout = (RelativeLayout) extraView.findViewById(R.id.rl_line2);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String  time = sdf.format(date);
        try {
            // Example: at 14:37:52 the text is "14:37", and parsing it gives a Date with only
            // 14:37 set, so the seconds are dropped before the picker uses it.
            selectedTime = sdf.parse(time);
        } catch (ParseException e) {
            Logger.e(e, "Parse failure");
        }
        if (!TextUtils.isEmpty(time)) {
            rightText2.setText(time);
        }
        return extraView;
    }

    @Override
    public void initOnClick() {
        super.initOnClick();
        // line1Layout and line2Layout are assigned in createExtraView, which has to have run
        // before this or these calls fail on null.
        line1Layout.setOnClickListener(this);
        line2Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_line1:
                fillStationInfo();
                break;
            case R.id.rl_line2:
                initStationLine();
                break;
            default:
                break;
        }
    }

    private void initStationLine() {
        hideInput(mEtInputSuggest);
        // Each click builds a new picker and replaces the one that onKeyDown checks.
        timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        // Opens at the last chosen time, or at the current hour and minute from createExtraView if
        // none has been chosen yet.
        timePicker.setTime(selectedTime);
        timePicker.show();
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The chosen Date is stored, so the next picker opens at it.
                CommitErrorBase2Activity.this.selectedTime = date;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String time = sdf.format(date);
                if (!TextUtils.isEmpty(time)) {
                    rightText2.setText(time);
                }
            }
        });
    }

    public void fillStationInfo() {
        // Nothing opens while commitErrorInfo is null.
        if (commitErrorInfo != null) {
            // request code 1: the picked station comes back in onActivityResult
            PageNavigator.openSelectStation(this, commitErrorInfo, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; a cancel or any other code
        // leaves row one unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String stationName = data.getStringExtra("SELECTSTATION");
            // An empty or missing station name keeps the text already in row one.
            if (!TextUtils.isEmpty(stationName)) {
                rightText1.setText(stationName);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // back key closes an open time picker first
        if (keyCode == KeyEvent.KEYCODE_BACK
            && timePicker != null
            && timePicker.isShowing()) {
            timePicker.dismiss();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
