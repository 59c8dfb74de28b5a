package com.sankuai.erp.mcashier.commonmodule.service.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.ChooseModelActivity;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.GuideTasksActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request made offline is not sent and the wait closes; the same tap saves once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRequestTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anOfflineSaveIsNotSentAndTheScreenStaysUsable() throws Exception {
        server = AppDriver.startServer();
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 3));   // behind the cashier tab's package check
        Router.build("/guidance/choose/model").go(main);
        Activity choose = AppDriver.open(AppDriver.awaitStarted(ChooseModelActivity.class, 3000));
        ConnectivityManager cm = (ConnectivityManager) choose.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected wifi becomes the active network: the app sees itself offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        ((CheckBox) choose.findViewById(R.id.cb_fast)).setChecked(true);
        AppDriver.tap(choose.findViewById(R.id.tv_next));
        AppDriver.idle(500);
        // The latest dialog is the wait that the save put up.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotNull("the save put up a wait", waiting);
        assertFalse("the wait closes", waiting.isShowing());
        // Offline, the request is never sent.
        assertTrue(server.requests("PUT", "/api/v1/configs").isEmpty());
        // 300 ms is enough here, because nothing was sent to answer.
        assertNull(AppDriver.awaitStarted(GuideTasksActivity.class, 300));
        assertFalse(choose.isFinishing());

        // Back online with the network kept from before. The checkbox is still ticked, so the same
        // tap saves.
        shadowOf(cm).setActiveNetworkInfo(online);
        AppDriver.tap(choose.findViewById(R.id.tv_next));
        // Up to 15 s for the save to be sent and for the next guidance screen.
        assertNotNull(AppDriver.awaitStarted(GuideTasksActivity.class, 15000));
        assertTrue(server.lastRequest("PUT", "/api/v1/configs").body().contains("\"poiBusinesses\":[1]"));
    }
}
