package com.sankuai.erp.mcashier.business.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.BillingActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsCategoryChooseActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsCategoryManageActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsManageActivity;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputBizDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.CashierHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** From the app's start to the goods management screen (the mine tab's goods entry). */
    private GoodsManageActivity openGoodsManage() throws Exception {
        return openGoodsManage(null);
    }

    private GoodsManageActivity openGoodsManage(String categoryName) throws Exception {
        if (server == null) {
            server = AppDriver.startServer();
        }
        if (categoryName != null) {
            JsonObject category = new JsonObject();
            category.addProperty("name", categoryName);
            server.store().add(CashierHandler.CATEGORIES, category);
        }
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 3));   // behind the cashier tab's package check
        Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity").go(main);
        GoodsManageActivity manage = AppDriver.open(started(GoodsManageActivity.class));
        assertTrue(AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/items/managing").isEmpty(), 5000));
        AppDriver.idle(200);
        return manage;
    }

    static Intent started(Class<?> cls) {
        for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static void setText(Activity a, int id, String text) {
        ((ExtraInputLayout) a.findViewById(id)).setText(text);
    }

    /** Taps the edit screen's title-bar save (menu item 1), by its word. */
    private static void save(GoodsEditActivity edit) {
        AppDriver.tap(AppDriver.viewWithText(edit, edit.getString(R.string.common_save)));
    }

    /** Saves a new goods and hands the edit screen's result back to the management screen, as the system would. */
    private void saveNew(GoodsManageActivity manage, Intent editIntent, GoodsEditActivity edit, int before) throws Exception {
        save(edit);
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 15000));
        assertEquals(before + 1, server.requests("POST", "/api/v1/items").size());
        shadowOf(manage).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        AppDriver.idle(200);
    }

    @Test
    public void addCategoryAndTwoGoodsWithSkusThenBillingOffersThem() throws Exception {
        GoodsManageActivity manage = openGoodsManage();

        // Category: the "add category" entry opens category management; its title-bar button asks for a name.
        GoodsManageByTapsTest.tap(manage, "添加分类");
        Intent categoryIntent = started(GoodsCategoryManageActivity.class);
        GoodsCategoryManageActivity categories = AppDriver.open(categoryIntent);
        GoodsManageByTapsTest.tap(categories, categories.getString(R.string.common_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("关闭", String.valueOf(dialog.findViewById(R.id.ew_alert_close).getContentDescription()));
        ((InputBizDialog) dialog).getInputView().setText("饮品");
        AppDriver.tap(dialog.findViewById(com.meituan.erp.widgets.R.id.ew_alert_left_btn));
        assertTrue(AppDriver.idleUntil(() -> server.store().list(CashierHandler.CATEGORIES).size() == 1, 5000));
        assertEquals("饮品", server.store().list(CashierHandler.CATEGORIES).get(0).get("name").getAsString());
        categories.onBackPressed();
        shadowOf(manage).receiveResult(categoryIntent, Activity.RESULT_OK, new Intent());
        assertTrue(AppDriver.idleUntil(() -> server.requests("GET", "/api/v1/items/managing").size() >= 2, 5000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "饮品") != null, 5000));
        AppDriver.idle(200);

        // Goods one: a single sku with its price; the empty category's add button.
        GoodsManageByTapsTest.tap(manage, "添加商品");
        Intent editIntent = started(GoodsEditActivity.class);
        GoodsEditActivity edit = AppDriver.open(editIntent);
        setText(edit, R.id.eil_goods_edit_goods_name, "拿铁");
        setText(edit, R.id.eil_goods_edit_price, "18");
        saveNew(manage, editIntent, edit, 0);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "拿铁") != null, 5000));   // the list, with its footer, is back

        // Goods two: two skus (multi-spec switch on, a specs name and price per row); the list's footer.
        GoodsManageByTapsTest.tap(manage, "添加商品");
        editIntent = started(GoodsEditActivity.class);
        edit = AppDriver.open(editIntent);
        setText(edit, R.id.eil_goods_edit_goods_name, "果汁");
        ((ExtraInputLayout) edit.findViewById(R.id.eil_goods_edit_is_multi_sku)).setChecked(true);
        ViewGroup rows = edit.findViewById(R.id.ll_multi_sku_edit_container);
        assertEquals(2, rows.getChildCount());
        String[][] skus = {{"小杯", "10"}, {"大杯", "15.5"}};
        for (int i = 0; i < 2; i++) {
            ((ExtraInputLayout) rows.getChildAt(i).findViewById(R.id.eil_sku_edit_item_specs)).setText(skus[i][0]);
            ((ExtraInputLayout) rows.getChildAt(i).findViewById(R.id.eil_sku_edit_item_price)).setText(skus[i][1]);
        }
        saveNew(manage, editIntent, edit, 1);

        List<JsonObject> goods = server.store().list(CashierHandler.GOODS);
        assertEquals(2, goods.size());
        assertEquals("拿铁", goods.get(0).get("name").getAsString());
        assertEquals("new goods are on sale", 1, goods.get(0).get("status").getAsInt());
        assertEquals(1800L, goods.get(0).getAsJsonArray("itemSkuList").get(0).getAsJsonObject().get("price").getAsLong());
        JsonArray juiceSkus = goods.get(1).getAsJsonArray("itemSkuList");
        assertEquals(2, juiceSkus.size());
        assertEquals("大杯", juiceSkus.get(1).getAsJsonObject().get("specs").getAsString());
        assertEquals(1550L, juiceSkus.get(1).getAsJsonObject().get("price").getAsLong());

        // Billing syncs what management saved and offers it.
        Router.build("/billing").go(manage);
        BillingActivity billing = AppDriver.open(started(BillingActivity.class));
        AppDriver.idleUntil(() -> AppDriver.screenText(billing).contains("果汁"), 5000);
        String text = AppDriver.screenText(billing);
        assertTrue(text + server.requests(), text.contains("饮品") && text.contains("拿铁") && text.contains("果汁"));
    }

    @Test
    public void editThenDeleteGoods() throws Exception {
        server = AppDriver.startServer();
        JsonObject category = new JsonObject();
        category.addProperty("name", "主食");
        long categoryId = server.store().add(CashierHandler.CATEGORIES, category).get("id").getAsLong();
        JsonObject item = new Gson().fromJson("{\"name\":\"炒饭\",\"categoryId\":" + categoryId
                + ",\"unit\":\"份\",\"status\":1,\"canWeigh\":false,\"itemSkuList\":[{\"id\":9,\"specs\":\"\",\"price\":1200}]}", JsonObject.class);
        long goodsId = server.store().add(CashierHandler.GOODS, item).get("id").getAsLong();
        GoodsManageActivity manage = openGoodsManage();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "炒饭") != null, 5000));

        // A tap on the goods in the list opens its edit screen.
        GoodsManageByTapsTest.tap(manage, "炒饭");
        Intent editIntent = started(GoodsEditActivity.class);
        GoodsEditActivity edit = AppDriver.open(editIntent);
        AppDriver.idle(200);
        assertEquals("炒饭", ((ExtraInputLayout) edit.findViewById(R.id.eil_goods_edit_goods_name)).getText());
        setText(edit, R.id.eil_goods_edit_goods_name, "蛋炒饭");
        setText(edit, R.id.eil_goods_edit_price, "13.5");
        save(edit);
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 15000));
        JsonObject saved = server.store().find(CashierHandler.GOODS, goodsId);
        assertEquals("蛋炒饭", saved.get("name").getAsString());
        assertEquals(1350L, saved.getAsJsonArray("itemSkuList").get(0).getAsJsonObject().get("price").getAsLong());

        // The list shows the saved name; its row opens the edit screen again, whose delete removes the goods.
        shadowOf(manage).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "蛋炒饭") != null, 5000));
        GoodsManageByTapsTest.tap(manage, "蛋炒饭");
        GoodsEditActivity again = AppDriver.open(started(GoodsEditActivity.class));
        AppDriver.idle(500);
        GoodsManageByTapsTest.tap(again, "删除商品");
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppDriver.tap(confirm.findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertTrue(AppDriver.idleUntil(() -> server.store().find(CashierHandler.GOODS, goodsId) == null, 5000));
        assertNull(server.store().find(CashierHandler.GOODS, goodsId));
        assertTrue(AppDriver.idleUntil(again::isFinishing, 15000));
    }

    /** A screen turn rebuilds the edit screen once: its goods' waimai binding is asked for once more, not twice. */
    @Test
    public void turningTheEditScreenAsksForTheWaimaiBindingOnceMore() throws Exception {
        server = AppDriver.startServer();
        JsonObject category = new JsonObject();
        category.addProperty("name", "主食");
        JsonObject item = new Gson().fromJson("{\"name\":\"面条\",\"unit\":\"份\",\"status\":1,\"itemSkuList\":[{\"id\":7,\"price\":900}]}", JsonObject.class);
        item.addProperty("categoryId", server.store().add(CashierHandler.CATEGORIES, category).get("id").getAsLong());
        String path = "/api/v1/items/waimai/" + server.store().add(CashierHandler.GOODS, item).get("id").getAsLong();
        GoodsManageActivity manage = openGoodsManage();
        WaimaiConfigManager.getInstance().setPoiBindings(true);
        WaimaiConfigManager.getInstance().setItemsBindings(true);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "面条") != null, 5000));
        GoodsManageByTapsTest.tap(manage, "面条");
        ActivityController<GoodsEditActivity> edit = Robolectric.buildActivity(GoodsEditActivity.class, started(GoodsEditActivity.class)).setup();
        assertTrue(AppDriver.idleUntil(() -> server.requests("GET", path).size() == 1, 5000));
        edit.recreate();
        AppDriver.idle(1000);
        assertEquals(2, server.requests("GET", path).size());
    }

    @Test
    public void saveRefusesAnEmptyNameAndRepeatedSpecs() throws Exception {
        GoodsManageActivity manage = openGoodsManage("小吃");
        // The bottom bar's add button offers the ways to add; the manual one opens the edit screen.
        GoodsManageByTapsTest.tap(manage, "新增商品");
        View manual = AppDriver.viewWithText(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "手动添加");
        AppDriver.tap(manual);
        GoodsEditActivity edit = AppDriver.open(started(GoodsEditActivity.class));
        setText(edit, R.id.eil_goods_edit_price, "6");
        save(edit);
        AppDriver.idle(300);
        setText(edit, R.id.eil_goods_edit_goods_name, "薯条");
        ((ExtraInputLayout) edit.findViewById(R.id.eil_goods_edit_is_multi_sku)).setChecked(true);
        ViewGroup rows = edit.findViewById(R.id.ll_multi_sku_edit_container);
        for (int i = 0; i < 2; i++) {
            ((ExtraInputLayout) rows.getChildAt(i).findViewById(R.id.eil_sku_edit_item_specs)).setText("中份");
            ((ExtraInputLayout) rows.getChildAt(i).findViewById(R.id.eil_sku_edit_item_price)).setText("6");
        }
        save(edit);
        AppDriver.idle(300);
        assertTrue(server.requests("POST", "/api/v1/items").isEmpty());
        assertTrue(!edit.isFinishing());
        // With distinct specs the same form saves.
        ((ExtraInputLayout) rows.getChildAt(1).findViewById(R.id.eil_sku_edit_item_specs)).setText("大份");
        save(edit);
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 15000));
        assertEquals(2, server.store().list(CashierHandler.GOODS).get(0).getAsJsonArray("itemSkuList").size());
    }

    @Test
    public void newGoodsFormOffersNoDeleteAndItsChosenValueOpensTheChooser() throws Exception {
        GoodsManageActivity manage = openGoodsManage("小吃");
        GoodsManageByTapsTest.tap(manage, "添加商品");
        GoodsEditActivity edit = AppDriver.open(started(GoodsEditActivity.class));
        // A goods not yet saved has nothing to delete (its delete would act on no goods).
        assertNull(AppDriver.viewWithText(edit, "删除商品"));
        // Nor, with 多规格 off, the specs block's add.
        assertNull(AppDriver.viewWithText(edit, "添加规格"));
        // A tap on the category row's value opens the category choice, as a tap on its label does.
        GoodsManageByTapsTest.tap(edit, "小吃");
        started(GoodsCategoryChooseActivity.class);
    }
}
