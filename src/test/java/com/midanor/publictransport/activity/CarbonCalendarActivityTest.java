package com.midanor.publictransport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.StubLogin;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import io.reactivex.Observable;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarbonCalendarActivityTest {

    interface Sign {
        @GET("carboncoin/sign")
        Observable<Object> sign();
    }

    private TimeZone zone;

    /**
     * The device is in the server's city, whose days the signs are kept by.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * The cell of a day of the shown month (blank cells come first).
     */
    private static TextView dayCell(RecyclerView grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.tv_day);
            if (String.valueOf(day).equals(cell.getText().toString())) {
                return cell;
            }
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.tv_day);
            b.append(cell.getText()).append(cell.isSelected() ? "*" : "").append(' ');
        }
        throw new AssertionError("no cell for day " + day + ": " + b);
    }

    /**
     * Waits for the server's answer, then lets the clock run a few frames so that the grid is laid
     * out again with its new cells.
     */
    private static void settle() {
        AppHost.idleFor(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void showsTheSignedDaysOfTheMonthAndMovesBetweenMonths() throws Exception {
        StubLogin.login("13700002001");
        RetrofitClient.getInstance().create(Sign.class).sign().blockingFirst();
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonCalendarActivity.class);
        CarbonCalendarActivity page = Robolectric.buildActivity(CarbonCalendarActivity.class, intent).setup().get();
        settle();
        assertEquals("签到日历", ((TextView) page.findViewById(R.id.tv_headerTitle)).getText().toString());
        TextView date = page.findViewById(R.id.tv_date);
        String thisMonth = String.format("%d年%02d月", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        assertEquals(thisMonth, date.getText().toString());
        RecyclerView grid = page.findViewById(R.id.recy_calendar);
        assertTrue(dayCell(grid, day).isSelected());
        assertFalse(dayCell(grid, day == 1 ? 2 : 1).isSelected() && day != 1);

        // The month before has no sign; then back to this month, signed again.
        page.findViewById(R.id.carbonCalendar).findViewById(R.id.iv_left).performClick();
        settle();
        Calendar before = (Calendar) today.clone();
        before.add(Calendar.MONTH, -1);
        assertEquals(String.format("%d年%02d月", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1), date.getText().toString());
        assertFalse(dayCell(grid, day).isSelected());
        page.findViewById(R.id.carbonCalendar).findViewById(R.id.iv_right).performClick();
        settle();
        assertEquals(thisMonth, date.getText().toString());
        assertTrue(dayCell(grid, day).isSelected());

        // The help opens the sign-in rules.
        TestRoutes.add("/app/carbone_calendar_rule_path", CarbonSignRuleActivity.class);
        page.findViewById(R.id.rl_right).performClick();
        AppHost.idleFor(100);
        Activity rules = AppHost.startNext();
        assertTrue(AppHost.texts(rules).contains("签到规则"));
    }
}
