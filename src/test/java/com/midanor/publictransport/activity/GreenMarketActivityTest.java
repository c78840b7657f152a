/*
 * Checks the green market screen: its carbon coin count for signed-in and signed-out users, and
 * the pages its entries open through routes registered with TestRoutes. The coin test signs in and
 * calls the sign endpoint that Sign declares, through RetrofitClient, so the server has coins to
 * report. It then opens the market and follows the market link to Bridge, checking that the user's
 * token travels in the bridge_url extra.
 */
package com.midanor.publictransport.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;
import com.alibaba.android.arouter.core.TestRoutes;

import com.torratix.dtcommon.net.retrofit.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreenMarketActivityTest {

    /**
     * The daily sign-in, which pays the first carbon coins.
     */
    interface Sign {
        /**
         * Created through RetrofitClient, so the call reaches the same server the activities use.
         */
        @GET("carboncoin/sign")
        Observable<Object> sign();
    }

    /**
     * Stands in for the bridge page, which is not in this build.
     */
    public static class Bridge extends Activity {
    }

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    private GreenMarketActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreenMarketActivity.class);
        GreenMarketActivity market = Robolectric.buildActivity(GreenMarketActivity.class, intent).setup().get();
        // Idles 500 after setup, so the coin count has been requested and shown before a test
        // reads it.
        AppHost.idleFor(500);
        return market;
    }

    @Test
    public void showsTheUsersCoinsAndOpensTheMarketWithTheToken() {
        AppHost.signIn("13700001001");
        // The token that signIn stored; the market link must end with it.
        String token = SpUtils.getString("user_token", "");
        RetrofitClient.getInstance().create(Sign.class).sign().blockingFirst();

        GreenMarketActivity market = open();
        assertEquals("绿色商城", ((TextView) market.findViewById(R.id.tv_headerTitle)).getText().toString());
        // After one sign-in call the count reads 5.
        assertEquals("5", ((TextView) market.findViewById(R.id.tv_carbon_count)).getText().toString());

        TestRoutes.add("/app/bridge", Bridge.class);
        market.findViewById(R.id.tv_duiba).performClick();
        AppHost.idleFor(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Bridge.class.getName(), next.getComponent().getClassName());
        // The link's query ends with the stored token, so a different or missing token fails this
        // check.
        assertTrue(next.getStringExtra("bridge_url").endsWith("duiba/loginDuiba?token=" + token));
    }

    @Test
    public void signedOutShowsNoCoins() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreenMarketActivity.class);
        GreenMarketActivity market = Robolectric.buildActivity(GreenMarketActivity.class, intent).setup().get();
        AppHost.idleFor(500);
        // With nobody signed in, the count shows 0.
        assertEquals("0", ((TextView) market.findViewById(R.id.tv_carbon_count)).getText().toString());
    }

    @Test
    public void entriesOpenTheirPages() throws Exception {
        GreenMarketActivity market = open();
        TestRoutes.add("/app/carbonexchange", CarbonExchangeActivity.class);
        market.findViewById(R.id.ll_carbon_exchange).performClick();
        AppHost.idleFor(100);
        // The exchange page started by the click must show the exchange-record label among its
        // texts.
        Activity exchange = AppHost.startNext();
        assertTrue(AppHost.texts(exchange).contains("兑换记录"));
    }
}
