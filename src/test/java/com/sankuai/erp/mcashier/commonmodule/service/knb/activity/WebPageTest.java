package com.sankuai.erp.mcashier.commonmodule.service.knb.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web route opens in the KNB container, on the web host, and the title bar's back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Depth-first search for the first WebView under view. Returns null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWebRouteOpensThePageOfTheWebHostInTheContainer() throws Exception {
        server = AppDriver.startServer();
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Activity main = AppDriver.open(AppDriver.nextStarted());

        // The route's leading slash is dropped: hostUrl("web_b") + "tableManage/list".
        WebRouter.openRoute("/tableManage/list", main);
        KNBActivity page = AppDriver.open(AppDriver.awaitStarted(KNBActivity.class, 2000));
        WebView web = webView(page.getWindow().getDecorView());
        assertNotNull("the container shows a web view", web);
        // The shadow records the last url handed to loadUrl, or null when nothing was loaded.
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith(server.hostUrl("web_b") + "tableManage/list"));
        // The container adds flavor=common to the query.
        assertEquals("common", Uri.parse(loaded).getQueryParameter("flavor"));
        AppDriver.tap(((BaseTitleBar) ((ViewGroup) web.getParent()).getChildAt(0)).a);   // the title bar's back
        assertTrue("back closes the page", page.isFinishing());
    }
}
