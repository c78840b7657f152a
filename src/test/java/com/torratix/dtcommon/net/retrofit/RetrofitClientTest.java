/*
 * Runs RetrofitClient against the server that AppHost starts before each test. One test reads the
 * start page through ApiService and checks fields of the returned bean. The other declares its own
 * interface for an announcement path and asks for an unknown id. It expects the error envelope to
 * surface from blockingFirst as an ApiException with result code 1.
 */
package com.torratix.dtcommon.net.retrofit;

import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /**
     * A path the server refuses for an unknown id.
     */
    interface Announcements {
        @GET("announcement/getAnnouncementById")
        Observable<CommonResult> get(@Query("id") String id);
    }

    @Before
    public void startServer() {
        AppHost.startServer();
    }

    @Test
    public void signedRequestComesBackAsTheBean() {
        StartPageInfo info = RetrofitClient.getInstance().create(ApiService.class).getStartPage().blockingFirst();
        assertEquals("ad-301", info.getItem().getId());
        assertEquals(3, info.getItem().getShowTime());
    }

    @Test
    public void errorEnvelopeBecomesApiException() {
        try {
            RetrofitClient.getInstance().create(Announcements.class).get("no-such-id").blockingFirst();
            // Reached only when no exception was thrown, so a successful response fails the test.
            fail();
        } catch (ApiException e) {
            assertEquals(1, e.getResultCode());
        }
    }
}
