package com.sankuai.erp.xpush.api;

import com.sankuai.erp.mcashier.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The push token bind is posted to the app's API host. */
@RunWith(RobolectricTestRunner.class)
public class MsgBindApiTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void bindPostsTheTokenToTheApiHost() throws Exception {
        server = AppDriver.startServer();
        RequestConfig config = new RequestConfig();
        config.sandbox = "0";
        config.appInfo = "erp_mcashier";
        config.platform = "2";
        config.version = "3.0.0.1";
        config.poiId = "1";
        config.loginToken = "token";
        BindRequest request = new BindRequest();
        request.token = "push-token";

        MsgBindApi.bind(config, request).execute();

        assertNotNull(server.lastRequest("POST", "/api/v1/msgs/bind"));
        assertEquals("{\"token\":\"push-token\"}", server.lastRequest("POST", "/api/v1/msgs/bind").body());
    }
}
