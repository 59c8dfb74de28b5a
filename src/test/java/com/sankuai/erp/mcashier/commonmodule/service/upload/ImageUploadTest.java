package com.sankuai.erp.mcashier.commonmodule.service.upload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsManageActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionActivity;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ImageUploader, as the goods screen's menu recognition uses it: a picked menu photo goes up with an image token. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {
    /**
     * The same uri serves both picks. Its bytes are registered again for each pick.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The gallery hands back the menu photo for the pick the screen asked for; returns the next recognition screen. */
    private Intent pick(GoodsManageActivity manage, Intent pickRequest, String photo) throws Exception {
        // Registered before the result is delivered, so the screen reads this pick's bytes.
        shadowOf(manage.getContentResolver()).registerInputStream(PHOTO, new ByteArrayInputStream(photo.getBytes("UTF-8")));
        // The result answers the screen's own pick request.
        shadowOf(manage).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(PHOTO));
        // Null when no recognition screen starts within 10 s.
        return AppDriver.awaitStarted(GoodsMenuRecognitionActivity.class, 10000);
    }

    /** The device has a gallery app that answers a photo pick. */
    private static void installGallery() {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
    }

    @Test
    public void aPickedMenuPhotoIsUploadedAndTheTokenIsReused() throws Exception {
        server = AppDriver.startServer();
        Activity main = AppDriver.open(AppDriver.signInFirst());
        Router.build("mcashier://erp.mcashier/goods/GoodsManageActivity").go(main);
        GoodsManageActivity manage = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 3000));
        AppDriver.tap(manage.findViewById(R.id.menu_recognize_add_goods));
        Activity guide = AppDriver.open(AppDriver.awaitStarted(GoodsMenuRecognitionGuideActivity.class, 3000));
        // Installed before the guide's tap, which leads to the pick.
        installGallery();
        AppDriver.tap(guide.findViewById(R.id.tv_menu_recognition));
        // The guide's tap opens another goods screen, and that screen asks for a photo straight
        // away.
        GoodsManageActivity recognize = AppDriver.open(AppDriver.awaitStarted(GoodsManageActivity.class, 3000));
        // The pick request is the next intent started after it.
        Intent pickRequest = AppDriver.nextStarted();
        assertEquals("the screen asks the gallery for a photo", Intent.ACTION_PICK, pickRequest.getAction());

        Intent next = pick(recognize, pickRequest, "menu photo one");
        assertNotNull("the uploaded photo goes to recognition", next);
        String link = next.getStringExtra("EXTRA_MENU_RECOGNIZE_FILE_PATH");
        // The link handed to recognition is the stored image's originalLink.
        assertEquals(server.store().list(CommonHandler.IMAGES).get(0).get("originalLink").getAsString(), link);
        // The blob key is IMAGES plus the link's last segment with its slash: a link ending
        // "/a.jpg" gives IMAGES + "/a.jpg".
        String sent = new String(server.store().getBlob(CommonHandler.IMAGES + link.substring(link.lastIndexOf('/'))), "UTF-8");
        // The upload body holds the photo bytes and a file name that starts with goods_.
        assertTrue(sent, sent.contains("menu photo one") && sent.contains("filename=\"goods_"));

        // A second pick on the same request.
        assertNotNull(pick(recognize, pickRequest, "menu photo two"));
        assertEquals(2, server.requests("POST", "/images/upload").size());
        // Two uploads, one token request: the token fetched for the first upload serves the
        // second.
        assertEquals("the token is kept until it nears expiry", 1, server.requests("GET", "/api/v1/images/token").size());
    }
}
