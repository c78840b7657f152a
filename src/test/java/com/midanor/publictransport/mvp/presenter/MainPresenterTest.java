package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    /**
     * Records what the presenter hands the page and ignores the other callbacks.
     */
    private static class Page implements MainContract.View {
        final List<ArrayList<InformationInfo.ItemsBean>> shown = new ArrayList<>();
        VersionInfo version;

        @Override
        public void onLocationReceived(LocationInfo locationInfo) {
        }

        @Override
        public void onDataLoaded() {
        }

        @Override
        public void onVersionChecked(VersionInfo versionInfo) {
            version = versionInfo;
        }

        @Override
        public void showAdvertisements(ArrayList<InformationInfo.ItemsBean> data) {
            shown.add(data);
        }
    }

    @Test
    public void theHomeActivitiesShowOnceTheUpdateIsSettledAndOnlyOnce() {
        // The server must be up before the presenter makes any call.
        AppHost.startServer();
        Page page = new Page();
        MainPresenter presenter = new MainPresenter(page);
        presenter.loadInitialData();
        // Lets the replies posted to the main thread run before the asserts.
        AppHost.idleFor(1500);
        // Not before the version check has answered.
        assertTrue(page.shown.isEmpty());

        presenter.checkVersion();
        AppHost.idleFor(1500);
        // The app is the newest version: no item, so the activities follow at once.
        assertNull(page.version.getItem());
        assertEquals(1, page.shown.size());
        assertEquals("绿色出行周", page.shown.get(0).get(0).getTitle());

        // A second presenter, with its calls made in the other order, is expected to show nothing,
        // so the show-once rule outlasts a single presenter.
        Page next = new Page();
        MainPresenter again = new MainPresenter(next);
        again.checkVersion();
        again.loadInitialData();
        AppHost.idleFor(1500);
        assertTrue(next.shown.isEmpty());
    }
}
