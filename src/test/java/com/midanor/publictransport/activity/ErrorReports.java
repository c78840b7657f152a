package com.midanor.publictransport.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.host.AppHost;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What the error report tests share: a line as its detail page has it, the screens opened with it,
 * the reports the stub server has received, and the wheels of the stand-ins' pickers.
 */
final class ErrorReports {

    static final String LINE = "com.midanor.publictransport.LINE_TO_ERROR";

    private ErrorReports() {
    }

    /**
     * One direction of a line, with its stops, as the server answers it.
     */
    static BuslineDetailInfo.ItemsBean.RoutesBean route(String routeId) {
        AppHost.startServer();
        BuslineDetailInfo info = RetrofitClient.getInstance().create(ApiService.class)
                .getBusPositionByRouteId(Collections.singletonMap("routeId", routeId)).blockingFirst();
        return info.getItems().get(0).getRoutes().get(0);
    }

    /**
     * The report info a line's detail page hands on: the line (route 101, 1路), the chosen stop.
     */
    static CommitErrorRouteInfo lineInfo(int stop) {
        CommitErrorRouteInfo info = new CommitErrorRouteInfo();
        info.setRoutesBean(route("101"));
        info.setPoisition(stop);
        info.setAction(LINE);
        return info;
    }

    static <T extends Activity> T open(Class<T> screen, CommitErrorRouteInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("commiterror_info", info);
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.idleFor(50);
        return page;
    }

    /**
     * The error reports the server has stored, oldest first.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> received() {
        try {
            Field server = AppHost.class.getDeclaredField("server");
            server.setAccessible(true);
            Object data = ((stubserver.StubServer) server.get(null)).getData();
            Field corrections = data.getClass().getDeclaredField("corrections");
            corrections.setAccessible(true);
            return new ArrayList<>((List<Map<String, Object>>) corrections.get(data));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shown wheels, in order (hour and minute of a time picker).
     */
    static List<NumberPicker> wheels(Activity activity) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), wheels);
        return wheels;
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
