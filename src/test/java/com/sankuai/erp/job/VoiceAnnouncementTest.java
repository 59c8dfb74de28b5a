package com.sankuai.erp.job;

import android.content.Intent;

import com.iflytek.cloud.SpeechSynthesizer;
import com.sankuai.erp.job.service.JobShedulerService;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceAnnouncementTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the job service for each job intent the app started, as the system would. */
    public static void runJobService() {
        for (Intent started = shadowOf(AppDriver.app()).getNextStartedService(); started != null;
                started = shadowOf(AppDriver.app()).getNextStartedService()) {
            if (JobShedulerService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(JobShedulerService.class, started).create().startCommand(0, 1);
            }
        }
    }

    static boolean awaitSpoken(String text, long timeoutMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (String spoken : SpeechSynthesizer.getSpokenTexts()) {
                if (spoken.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void paymentAnnouncementIsQueuedAndSpokenByTheEngine() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        VoiceAnnouncer.getInstance().saveVoiceType(4);
        VoiceAnnouncer.getInstance().announcePay(McashierPayTypeGroup.CASH, "36.00");
        runJobService();
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), awaitSpoken("36.00", 3000));
    }
}
