/*
 * Shows a bus line's timetable as a panel that removes itself from a host ViewGroup when closed.
 * initView inflates the layout, adds a RecyclerView to the content frame and a centered title to
 * the top frame, and wires the OK and close buttons. Either setTimetable, a four-column grid of
 * times, or setSchedDescription, a single cell of text, fills the list. The visible flag starts
 * true and turns false only when the panel is removed from its parent, by a button or by dismiss.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.TimetableAdapter;
import com.midanor.publictransport.utils.AppUtils;

public class BuslineSheduleView extends RelativeLayout implements View.OnClickListener {

    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private Button okButton;
    private ImageView closeButton;
    private ViewGroup parentLayout;
    /**
     * True from construction; false only after removal from parentLayout, so an instance without a
     * parent layout always reports true.
     */
    private boolean visible;

    /**
     * The only constructor that sets parentLayout; the other two leave it null, so on those
     * instances the buttons and dismiss do nothing.
     */
    public BuslineSheduleView(Context context, ViewGroup parentLayout) {
        super(context);
        this.parentLayout = parentLayout;
        initView();
    }

    public BuslineSheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BuslineSheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.dialog_buline_schedule_layout, this);
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        FrameLayout topLayout = (FrameLayout) view.findViewById(R.id.fl_top);
        okButton = (Button) view.findViewById(R.id.btn_ok);

        closeButton = (ImageView)view.findViewById(R.id.iv_close);

        // The list is created in code and added to fl_content, so the layout needs only an empty
        // frame there.
        recyclerView = new RecyclerView(AppUtils.getContext());
        contentLayout.addView(recyclerView);

        TextView titleTextView = new TextView(AppUtils.getContext());
        titleTextView.setText(AppUtils.getString(R.string.busline_schedule));
        titleTextView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.C008EFF));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.28F);
        titleTextView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // A 20 dp top margin, converted to pixels.
        layoutParams.topMargin = AppUtils.dpToPx(20.0F);
        titleTextView.setLayoutParams(layoutParams);
        topLayout.addView(titleTextView);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        visible = true;

        // Each button carries its own tracking key, which onClick reads back and sends through
        // trackEvent.
        okButton.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint("BuslineDetailActivity", "timeTableOk"));
        closeButton.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint("BuslineDetailActivity", "timeTableCancel"));
    }

    /**
     * Null data leaves the list untouched; otherwise times are laid out four per row, and the
     * adapter gets true here where setSchedDescription passes false.
     */
    public void setTimetable(String[] data){
        if (data != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(AppUtils.getContext(), 4));
            recyclerView.setHasFixedSize(true);
            TimetableAdapter timetableAdapter = new TimetableAdapter(data, true);
            recyclerView.setAdapter(timetableAdapter);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AppUtils.dpToPx(7.0F), AppUtils.dpToPx(5.0F));
            recyclerView.addItemDecoration(spaceItemDecoration);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // Both buttons close the panel the same way; without parentLayout a click does
            // nothing, and no tracking event is sent.
            case R.id.iv_close:
            case R.id.btn_ok:
                if (parentLayout != null){
                    parentLayout.removeView(this);
                    visible = false;
                    String cc = (String) view.getTag(R.id.tag_burying_point);
                    if (!TextUtils.isEmpty(cc)) {
                        AppUtils.trackEvent("View", cc);
                    }
                }
                break;
                default:
                    break;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSchedDescription(String sched) {
        // ASCII and full-width commas both become blank lines, so A,B turns into A, a blank line
        // and B in one cell; a null sched throws here.
        sched = sched.replace(",", "\n\n");
        sched = sched.replace("，", "\n\n");
        String[] data = new String[] {sched};
        recyclerView.setLayoutManager(new GridLayoutManager(AppUtils.getContext(), 1));
        recyclerView.setHasFixedSize(true);
        TimetableAdapter timetableAdapter = new TimetableAdapter(data, false);
        recyclerView.setAdapter(timetableAdapter);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, AppUtils.dpToPx(20.0F));
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    /**
     * The same removal as the buttons, without tracking; does nothing when no parentLayout was
     * given.
     */
    public void dismiss(){
        if (parentLayout != null) {
            parentLayout.removeView(this);
            visible = false;
        }
    }

}
