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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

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
        // Each getNextStartedService call takes the intent off the queue, so this drains every
        // start; starts of other services are dropped.
        for (Intent started = shadowOf(AppDriver.app()).getNextStartedService(); started != null;
                started = shadowOf(AppDriver.app()).getNextStartedService()) {
            if (JobShedulerService.class.getName().equals(started.getComponent().getClassName())) {
                // Flags 0 and start id 1, as a first start delivered by the system.
                Robolectric.buildService(JobShedulerService.class, started).create().startCommand(0, 1);
            }
        }
    }

    static boolean awaitSpoken(String text, long timeoutMs) throws InterruptedException {
        // Wall-clock polling with a 20 ms sleep between scans, so other threads can add to the
        // spoken list; false once timeoutMs has passed.
        for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (String spoken : SpeechSynthesizer.getSpokenTexts()) {
                // A substring match, so the amount may sit inside a longer spoken sentence.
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
        // The failure message is the list of spoken texts, so a miss shows what was said instead.
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), awaitSpoken("36.00", 3000));
    }

    @Test
    public void soundAnnouncementIsPlayedToItsEndByTheMediaPlayer() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        // Every source reports a 300 ms duration and no preparation delay, so idling 1000 ms below
        // plays it to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Registered before the announcement so the player created for it is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VoiceAnnouncer.getInstance().saveVoiceType(2);   // a sound, no words
        VoiceAnnouncer.getInstance().announcePay(McashierPayTypeGroup.CASH, "36.00");
        Intent job = AppDriver.nextStartedService(JobShedulerService.class);
        ServiceController<JobShedulerService> service = Robolectric.buildService(JobShedulerService.class, job).create().startCommand(0, 1);
        AppDriver.idle(1000);
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource("android.resource://" + AppDriver.app().getPackageName() + "/"
                + com.sankuai.erp.mcashier.commonmodule.R.raw.ding_pay_sound), players.get(0).getDataSource());
        assertEquals("played to its end, then released", ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue("the queue is done", shadowOf(service.get()).isStoppedBySelf());
    }
}
