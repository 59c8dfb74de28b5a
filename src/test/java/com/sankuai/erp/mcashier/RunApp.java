package com.sankuai.erp.mcashier;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Not part of the suite: the README's start command. Starts the stand-in back-end, launches the app from its
 * launcher with the start's permissions granted, follows it to the main screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            Activity splash = AppDriver.launch(true).get();
            System.out.println("== " + splash.getClass().getName());
            AppDriver.idle(1500);
            // Only the first start after the splash is opened; with none, or one without a
            // component, only the request log is printed.
            Intent next = AppDriver.nextStarted();
            if (next != null && next.getComponent() != null) {
                Activity main = AppDriver.open(next);
                AppDriver.idle(1000);
                System.out.println("== " + main.getClass().getName() + "\n" + AppDriver.screenText(main));
            }
            System.out.println("== stand-in back-end received:\n" + server.requests());
        } finally {
            // Stopped even when the launch throws, so the port is freed for the next run.
            server.stop();
        }
    }
}
