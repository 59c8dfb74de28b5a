package com.sankuai.erp.mcashier.commonmodule.business.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.update.activity.UpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.server.StandInServer;
import standin.server.UpdateHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The update screen that the main screen's version check opens when a new version exists: declining it. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    /**
     * Each test assigns this through updateScreen, so it stays null when a test fails before that
     * call.
     */
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** From the app's start, with this new version on offer: the update screen the main screen's check opens. */
    private UpdateActivity updateScreen(int forceUpdate) throws Exception {
        server = AppDriver.startServer();
        // A fresh process: the update singletons hold the application of the run that made them.
        renew(com.meituan.android.uptodate.UpdateManager.class, null);
        // The app's own manager gets a new instance, not null; only the library's one is cleared.
        renew(UpdateManager.class, new UpdateManager());
        // A release published on the update service, above the version code the app sends (30000).
        server.store().add(UpdateHandler.RELEASES, new JsonParser().parse("{\"versionCode\":30100,\"forceupdate\":" + forceUpdate
                + ",\"changeLog\":\"Faster checkout\",\"appHttpsUrl\":\"" + server.baseUrl() + "images/cashier-2.0.apk\"}").getAsJsonObject());
        // The looper runs for 1.5 s after launch so the screens the launch starts are queued
        // before they are drained.
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Intent update = null;
        // Drains every started intent. The main screen must be opened for its check to run, and
        // the update screen may already be queued behind it.
        for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
            String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (cls.equals(NewMainActivity.class.getName())) {
                AppDriver.open(i);
            } else if (cls.equals(UpdateActivity.class.getName())) {
                update = i;
            }
        }
        // The check had not answered yet. Wait up to 5 s more for the update screen.
        if (update == null) {
            update = AppDriver.awaitStarted(UpdateActivity.class, 5000);
        }
        assertNotNull("the version check opens the update screen", update);
        UpdateActivity screen = AppDriver.open(update);
        assertTrue(AppDriver.screenText(screen).contains("Faster checkout"));
        assertEquals("the check sends the app's version code", "30000", server.lastRequest("GET", "/uptodate/version").queryParam("version"));
        return screen;
    }

    @Test
    public void anOptionalUpdateCanBeDeclinedAndNothingIsDownloaded() throws Exception {
        // An array, so the anonymous receiver can set the flag from inside.
        final boolean[] declined = new boolean[1];
        // Registered before the screen opens, so a broadcast sent at any point after is caught.
        LocalBroadcastManager.getInstance(AppDriver.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                declined[0] = true;
            }
        }, new IntentFilter("action_update_checker_no_update"));
        UpdateActivity screen = updateScreen(0);
        AppDriver.tap(screen.findViewById(R.id.cancel_update));
        assertTrue(screen.isFinishing());
        // Local broadcasts are delivered through a main-looper handler, so the looper must run
        // before the flag is read.
        AppDriver.idle(500);
        assertTrue("the decline is announced", declined[0]);
        // The apk path is the one named in appHttpsUrl. No fetch of it means declining starts no
        // download.
        assertTrue(server.requests("GET", "/images/cashier-2.0.apk").isEmpty());
    }

    @Test
    public void aForcedUpdateCannotBeDeclined() throws Exception {
        UpdateActivity screen = updateScreen(1);
        // forceUpdate 1 hides the cancel button.
        assertFalse("no cancel", screen.findViewById(R.id.cancel_update).isShown());
        screen.onBackPressed();
        assertFalse("back does not pass it", screen.isFinishing());
    }

    /**
     * Sets the static field named "instance" on owner. A class without that field throws
     * NoSuchFieldException.
     */
    private static void renew(Class<?> owner, Object value) throws Exception {
        Field f = owner.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, value);
    }
}
