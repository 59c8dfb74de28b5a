package com.sankuai.erp.mcashier.business.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sankuai.erp.component.voice.recognizer.VoiceRecognizerManager;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.BillingActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsAttrsActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsCategoryChooseActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsCategoryManageActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsManageActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsManageSearchActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsSkuEditActivity;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputBizDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout.ExtraInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.CashierHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods management from the main screen's "mine" tab, by taps only: categories, goods, attributes, and the billing screen's lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageByTapsTest {
    private StandInServer server;
    /** The screens on the way to a searched goods' edit screen, and the intents that started them. */
    private GoodsManageActivity manage;
    private GoodsManageSearchActivity search;
    private Intent searchIntent;
    private Intent editIntent;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Taps what shows this text: the nearest clickable view around it. */
    static void tap(Activity activity, String text) {
        View view = AppDriver.viewWithText(activity, text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + AppDriver.screenText(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
        AppDriver.idle(300);
    }

    /** The list row that shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** A finger drawn down the view, from near its top to near its bottom (the list moves back towards its start). */
    private static void swipeDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = 10f;
        float to = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        AppDriver.idle(600);
    }

    private long seedCategoryWithGoods(String category, int goods) {
        JsonObject c = new JsonObject();
        c.addProperty("name", category);
        long id = server.store().add(CashierHandler.CATEGORIES, c).get("id").getAsLong();
        for (int i = 1; i <= goods; i++) {
            server.store().add(CashierHandler.GOODS, new Gson().fromJson("{\"name\":\"" + category + i + "\",\"categoryId\":" + id
                    + ",\"unit\":\"份\",\"status\":1,\"canWeigh\":false,\"itemSkuList\":[{\"id\":" + (id * 100 + i) + ",\"specs\":\"份\",\"price\":" + (100 * i) + "}]"
                    + (i == 1 ? ",\"itemAttrList\":[{\"name\":\"辣度\",\"values\":[\"微辣\",\"特辣\"]}]" : "") + "}", JsonObject.class));
        }
        return id;
    }

    @Test
    public void categoriesGoodsAndAttributesByTapsThenBillingListsAndScrolls() throws Exception {
        server = AppDriver.startServer();
        for (String name : new String[]{"主食", "小吃", "凉菜", "热菜", "汤", "酒水"}) {
            seedCategoryWithGoods(name, 4);
        }
        NewMainActivity main = signedInMain();

        // Mine tab, goods row: the management screen lists categories and the first one's goods.
        tap(main, "我的");
        RecyclerView mineRows = main.findViewById(R.id.setting_list);
        assertTrue("the mine tab's rows are one line each", mineRows.getChildCount() > 3);
        tap(main, main.getString(R.string.business_home_cashier_goods));
        GoodsManageActivity manage = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(manage).contains("主食1"), 8000));
        String shown = AppDriver.screenText(manage);
        assertTrue(shown, shown.contains("酒水") && shown.contains("主食4"));

        // Category management: listed, added, renamed, deleted.
        tap(manage, "分类管理");
        GoodsCategoryManageActivity categories = AppDriver.open(AppDriver.awaitStarted(GoodsCategoryManageActivity.class, 3000));
        RecyclerView categoryList = categories.findViewById(R.id.rv_goods_category_manage_list);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(categories).contains("酒水"), 5000));
        tap(categories, categories.getString(R.string.common_add));
        Dialog input = ShadowDialog.getLatestDialog();
        ((InputBizDialog) input).getInputView().setText("饮品");
        AppDriver.tap(input.findViewById(com.meituan.erp.widgets.R.id.ew_alert_left_btn));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(categories).contains("饮品"), 5000));
        assertEquals(7, server.store().list(CashierHandler.CATEGORIES).size());

        AppDriver.tap(row(categoryList, "饮品").findViewById(R.id.iv_goods_category_manage_edit));
        input = ShadowDialog.getLatestDialog();
        ((InputBizDialog) input).getInputView().setText("果饮");
        AppDriver.tap(input.findViewById(com.meituan.erp.widgets.R.id.ew_alert_left_btn));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(categories).contains("果饮"), 5000));
        assertTrue(server.store().list(CashierHandler.CATEGORIES).stream().anyMatch(c -> "果饮".equals(c.get("name").getAsString())));

        AppDriver.tap(row(categoryList, "果饮").findViewById(R.id.iv_goods_category_manage_delete));
        android.widget.Button confirm = ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn);
        assertEquals(categories.getString(com.meituan.erp.widgets.R.string.ew_common_confirm), confirm.getText().toString());
        AppDriver.tap(confirm);
        assertTrue(AppDriver.idleUntil(() -> server.store().list(CashierHandler.CATEGORIES).size() == 6, 5000));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screenText(categories).contains("果饮"), 5000));
        categories.onBackPressed();

        // A goods row opens its edit screen; its category choice and its attributes list.
        tap(manage, "主食1");
        GoodsEditActivity edit = AppDriver.open(AppDriver.awaitStarted(GoodsEditActivity.class, 3000));
        AppDriver.tap(edit.findViewById(R.id.eil_goods_edit_goods_category));
        GoodsCategoryChooseActivity choose = AppDriver.open(AppDriver.awaitStarted(GoodsCategoryChooseActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(choose).contains("酒水"), 5000));
        choose.finish();
        Thread.sleep(600); // the edit screen's fields share one listener that drops a second tap within 500 ms
        AppDriver.tap(edit.findViewById(R.id.eil_goods_edit_goods_attr));
        GoodsAttrsActivity attrs = AppDriver.open(AppDriver.awaitStarted(GoodsAttrsActivity.class, 3000));
        String attrText = AppDriver.screenText(attrs);
        assertTrue(attrText, attrText.contains("辣度") && attrText.contains("微辣"));

        // Billing from the cashier tab: the category list shows; a category tap and a swipe of the grid scroll.
        tap(main, "收银");
        tap(main, "开单");
        BillingActivity billing = AppDriver.open(AppDriver.awaitStarted(BillingActivity.class, 3000));
        RecyclerView billingCategories = billing.findViewById(R.id.rv_goods_choose_category_list);
        RecyclerView grid = billing.findViewById(R.id.rv_goods_choose_goods_list);
        assertTrue(AppDriver.idleUntil(() -> billingCategories.getChildCount() == 6 && grid.getChildCount() > 0, 8000));
        assertTrue(AppDriver.screenText(billing).contains("酒水"));
        AppDriver.tap(row(billingCategories, "酒水"));
        AppDriver.idle(300);
        LinearLayoutManager gridLayout = (LinearLayoutManager) grid.getLayoutManager();
        int top = gridLayout.findFirstVisibleItemPosition();
        assertTrue("the grid moved to the last category: " + top, top > 0);
        swipeDown(grid);
        assertTrue(gridLayout.findFirstVisibleItemPosition() < top);
    }

    @Test
    public void quickAddShowsTheCodeToScan() throws Exception {
        GoodsManageActivity manage = goodsManage(1);
        tap(manage, "新增商品");
        View quickAdd = AppDriver.viewWithText(org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "快速添加");
        while (!quickAdd.hasOnClickListeners()) {
            quickAdd = (View) quickAdd.getParent();
        }
        AppDriver.tap(quickAdd);
        View quick = manage.findViewById(R.id.goods_manage_quick_add);
        assertTrue(AppDriver.idleUntil(quick::isShown, 5000));
        assertNotNull("the code the phone scans", ((android.widget.ImageView) quick.findViewById(R.id.iv_quick_add_goods_code)).getDrawable());
    }

    @Test
    public void voiceAddSaysHowToRecordThenAddsWhatIsSaid() throws Exception {
        GoodsManageActivity manage = goodsManage(1);
        tap(manage, "新增商品");
        View voiceAdd = AppDriver.viewWithText(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "语音添加");
        while (!voiceAdd.hasOnClickListeners()) {
            voiceAdd = (View) voiceAdd.getParent();
        }
        AppDriver.tap(voiceAdd);
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        assertNotNull("the dialog says to press and hold", AppDriver.viewWithText(voice.getWindow().getDecorView(), "长按说话"));

        // Held, "宫保鸡丁28元" said, released: the goods is added and listed.
        View record = voice.findViewById(R.id.iv_voice_record);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        VoiceRecognizerManager.hear("宫保鸡丁28元");
        AppDriver.idle(300);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "宫保鸡丁") != null
                && AppDriver.viewWithText(manage, "¥28/份") != null, 8000));
        assertTrue(server.store().list(CashierHandler.GOODS).stream().anyMatch(g -> "宫保鸡丁".equals(g.get("name").getAsString())));

        // Opened again and closed: the dialog goes away.
        Thread.sleep(550); // the add button ignores a second tap within 500 ms of wall-clock time
        tap(manage, "新增商品");
        voiceAdd = AppDriver.viewWithText(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "语音添加");
        while (!voiceAdd.hasOnClickListeners()) {
            voiceAdd = (View) voiceAdd.getParent();
        }
        AppDriver.tap(voiceAdd);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.v_voice_record_goods_dismiss));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchFindsAGoodsWhosePriceIsChangedThenTheListShowsIt() throws Exception {
        // The price is typed over and saved.
        GoodsEditNewActivity edit = searchedGoodsEdit();
        assertTrue(AppDriver.screenText(edit).contains("售价*\n2\n"));
        assertEquals("添加图片", String.valueOf(edit.findViewById(R.id.iv_goods_cover_add).getContentDescription()));
        EditText price = ((ExtraInputLayout) edit.findViewById(R.id.eil_goods_edit_price)).getInputEt();
        ExtraInputLayout weigh = edit.findViewById(R.id.eil_goods_edit_weight_switch);
        weigh.setChecked(true);
        AppDriver.idle(300);
        assertTrue("a weighed goods keeps its price to type", price.isShown());
        weigh.setChecked(false);
        AppDriver.idle(300);
        AppDriver.tap(price);
        price.setText("8");
        tap(edit, "保存");
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 10000));
        shadowOf(search).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(search, "¥8/份") != null, 5000));

        // Back from the search, the goods list behind shows the new price.
        tap(search, "取消");
        shadowOf(manage).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(manage, "¥8/份") != null, 5000));
    }

    /** A searched goods' edit screen with the weigh switch turned on, then recreated (turned): the switch stays on. */
    @Test
    public void weighSwitchOnASearchedGoodsSurvivesTheScreenBeingRecreated() throws Exception {
        searchedGoodsEdit();
        ActivityController<GoodsEditNewActivity> screen = Robolectric.buildActivity(GoodsEditNewActivity.class, editIntent).setup();
        AppDriver.idle(300);
        ((ExtraInputLayout) screen.get().findViewById(R.id.eil_goods_edit_weight_switch)).setChecked(true);
        AppDriver.idle(300);
        screen.recreate();
        AppDriver.idle(300);
        assertTrue(((ExtraInputLayout) screen.get().findViewById(R.id.eil_goods_edit_weight_switch)).isChecked());
    }

    @Test
    public void multiSkuSetOnASearchedGoodsIsSavedAndListed() throws Exception {
        GoodsEditNewActivity edit = searchedGoodsEdit();

        // 多规格 opens the specs screen: its fields say what they take, a third spec is added and removed by its icon.
        tap(edit, "多规格");
        Intent skuIntent = AppDriver.awaitStarted(GoodsSkuEditActivity.class, 3000);
        GoodsSkuEditActivity skus = AppDriver.open(skuIntent);
        LinearLayout rows = skus.findViewById(R.id.layout_goods_sku_container);
        EditText specs = rows.getChildAt(1).findViewById(R.id.et_sku_name);
        assertEquals("规格名称", String.valueOf(specs.getHint()));
        tap(skus, "添加规格");
        ImageView remove = rows.getChildAt(2).findViewById(R.id.iv_title_right);
        assertNotNull("the remove icon shows", remove.getDrawable());
        AppDriver.tap(remove);
        AppDriver.idle(300);
        assertEquals(2, rows.getChildCount());

        // Two specs confirmed: the price shows their range; saved, the search lists both.
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_sku_name)).setText("小份");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_sku_price)).setText("5");
        specs.setText("大份");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_sku_price)).setText("9");
        tap(skus, "确定");
        shadowOf(edit).receiveResult(skuIntent, shadowOf(skus).getResultCode(), shadowOf(skus).getResultIntent());
        AppDriver.idle(300);
        assertTrue(AppDriver.screenText(edit).contains("售价*\n5~9\n多规格\n小份/大份\n"));
        tap(edit, "保存");
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 10000));
        shadowOf(search).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(search, "¥5~¥9/份") != null, 5000));
    }

    /** This many goods of 主食 seeded, then goods management opened from the mine tab, its last goods shown. */
    private GoodsManageActivity goodsManage(int goods) throws Exception {
        server = AppDriver.startServer();
        seedCategoryWithGoods("主食", goods);
        NewMainActivity main = signedInMain();
        tap(main, "我的");
        tap(main, main.getString(R.string.business_home_cashier_goods));
        GoodsManageActivity manage = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(manage).contains("¥" + goods + "/份"), 8000));
        return manage;
    }

    /** Two goods seeded, goods management from the mine tab, its 搜索 with part of a name typed, and the result's edit screen. */
    private GoodsEditNewActivity searchedGoodsEdit() throws Exception {
        manage = goodsManage(2);

        // The title bar's search: nothing found is not said before anything is typed; part of a name finds the goods.
        tap(manage, "搜索");
        searchIntent = AppDriver.awaitStarted(GoodsManageSearchActivity.class, 3000);
        search = AppDriver.open(searchIntent);
        assertTrue("the title bar names the screen", AppDriver.screenText(search).startsWith("搜索\n"));
        assertFalse(AppDriver.screenText(search).contains("没有找到相关商品"));
        ((EditText) search.findViewById(R.id.cet_top_search_layout_keyword)).setText("食2");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(search, "主食2") != null, 5000));

        // The result opens its edit screen.
        tap(search, "主食2");
        editIntent = AppDriver.awaitStarted(GoodsEditNewActivity.class, 3000);
        return AppDriver.open(editIntent);
    }

    /** The launcher's start, then the cashier signed in on the main screen. */
    private static NewMainActivity signedInMain() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        NewMainActivity main = AppDriver.open(AppDriver.awaitStarted(NewMainActivity.class, 3000));
        AppDriver.signIn(main);
        assertTrue("signed in", AppDriver.awaitSignedIn(15000));
        return main;
    }
}
