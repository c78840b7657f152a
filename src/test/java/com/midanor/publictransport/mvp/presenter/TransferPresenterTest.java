package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.utils.HistoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransferPresenterTest {

    /**
     * Set by onHistoryLoaded and null if the presenter never calls it.
     */
    private ArrayList<HistoryInfo.ItemsBean> shown;

    private final TransferContract.TransferView tab = new TransferContract.TransferView() {
        @Override
        public void onCommonPositionsLoaded(ArrayList<CommonPositionInfo.ItemsBean> itemsBeans) {
        }

        @Override
        public void onHistoryLoaded(ArrayList<HistoryInfo.ItemsBean> itemsBeans) {
            shown = itemsBeans;
        }

        @Override
        public void setLoading(boolean isloading) {
        }

        @Override
        public void onLocationUpdated(LocationInfo result) {
        }

        @Override
        public void startLocating() {
        }

        @Override
        public void onLocationFailed() {
        }
    };

    private static HistoryInfo.ItemsBean history(int type, String content) {
        HistoryInfo.ItemsBean item = new HistoryInfo.ItemsBean();
        item.setType(type);
        item.setContent(content);
        return item;
    }

    @Test
    public void onlyPlannedTripsWithBothEndsAreListedNewestFirstOnce() {
        // Of the six adds, only two entries are expected. The kind-1 entry is left out, as are
        // "|&|百货大楼" with an empty start and "科技园" with no separator. The entry "我的位置|&|百货大楼" is
        // added twice, so it appears once and comes first as the newest.
        HistoryCache.addItem(history(3, "我的位置|&|百货大楼"));
        HistoryCache.addItem(history(1, "人民广场"));
        HistoryCache.addItem(history(3, "|&|百货大楼"));
        HistoryCache.addItem(history(3, "科技园"));
        HistoryCache.addItem(history(3, "科技园|&|我的位置"));
        HistoryCache.addItem(history(3, "我的位置|&|百货大楼"));

        // The asserts follow without idling, so the list must be delivered during this call.
        new TransferPresenter(tab).loadHistory();

        assertEquals(2, shown.size());
        assertEquals("我的位置|&|百货大楼", shown.get(0).getContent());
        assertEquals("科技园|&|我的位置", shown.get(1).getContent());
    }
}
