package com.dianping.networklog;

import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLogCenterTest {

    /** A type-2 record (the push-token report's level) keeps its local time beside its text. */
    @Test
    public void aTypeTwoRecordKeepsItsLocalTime() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogConfig.setContext(RuntimeEnvironment.getApplication());
        NetworkLogCenter.getInstance().init();
        ShadowStatFs.registerStats(NetworkLogCenter.getInstance().logDir, 100000, 100000, 100000);   // room to write
        NetworkLogger.log("tag: token_and_user_info", 2);
        File day = new File(NetworkLogCenter.getInstance().logDir, NetworkLogCenter.getInstance().getTodayMillis() + "");
        JSONObject record = null;
        for (int i = 0; i < 50 && record == null; i++) {
            Thread.sleep(100);
            if (day.isFile()) {
                for (String line : Files.readAllLines(day.toPath())) {
                    if (line.contains("token_and_user_info")) {
                        record = new JSONObject(line);
                    }
                }
            }
        }
        assertNotNull("the record is written", record);
        assertTrue(record.optLong("l") > 0);
    }
}
