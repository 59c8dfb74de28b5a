package com.sankuai.erp.mcashier;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.DbListenerRegistry;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.DaoMaster;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.PrinterDao;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherWithPermissionsGrantedReachesTheMainRoute() throws Exception {
        Activity splash = AppDriver.launch(true).get();
        assertTrue(splash instanceof SplashActivity);
        AppDriver.idle(1500);
        Intent next = AppDriver.nextStarted();
        assertNotNull("the splash routes on", next);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A printer saved before an update that raises the database's version is still stored at the updated app's start. */
    @Test
    public void anUpdateThatRaisesTheDatabaseVersionKeepsTheStoredPrinters() throws Exception {
        DBSingleton.getDaoSession().getPrinterDao().insert(new Printer(null, "127.0.0.1", "前台", PrinterConst.PRINTER_TYPE_NETWORK, 80, 1));
        DbListenerRegistry.getInstance().release();   // the app before the update quits
        SQLiteDatabase file = AppDriver.app().openOrCreateDatabase(DBSingleton.DB_NAME, 0, null);
        file.setVersion(DaoMaster.SCHEMA_VERSION - 1);   // its database has the older schema's version
        file.close();
        DbListenerRegistry.getInstance().init();   // the updated app starts
        assertEquals(1, DBSingleton.getDaoSession().getPrinterDao().queryBuilder().where(PrinterDao.Properties.MacOrIp.eq("127.0.0.1")).count());
    }

    @Test
    public void permanentlyDeniedPermissionShowsTheSettingsOrExitDialog() throws Exception {
        Activity splash = AppDriver.launch(false).get();
        int[] denied = new int[AppDriver.START_PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // No rationale is offered for a permission denied with "don't ask again".
        splash.onRequestPermissionsResult(100, AppDriver.START_PERMISSIONS, denied);
        AppDriver.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        for (Intent started = AppDriver.nextStarted(); started != null; started = AppDriver.nextStarted()) {
            assertTrue("the start stops at the dialog", started.getComponent() == null
                    || !NewMainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // The dialog's settings button opens the app's settings page; back from it without the optional location.
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(100);
        Intent settings = null;   // the app's page in the system settings, opened for its result
        for (ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult(); started != null;
                started = shadowOf(splash).getNextStartedActivityForResult()) {
            if ("android.settings.APPLICATION_DETAILS_SETTINGS".equals(started.intent.getAction())) {
                settings = started.intent;
            }
        }
        assertNotNull(settings);
        // In the settings the user grants storage and phone state, and leaves location off.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotNull("the splash routes on", AppDriver.awaitStarted(NewMainActivity.class, 3000));
    }
}
