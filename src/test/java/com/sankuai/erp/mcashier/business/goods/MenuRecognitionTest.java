package com.sankuai.erp.mcashier.business.goods;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsManageActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionGuideActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsRecognizedResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import standin.server.CashierHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuRecognitionTest {
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/9");
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** A menu photo (a small PNG) that the recognition reads as three dishes is picked and listed; one row is deleted, two imported. */
    @Test
    public void recognizedDishesAreListedAndImported() throws Exception {
        server = AppDriver.startServer();
        JsonObject category = new JsonObject();
        category.addProperty("name", "Staples");
        server.store().add(CashierHandler.CATEGORIES, category);
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Activity main = AppDriver.open(AppDriver.nextStarted());
        AppDriver.signIn(main);
        assertTrue("signed in", AppDriver.awaitSignedIn(15000));
        main = AppDriver.open(AppDriver.awaitStarted(main.getClass(), 5000).putExtra("index", 3));   // behind the cashier tab's package check
        AppDriver.tap(main.findViewById(R.id.tab_mine));
        AppDriver.idle(200);
        android.view.View row = AppDriver.viewWithText(main, main.getString(R.string.business_home_cashier_goods));
        while (!row.hasOnClickListeners()) {   // the tap lands on the row holding the label
            row = (android.view.View) row.getParent();
        }
        AppDriver.tap(row);
        GoodsManageActivity manage = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 5000));
        GoodsManageByTapsTest.tap(manage, "新增商品");   // the add menu offers the menu photo
        AppDriver.tap(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_menu_recognize));
        Activity guide = AppDriver.open(AppDriver.awaitStarted(GoodsMenuRecognitionGuideActivity.class, 3000));
        ResolveInfo gallery = new ResolveInfo();   // the device's gallery answers a photo pick
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        AppDriver.tap(guide.findViewById(R.id.tv_menu_recognition));
        GoodsManageActivity recognize = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 3000));
        Intent pickRequest = AppDriver.nextStarted();
        while (pickRequest != null && !Intent.ACTION_PICK.equals(pickRequest.getAction())) {
            pickRequest = AppDriver.nextStarted();   // screens the app started meanwhile are passed over
        }
        shadowOf(recognize.getContentResolver()).registerInputStream(PHOTO, new ByteArrayInputStream(png()));
        shadowOf(recognize).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(PHOTO));
        Intent recognizing = AppDriver.awaitStarted(GoodsMenuRecognitionActivity.class, 30000);   // after the photo's upload
        String link = recognizing.getStringExtra("EXTRA_MENU_RECOGNIZE_FILE_PATH");
        // what the recognition engine reads off this photo
        server.store().put(CashierHandler.OCR_RESULTS + "/" + link, new JsonParser().parse(
                "{\"items\":[{\"name\":\"Noodles\",\"price\":1200},{\"name\":\"Rice\",\"price\":300},{\"name\":\"Soup\",\"price\":500}]}"));
        Activity scanning = AppDriver.open(recognizing);
        assertTrue("the chosen photo has room", scanning.findViewById(R.id.iv_menu_file).getHeight() > 0);

        Activity result = AppDriver.open(AppDriver.awaitStarted(GoodsRecognizedResultActivity.class, 10000));
        RecyclerView list = result.findViewById(R.id.rv_recognized_goods);
        assertTrue(AppDriver.screenText(result), AppDriver.idleUntil(() -> list.getChildCount() == 3, 5000));
        AppDriver.tap(list.getChildAt(2).findViewById(R.id.iv_goods_delete));
        assertTrue(AppDriver.screenText(result), AppDriver.idleUntil(() -> list.getChildCount() == 2, 2000));
        AppDriver.tap(result.findViewById(R.id.tv_recognized_import));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.store().list(CashierHandler.GOODS).size() == 2, 8000));
        assertEquals("Noodles", server.store().list(CashierHandler.GOODS).get(0).get("name").getAsString());
    }

    private static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
