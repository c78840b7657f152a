/*
 * Checks that, after init against the local host server, ConfigInitializer reports its config
 * loaded and has saved the server's advert id, display time 3 and a non-empty image file.
 */
package com.midanor.publictransport.config;

import com.midanor.publictransport.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigInitializerTest {

    @Test
    public void savesTheServersAdvertForTheSplash() throws Exception {
        AppHost.startServer();
        ConfigInitializer.init();
        // init finishes on its own, so loadConfig is polled up to 100 times 50 ms apart, about 5
        // s, before the final assertion.
        for (int i = 0; i < 100 && !ConfigInitializer.loadConfig(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ConfigInitializer.loadConfig());
        assertEquals("ad-301", ConfigInitializer.getAdId());
        assertEquals(3, ConfigInitializer.getAdTime());
        assertTrue(new File(ConfigInitializer.getAdvertImagePath()).length() > 0);
    }
}
