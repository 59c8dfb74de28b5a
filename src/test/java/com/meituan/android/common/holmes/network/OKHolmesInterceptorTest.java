package com.meituan.android.common.holmes.network;

import android.content.Context;

import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.service.net.singleton.OkHttpSingleton;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network tap from the app's start: HolmesInit takes a "network" command from the Horn config, and the app's OkHttp client reports matching responses. */
@RunWith(RobolectricTestRunner.class)
public class OKHolmesInterceptorTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // HolmesInit must have run before the config is written, because the test needs the app's
        // own start-up path.
        AppDriver.launch(true);
        AppDriver.idle(500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void responseOfATappedUrlIsReportedUntilTheConfigIsSwitchedOff() throws Exception {
        // The test expects .../api/v1/configs/common to go unreported below, so this pattern has
        // to match the whole URL, not just part of it.
        horn("{\"enabled\":true,\"commands\":[{\"id\":\"tap-1\",\"name\":\"network\",\"args\":{\"requestUrl\":\".*/api/v1/configs\"}}]}");
        String body = get("api/v1/configs");
        assertTrue("the tap reports the response", AppDriver.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reported("tap-1") != null;
            }
        }, 5000));
        Data data = reported("tap-1");
        assertEquals(Integer.valueOf(200), data.getCode());
        assertEquals(body, data.getResponse());

        // A URL the command does not name passes untapped; so does every URL once the config is off.
        int before = Reporter.getReported().size();
        get("api/v1/configs/common");
        // Switched off only after the untapped URL, so both cases are covered by one count.
        horn("{\"enabled\":false}");
        get("api/v1/configs");
        // Idle and sleep give any late report, on the main looper or another thread, time to
        // arrive before the count is compared.
        AppDriver.idle(300);
        Thread.sleep(300);
        assertEquals(before, Reporter.getReported().size());
    }

    private static void horn(String holmesConfig) {
        // commit() rather than apply(), so the value is written before the next request goes out.
        AppDriver.app().getSharedPreferences("horn_config", Context.MODE_PRIVATE).edit().putString("holmes", holmesConfig).commit();
    }

    private String get(String path) throws Exception {
        Response response = OkHttpSingleton.getCandyClient().newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute();
        assertEquals(200, response.code());
        return response.body().string();
    }

    /**
     * Returns the last report with this id, or null when there is none.
     */
    private static Data reported(String id) {
        Data found = null;
        for (Data data : Reporter.getReported()) {
            if (id.equals(data.getId())) {
                found = data;
            }
        }
        return found;
    }
}
