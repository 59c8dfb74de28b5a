package com.sankuai.erp.mcashier.commonmodule.service.developer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.developer.dialog.SwimLaneDialog;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The developer screen's swim lane choice: the lane list comes from the server, and the chosen
 * lane's hosts replace the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSwimLaneTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. Returns null when
     * none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingASwimLanePointsTheHostsAtIt() throws Exception {
        server = AppDriver.startServer();
        JsonObject hosts = new JsonObject();
        // A separate host key per domain, so requests can later be told apart by hostKey.
        hosts.addProperty("API_DOMAIN", server.hostUrl("lane-a"));
        hosts.addProperty("PAY_DOMAIN", server.hostUrl("lane-a-pay"));
        JsonObject lane = new JsonObject();
        lane.addProperty("feature", "lane-a");
        lane.addProperty("author", "dev");
        lane.add("hosts", hosts);
        server.store().add(CommonHandler.DOMAINS, lane);
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Activity main = AppDriver.open(AppDriver.nextStarted());

        // Interceptors are skipped so the developer route opens directly.
        Router.build("mcashier://erp.mcashier/developer/DeveloperActivity").skipInterceptors().go(main);
        DeveloperActivity developer = AppDriver.open(AppDriver.awaitStarted(DeveloperActivity.class, 2000));
        assertEquals(ApiHostConfig.SWIM_LANE, ((TextView) developer.findViewById(R.id.developer_current_env)).getText().toString());
        AppDriver.tap(developer.findViewById(R.id.developer_choose_swim_lane));
        // The lane list is fetched from /get_domain before the dialog shows. Up to 15 s is
        // allowed.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SwimLaneDialog, 15000));
        assertEquals("android", server.lastRequest("GET", "/get_domain").queryParam("platform"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A short idle lets the dialog's list lay out its rows before the search.
        AppDriver.idle(100);
        // A row's text is the feature and the author joined by two spaces: "lane-a" + "  " +
        // "dev".
        View item = withText(dialog.getWindow().getDecorView(), "lane-a  dev");
        assertNotNull("the lane is listed", item);
        // The tap goes to the text's parent, the row.
        AppDriver.tap(((View) item.getParent()));

        assertEquals(server.hostUrl("lane-a"), ApiHostConfig.getApiHost());
        assertEquals(server.hostUrl("lane-a-pay"), ApiHostConfig.getPayHost());
        // The lane's hosts name only API_DOMAIN and PAY_DOMAIN, so the waimai host is left null.
        assertNull("a host the lane does not name is unset", ApiHostConfig.getWaimaiHost());
        // The next lane list is asked of the chosen lane's api host.
        AppDriver.tap(developer.findViewById(R.id.developer_choose_swim_lane));
        // The second lane request makes the count 2.
        assertTrue(AppDriver.idleUntil(() -> server.requests("GET", "/get_domain").size() == 2, 15000));
        assertEquals("lane-a", server.lastRequest("GET", "/get_domain").hostKey());
    }
}
