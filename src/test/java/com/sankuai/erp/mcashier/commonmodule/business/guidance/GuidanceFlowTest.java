package com.sankuai.erp.mcashier.commonmodule.business.guidance;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.components.erp.biz.activity.AccountFlow;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.ChooseModelActivity;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.GuideTasksActivity;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.WelcomeActivity;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.CommonHandler;
import standin.server.RecordedRequest;
import standin.server.Reply;
import standin.server.StandInHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuidanceFlowTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Sets the field so that stop() shuts the server down. The 1.5 s lets the launch reach the
     * main screen, which is opened from the next started intent.
     */
    private Activity mainScreen() throws Exception {
        server = AppDriver.startServer();
        AppDriver.launch(true);
        AppDriver.idle(1500);
        return AppDriver.open(AppDriver.nextStarted());
    }

    @Test
    public void aNewStoreIsGuidedThroughPrivacyAndChoosingTableModelSavesItAndShowsTheTasks() throws Exception {
        server = AppDriver.startServer();
        // A newly signed-up account with a freshly bound store is what reaches the welcome screen.
        // Up to 15 s are allowed for it to appear.
        AccountFlow.signUpAndBindStore(server, "13900000002", "Guided store", "5 Main Street");
        AppDriver.open(AccountFlow.awaitStarted(NewMainActivity.class));
        Activity welcome = AppDriver.open(AppDriver.awaitStarted(WelcomeActivity.class, 15000));
        AppDriver.tap(welcome.findViewById(R.id.button));
        PrivacyApprovalActivity privacy = AppDriver.open(AppDriver.awaitStarted(PrivacyApprovalActivity.class, 3000));
        AppDriver.tap(privacy.findViewById(R.id.privacy_approve));
        assertTrue(privacy.isFinishing());
        // Approval must be stored as some true value in the "privacy_approval" preferences. The
        // test does not tie it to a key.
        assertTrue(privacy.getSharedPreferences("privacy_approval", 0).getAll().containsValue(true));

        Activity choose = AppDriver.open(AppDriver.awaitStarted(ChooseModelActivity.class, 3000));
        // Choosing the table model must be sent as poiBusinesses [2] and showTableEntry 2. The
        // server's stored configs must then carry the same showTableEntry.
        AppDriver.tap(choose.findViewById(R.id.cb_table));
        AppDriver.tap(choose.findViewById(R.id.tv_next));
        // The task list opens only after the config save, so it is awaited before the request is
        // read.
        Intent tasks = AppDriver.awaitStarted(GuideTasksActivity.class, 15000);
        assertNotNull("the task list opens once the model is saved", tasks);

        RecordedRequest put = server.lastRequest("PUT", "/api/v1/configs");
        JsonObject body = new JsonParser().parse(put.body()).getAsJsonObject();
        assertEquals("[2]", body.get("poiBusinesses").toString());
        assertEquals(2, body.get("showTableEntry").getAsInt());
        assertEquals(2, server.store().get(CommonHandler.CONFIGS).getAsJsonObject().get("showTableEntry").getAsInt());
        String shown = AppDriver.screenText(AppDriver.open(tasks));
        // For the table model, the task list must include at least the table and printer tasks.
        assertTrue(shown, shown.contains(GuidanceTask.TABLE.getTitle()) && shown.contains(GuidanceTask.PRINTER.getTitle()));
    }

    @Test
    public void rejectingPrivacyClosesTheAppWithoutRecordingApproval() throws Exception {
        Activity main = mainScreen();
        AppDriver.signIn(main);
        PrivacyApprovalActivity privacy = AppDriver.open(AppDriver.awaitStarted(PrivacyApprovalActivity.class, 30000));
        // Back must not leave the screen; only approving or rejecting does.
        privacy.onBackPressed();
        assertTrue("back does not pass the screen", !privacy.isFinishing());
        AppDriver.tap(privacy.findViewById(R.id.privacy_reject));
        // Rejecting finishes the main screen too, and must leave no true value in the approval
        // preferences.
        assertTrue(privacy.isFinishing() && main.isFinishing());
        assertTrue(!privacy.getSharedPreferences("privacy_approval", 0).getAll().containsValue(true));
    }

    @Test
    public void aRefusedModelSaveShowsTheServersMessageAndStaysOnTheScreen() throws Exception {
        Activity main = mainScreen();
        // Registered first so it answers the config save ahead of the usual handlers. Any other
        // request gets null and is left to them.
        server.registerFirst(new StandInHandler(server.store()) {
            @Override
            public Reply handle(RecordedRequest request, StandInServer s) {
                // A refusal inside the reply envelope: code 4031 with a message the app must show
                // as a toast.
                return is(request, "PUT", "/api/v1/configs") ? Reply.error(4031, "门店已停业") : null;
            }
        });
        Router.build("/guidance/choose/model").go(main);
        Activity choose = AppDriver.open(AppDriver.awaitStarted(ChooseModelActivity.class, 3000));
        ((CheckBox) choose.findViewById(R.id.cb_fast)).setChecked(true);
        AppDriver.tap(choose.findViewById(R.id.tv_next));

        assertTrue(AppDriver.idleUntil(() -> "门店已停业".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // Once the toast has shown, 300 ms is enough to see that the task list was not started.
        assertNull(AppDriver.awaitStarted(GuideTasksActivity.class, 300));
        // The refused save must also leave no task model in GuidanceManager.
        assertTrue(!choose.isFinishing() && !GuidanceManager.getInstance().hasGuideTaskModel());
    }

    @Test
    public void aServerFailureOutsideTheEnvelopeIsNotShownAsTheServersMessage() throws Exception {
        Activity main = mainScreen();
        server.registerFirst(new StandInHandler(server.store()) {
            @Override
            public Reply handle(RecordedRequest request, StandInServer s) {
                // HTTP status 502 with a body shaped like the envelope. The app must treat it as a
                // network failure and not show its msg.
                return is(request, "PUT", "/api/v1/configs")
                        ? Reply.json(502, new JsonParser().parse("{\"code\":502,\"msg\":\"bad gateway\"}")) : null;
            }
        });
        Router.build("/guidance/choose/model").go(main);
        Activity choose = AppDriver.open(AppDriver.awaitStarted(ChooseModelActivity.class, 3000));
        ((CheckBox) choose.findViewById(R.id.cb_fast)).setChecked(true);
        AppDriver.tap(choose.findViewById(R.id.tv_next));

        // There is no toast to wait for here, so the wait is on the request reaching the server.
        assertTrue(AppDriver.idleUntil(() -> server.lastRequest("PUT", "/api/v1/configs") != null, 15000));
        assertNull(AppDriver.awaitStarted(GuideTasksActivity.class, 500));
        // Only the body's message is ruled out; which toast appears instead is left open.
        assertNotEquals("an HTTP failure is a network failure, not a server refusal", "bad gateway",
                ShadowToast.getTextOfLatestToast());
    }
}
