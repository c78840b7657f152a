/*
 * Robolectric tests of CarbonCalendar's month paging and its day grid. The first records each
 * month the listener reports while pressing the left arrow once per month elapsed this year. It
 * expects December of last year in both the callback and the title text, then January of this year
 * after one right press. The second checks the item count of the current month's grid.
 */
package com.midanor.publictransport.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midanor.publictransport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarbonCalendarTest {

    @Test
    public void goingBackPastJanuaryReachesDecemberOfTheYearBefore() {
        // In a window, as on a page: ButterKnife's click debouncer is reset from the view's queue.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CarbonCalendar calendar = new CarbonCalendar(page);
        page.setContentView(calendar);
        final List<int[]> changes = new ArrayList<>();
        calendar.setOnCarbonCalendarClickListener(new CarbonCalendar.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(int year, int month) {
                changes.add(new int[]{year, month});
            }
        });
        Calendar now = Calendar.getInstance();
        // MONTH is zero-based, so this is the number of presses that reaches last December. In
        // March it is 3: February, January, December.
        int month = now.get(Calendar.MONTH) + 1;
        for (int i = 0; i < month; i++) {
            calendar.findViewById(R.id.iv_left).performClick();
            // ButterKnife takes the next click only after the main thread has run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] last = changes.get(changes.size() - 1);
        // One callback per press, so no click was dropped between the looper idles.
        assertEquals(month, changes.size());
        assertEquals(now.get(Calendar.YEAR) - 1, last[0]);
        assertEquals(12, last[1]);
        assertEquals((now.get(Calendar.YEAR) - 1) + "年12月", ((TextView) calendar.findViewById(R.id.tv_date)).getText().toString());

        // From December of last year, one step forward must wrap to month 1 of the current year.
        calendar.findViewById(R.id.iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        last = changes.get(changes.size() - 1);
        assertEquals(now.get(Calendar.YEAR), last[0]);
        assertEquals(1, last[1]);
    }

    @Test
    public void theGridStartsOnTheWeekDayOfTheFirst() {
        CarbonCalendar calendar = new CarbonCalendar(RuntimeEnvironment.getApplication());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month whose first day is a Wednesday (4) has 3 leading
        // blanks. With 31 days, the grid then holds 34 items.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
        RecyclerView grid = calendar.findViewById(R.id.recy_calendar);
        assertEquals(blanks + first.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getItemCount());
    }
}
