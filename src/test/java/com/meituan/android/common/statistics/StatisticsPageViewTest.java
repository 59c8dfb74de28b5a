package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Page statistics from the app's start: StatisticsInit's lifecycle callbacks write page views into the statistics record. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPageViewTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherScreenViewIsRecorded() throws Exception {
        // get() on the launch result gives the splash activity, whose instance makes the page key.
        Activity splash = AppDriver.launch(true).get();
        AppDriver.idle(500);
        assertTrue(Statistics.isInitialized());
        assertNotNull("the launcher's page view is recorded", last("PV", AppUtil.generatePageInfoKey(splash)));
    }

    @Test
    public void deepLinkIdsAreMappedIntoTheValLab() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(500);
        // The deep link is aimed at SplashActivity by class name.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mcashier://erp.mcashier/welcome?orderId=77&poiName=Tea"))
                .setClassName(AppDriver.app(), SplashActivity.class.getName());
        Activity screen = AppDriver.open(link);
        Map<String, Object> pv = last("PV", AppUtil.generatePageInfoKey(screen));
        assertNotNull(pv);
        @SuppressWarnings("unchecked")
        Map<String, Object> valLab = (Map<String, Object>) pv.get("val_lab");
        // orderId in the link is recorded under order_id.
        assertEquals("77", valLab.get("order_id"));
        // a name is no id: poiName stays as given and is not taken for poi_id
        assertEquals("Tea", valLab.get("poiName"));
        assertFalse(valLab.containsKey("poi_id"));
    }

    /**
     * Returns the last event with this nm and page_key, or null when none matches.
     */
    private static Map<String, Object> last(String nm, String pageKey) {
        Map<String, Object> found = null;
        for (Map<String, Object> event : StatisticsDelegate.getInstance().getEvents()) {
            if (nm.equals(event.get("nm")) && pageKey.equals(event.get("page_key"))) {
                found = event;
            }
        }
        return found;
    }
}
