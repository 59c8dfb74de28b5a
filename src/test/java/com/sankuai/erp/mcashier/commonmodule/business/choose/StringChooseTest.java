package com.sankuai.erp.mcashier.commonmodule.business.choose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsManageActivity;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CashierHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods edit → unit chooser: the current unit is marked, the picked one comes back and is saved. */
@RunWith(RobolectricTestRunner.class)
public class StringChooseTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A row counts as marked only when its check mark is both visible and checked. The row is
     * taken to be the label's direct parent, so this breaks if the label sits deeper in the row
     * layout.
     */
    private static boolean marked(Activity chooser, String value) {
        View row = (View) AppDriver.viewWithText(chooser, value).getParent();
        CompoundButton mark = row.findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.ctv_common_choose_select);
        return mark.getVisibility() == View.VISIBLE && mark.isChecked();
    }

    @Test
    public void thePickedUnitComesBackToGoodsEditAndIsSaved() throws Exception {
        server = AppDriver.startServer();
        JsonObject category = new JsonObject();
        category.addProperty("name", "饮品");
        server.store().add(CashierHandler.CATEGORIES, category);
        Activity main = AppDriver.open(AppDriver.signInFirst());
        Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity").go(main);
        GoodsManageActivity manage = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 3000));
        // The goods list must have asked the server for its items before a new item is added. The
        // extra 200 ms lets that reply be handled.
        assertTrue(AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/items/managing").isEmpty(), 5000));
        AppDriver.idle(200);
        manage.manualAddGods();
        GoodsEditActivity edit = AppDriver.open(AppDriver.awaitStarted(GoodsEditActivity.class, 3000));
        ((ExtraInputLayout) edit.findViewById(R.id.eil_goods_edit_goods_name)).setText("柠檬茶");
        ((ExtraInputLayout) edit.findViewById(R.id.eil_goods_edit_price)).setText("9");
        ExtraInputLayout unit = edit.findViewById(R.id.eil_goods_edit_goods_unit);

        AppDriver.tap(unit);
        Intent chooseIntent = AppDriver.awaitStarted(StringChooseActivity.class, 3000);
        assertNotNull("the unit row opens the chooser", chooseIntent);
        StringChooseActivity choose = AppDriver.open(chooseIntent);
        String shown = AppDriver.screenText(choose);
        assertTrue(shown, shown.contains(edit.getString(R.string.business_goods_choose_goods_unit)));
        for (String u : edit.getResources().getStringArray(R.array.business_goods_goods_unit)) {
            assertTrue(shown, shown.contains(u));
        }
        // Tapping the row must finish the chooser at once, with RESULT_OK and the picked text as
        // the selected value.
        AppDriver.tap(((View) AppDriver.viewWithText(choose, "杯").getParent()));
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("杯", result.getStringExtra(StringChooseActivity.EXTRA_SELECTED_VALUE));

        // Robolectric does not pass a result back between activities by itself, so the chooser's
        // result is handed to the edit screen here.
        shadowOf(edit).receiveResult(chooseIntent, Activity.RESULT_OK, result);
        assertEquals("杯", unit.getText());

        // Opened again, the chooser marks the unit now chosen; backing out changes nothing.
        long since = System.currentTimeMillis(); // the row ignores a second tap within 500 ms (wall clock)
        // Waits past the 500 ms window with 50 ms to spare. The return value is ignored because
        // the condition depends only on elapsed time.
        AppDriver.idleUntil(() -> System.currentTimeMillis() - since > 550, 2000);
        AppDriver.tap(unit);
        Intent againIntent = AppDriver.awaitStarted(StringChooseActivity.class, 3000);
        StringChooseActivity again = AppDriver.open(againIntent);
        assertTrue(marked(again, "杯"));
        assertTrue(!marked(again, "份"));
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // Whatever result the chooser left on back is passed on as it is, and the unit must stay
        // unchanged.
        shadowOf(edit).receiveResult(againIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("杯", unit.getText());
        edit.onClickMenuItem1();
        // Saving is asynchronous. Only the first stored goods record is read, so the store must
        // hold no goods before this save.
        assertTrue(AppDriver.idleUntil(() -> !server.store().list(CashierHandler.GOODS).isEmpty(), 5000));
        assertEquals("杯", server.store().list(CashierHandler.GOODS).get(0).get("unit").getAsString());
    }
}
