package com.sankuai.erp.mcashier.business.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.components.erp.biz.activity.AccountFlow;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.CommonHandler;
import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashierMethodTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // the shop may switch on four pay types (its accounting config)
        server.store().put(PaymentHandler.ACCOUNTING_CONFIG, new JsonParser().parse("{\"maxEnabledAccountingTypeCount\":4}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Mine → settings → cashier setting → cashier methods: the shop's methods are listed, one is added, and one
     * added past the four switched on cannot be switched on. */
    @Test
    public void methodsAreListedAddedAndTheMaximumIsRefused() throws Exception {
        // Index 3 opens the main screen on the mine tab.
        Activity mine = AppDriver.open(AppDriver.signInFirst().putExtra("index", 3));
        AccountFlow.tap(mine, mine.getString(R.string.business_mine_setting));
        Activity settings = AppDriver.open(AccountFlow.awaitStarted(CommonSettingActivity.class));
        AccountFlow.tap(settings, settings.getString(R.string.business_home_cashier_setting));
        Activity cashierSetting = AppDriver.open(AccountFlow.awaitStarted(ErpCashierSettingActivity.class));
        AccountFlow.tap(cashierSetting, cashierSetting.getString(R.string.business_home_cashier_method));
        Activity screen = AppDriver.open(AccountFlow.awaitStarted(ErpCashierMethodActivity.class));
        ViewGroup predefined = screen.findViewById(R.id.mPredefinedContainerLl);
        ViewGroup customized = screen.findViewById(R.id.mCustomizedContainerLl);
        // The shop has three predefined methods, so one custom method brings it to the limit of
        // four.
        assertTrue(AppDriver.screenText(screen), AccountFlow.await(() -> predefined.getChildCount() == 3));
        assertTrue(AppDriver.viewWithText(predefined, "现金记账") != null);

        // The fourth method, which may still be switched on.
        add(screen, "会员卡");
        assertTrue(AppDriver.screenText(screen), AccountFlow.await(() -> AppDriver.viewWithText(customized, "会员卡") != null));
        assertTrue(server.lastRequest("POST", "/api/v1/accounting/types").body().contains("会员卡"));

        add(screen, "储值卡");   // the fifth: kept, but off
        assertTrue(AccountFlow.await(() -> AppDriver.viewWithText(customized, "储值卡") != null));
        // A row's second child is its switch, and tapping it on the fifth method must be refused.
        AppDriver.tap(((ViewGroup) AppDriver.viewWithText(customized, "储值卡").getParent()).getChildAt(1));
        // The toast names the limit, 4, taken from the accounting config.
        assertEquals(screen.getString(R.string.business_cashier_method_max_count_invalid_with_placeholder, 4), ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) ((ViewGroup) AppDriver.viewWithText(customized, "储值卡").getParent()).getChildAt(1)).isChecked());
        // No update request is sent, so the server never sees the fifth method switched on.
        assertTrue(server.requests("PUT", "/api/v1/accounting/types").isEmpty());
    }

    /** Mine → settings → cashier setting → often-used pay type: switched on and a pay way chosen, by taps; the
     * server keeps both and the screen still shows them once the sync that each change asks for has run. */
    @Test
    public void oftenUsedPayTypeSwitchedOnAndChosenIsKept() throws Exception {
        Activity mine = AppDriver.open(AppDriver.signInFirst().putExtra("index", 3));
        AccountFlow.tap(mine, mine.getString(R.string.business_mine_setting));
        Activity settings = AppDriver.open(AccountFlow.awaitStarted(CommonSettingActivity.class));
        AccountFlow.tap(settings, settings.getString(R.string.business_home_cashier_setting));
        // This screen is built with its own controller so that its lifecycle can be driven again
        // once the pay-type screen is closed.
        ActivityController<ErpCashierSettingActivity> cashierSettingScreen = Robolectric.buildActivity(ErpCashierSettingActivity.class,
                AccountFlow.awaitStarted(ErpCashierSettingActivity.class)).setup();
        Activity cashierSetting = cashierSettingScreen.get();
        AccountFlow.tap(cashierSetting, cashierSetting.getString(R.string.business_quick_order));
        Activity screen = AppDriver.open(AccountFlow.awaitStarted(OftenUsePayTypeSettingActivity.class));
        Switch often = screen.findViewById(R.id.business_mine_setting_often_switch);
        assertTrue(AccountFlow.await(() -> AppDriver.viewWithText(screen, "现金记账") != null));

        AppDriver.tap(often);
        // The first fetch comes from opening the screen and the second from the sync this change
        // asks for.
        assertTrue(AccountFlow.await(() -> server.requests("GET", "/api/v1/accounting/types").size() >= 2));   // the sync ran
        AppDriver.idle(500);
        assertTrue("still on", often.isChecked());
        AccountFlow.tap(screen, "现金记账");
        // The switch and the chosen pay way each send one config update, and each is followed by a
        // sync.
        assertTrue(AccountFlow.await(() -> server.requests("PUT", "/api/v1/configs").size() == 2
                && server.requests("GET", "/api/v1/accounting/types").size() >= 3));
        AppDriver.idle(500);
        JsonObject config = server.store().get(CommonHandler.CONFIGS).getAsJsonObject();
        // The switch being on is kept as 2.
        assertEquals(config.toString(), 2, config.get("defaultPayTypeEntry").getAsInt());
        assertEquals(McashierPayTypeGroup.CASH.getCode(), config.get("defaultPayType").getAsInt());
        assertTrue("still on", often.isChecked());
        assertTrue(((ViewGroup) AppDriver.viewWithText(screen, "现金记账").getParent()).findViewById(R.id.iv_pay_type_check).isShown());

        screen.finish();   // back on cashier setting: its settings sync shows the chosen pay way in the row
        // Restarting and resuming the screen runs the sync it does on return.
        cashierSettingScreen.pause().stop().restart().start().resume();
        assertTrue(AppDriver.screenText(cashierSetting), AccountFlow.await(() -> AppDriver.viewWithText(cashierSetting, "现金记账") != null));
    }

    /** The add button, a name typed into its dialog, and OK. */
    private static void add(Activity screen, String name) throws InterruptedException {
        Thread.sleep(600);   // a user's pause: the button takes one tap per half second of wall-clock time
        AppDriver.tap(AppDriver.viewWithText(screen, screen.getString(R.string.business_cashier_method_add)));
        // The dialog's custom view is the name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
