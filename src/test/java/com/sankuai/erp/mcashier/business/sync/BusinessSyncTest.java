package com.sankuai.erp.mcashier.business.sync;

import com.google.gson.JsonObject;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessSyncTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static List<String> cachedNames() {
        List<String> names = new ArrayList<>();
        for (McashierPayTypeGroup group : PayTypeHelper.getInstance().getPayTypeGroups()) {
            names.add(group.getName());
        }
        return names;
    }

    private void addPayType(int code, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("id", code);
        group.addProperty("code", code);
        group.addProperty("name", name);
        group.addProperty("enabled", true);
        group.addProperty("switchable", true);
        group.addProperty("definitionType", 2);
        server.store().add(CommonHandler.PAY_TYPES, group);
    }

    @Test
    public void mainScreenStartFillsThePayTypesFromTheServerAndASyncPushRefreshesThem() throws Exception {
        server = AppDriver.startServer();
        addPayType(100, "现金");
        addPayType(3001, "会员卡");
        AppDriver.open(AppDriver.signInFirst());

        assertTrue(String.valueOf(cachedNames()), AppDriver.idleUntil(() -> cachedNames().contains("会员卡"), 15000));
        assertEquals("with the shop's scan and QR types", 4, cachedNames().size());

        // A load of the pay types (as a pay screen's) hears the end of its own sync, not of every later one.
        int[] posts = {0};
        PayTypeHelper.getInstance().loadPayTypes(false, false).observeForever(groups -> posts[0]++);
        assertTrue(AppDriver.idleUntil(() -> posts[0] == 1, 15000));

        // Another device adds a pay type; the sync push names the module to sync again.
        addPayType(3002, "代金券");
        BusinessSyncManager.getInstance().syncTask(BusinessSyncManager.BusinessTaskID.getTaskByValue("pay_type"));
        assertTrue(String.valueOf(cachedNames()), AppDriver.idleUntil(() -> cachedNames().contains("代金券"), 15000));
        assertEquals(5, cachedNames().size());
        AppDriver.idle(500);
        assertEquals(1, posts[0]);
    }

    @Test
    public void aResyncTellsItsListenerOnceWhenItsTasksHaveEnded() throws Exception {
        server = AppDriver.startServer();
        AppDriver.open(AppDriver.signInFirst());
        List<String> heard = new ArrayList<>();
        AbstractSyncTask.TaskListener<Object> listener = new AbstractSyncTask.TaskListener<Object>() {
            @Override
            public void onComplete(Object data) {
                heard.add("complete");
            }

            @Override
            public void onError(Throwable e) {
                heard.add("error " + e);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        BusinessSyncManager.getInstance().requestSync(listener);
        assertTrue("the end of the sync is heard", AppDriver.idleUntil(() -> !heard.isEmpty(), 15000));
        AppDriver.idle(500);
        assertEquals("once: " + heard, 1, heard.size());
    }
}
