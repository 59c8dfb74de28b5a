package com.meituan.erp.widgets.alert;

import android.app.Activity;

import com.sankuai.erp.mcashier.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An alert with a caller's button bar: its own button text stays, and a button with no listener closes the alert. */
@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    @Test
    public void aBarWithoutListenersKeepsItsLeftTextAndClosesTheAlert() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        AlertButtonLinearLayout bar = new AlertButtonLinearLayout(screen);
        bar.setTwoBtn(true);
        bar.setLeftText("稍后再说");
        AlertView alert = new AlertView(screen);
        alert.setBottomView(bar);
        alert.show();
        AppDriver.idle(0);

        assertEquals("稍后再说", bar.getLeftBtn().getText().toString());
        AppDriver.tap(bar.getLeftBtn());
        assertFalse(alert.isShowing());
    }
}
