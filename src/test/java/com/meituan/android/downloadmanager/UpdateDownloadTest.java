package com.meituan.android.downloadmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meituan.android.uptodate.util.PathUtils;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.update.UpdateManager;
import com.sankuai.erp.mcashier.commonmodule.business.update.activity.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.server.RecordedRequest;
import standin.server.StandInServer;
import standin.server.UpdateHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update download from the app's start: the version check finds an update, the update screen starts it, and the download service saves the stand-in server's file. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.launch(true);
        AppDriver.idle(500);
        // A fresh process: the update singletons hold the application of the run that made them.
        renew(com.meituan.android.uptodate.UpdateManager.class, "instance", null);
        renew(DownloadServiceClient.class, "sInstance", null);
        renew(com.meituan.android.downloadmanager.retrofit.DownloadRetrofitClient.class, "sInstance", null);
        // Unlike the three fields cleared above, this one is given a new instance instead of null.
        renew(UpdateManager.class, "instance", new UpdateManager());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forcedUpdateDownloadsTheServersFile() throws Exception {
        // The content is arbitrary; the saved file is compared byte for byte below.
        final byte[] apk = "PK new cashier build 2.0".getBytes("UTF-8");
        server.store().putBlob("images/cashier-2.0.apk", apk);
        // 30100 is above the 30000 the app sends, so this release counts as an update. forceupdate
        // is 1.
        release(30100, "\"forceupdate\":1,\"changeLog\":\"Faster checkout\",\"appHttpsUrl\":\"" + server.baseUrl() + "images/cashier-2.0.apk\"");
        // Granted before the check, so the download is not held up on storage permission.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.bindable(MultiDownloadService.class);

        UpdateManager.getInstance().checkUpdate(false);
        final Intent[] update = new Intent[1];
        assertTrue("the update screen opens", AppDriver.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Drains every started intent and keeps the last UpdateActivity one; any other
                // screens are dropped.
                for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
                    if (i.getComponent() != null && UpdateActivity.class.getName().equals(i.getComponent().getClassName())) {
                        update[0] = i;
                    }
                }
                return update[0] != null;
            }
        }, 5000));
        Activity screen = AppDriver.open(update[0]);
        assertTrue(AppDriver.screenText(screen).contains("Faster checkout"));

        AppDriver.tap(screen.findViewById(R.id.start_update));
        final File saved = new File(PathUtils.getApkPath(AppDriver.app()));
        final TextView start = (TextView) screen.findViewById(R.id.start_update);
        final String installNow = screen.getString(R.string.common_update_install_now);
        assertTrue("the download finishes", AppDriver.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions must hold, because an existing file alone could still be a
                // partial download.
                return saved.exists() && installNow.contentEquals(start.getText());
            }
        }, 10000));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        RecordedRequest get = server.lastRequest("GET", "/images/cashier-2.0.apk");
        assertNotNull(get);
        // A fresh download asks from byte 0, and exactly one request means there was no retry.
        assertEquals("a fresh download asks from byte 0", "bytes=0-", get.header("Range"));
        assertEquals(1, server.requests("GET", "/images/cashier-2.0.apk").size());
    }

    @Test
    public void manualCheckWithoutUpdateSaysSoAndOpensNothing() throws Exception {
        // 30000 equals the app's own code, so this release is not newer.
        release(30000, "\"forceupdate\":1,\"appHttpsUrl\":\"" + server.baseUrl() + "images/cashier-same.apk\"");   // not newer than the app
        UpdateManager.getInstance().checkUpdate(false);
        final String alreadyNew = AppDriver.app().getString(R.string.common_update_already_new);
        assertTrue(AppDriver.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return alreadyNew.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertNotNull("asked the update service", server.lastRequest("GET", "/uptodate/version"));
        // Drains every started screen and fails if any of them is the update screen.
        for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
            assertFalse(i.getComponent() != null && UpdateActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** A release published on the update service (the app sends version code 30000). */
    private void release(int versionCode, String fields) {
        // fields is spliced raw into the JSON, so it must be comma-separated members with no
        // leading comma.
        server.store().add(UpdateHandler.RELEASES, new JsonParser().parse("{\"versionCode\":" + versionCode + "," + fields + "}").getAsJsonObject());
    }

    /**
     * Static fields only, since a null receiver is passed.
     */
    private static void renew(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
