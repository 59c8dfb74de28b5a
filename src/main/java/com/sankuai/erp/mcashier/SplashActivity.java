/*
 * Runs the welcome screen. onCreate counts the launch and reports a once-a-day statistic. It
 * leaves at once if ApkLegalityChecker rejects the device, records launch metrics, and then either
 * asks for the needed permissions or goes straight to doWelcome. Permission results come back
 * through EasyPermissions into onPermissionsDenied, which retries, continues or shows the denied
 * dialog; that dialog can open the system settings, whose return is handled in onActivityResult.
 * Every path that continues ends in jumpToMain, which schedules navigateToMain to route to the
 * main page and finish. Location is treated as optional, while storage and phone state must be
 * granted.
 */
package com.sankuai.erp.mcashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.ApkLegalityChecker;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;
import com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions;
import com.sankuai.erp.mcashier.platform.easypermissions.PermissionGranted;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.LaunchTimer;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Route("mcashier://erp.mcashier/welcome")
public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the runtime permission prompt. doWelcome is tied to grants for this code,
     * and retryRequestPermissions reuses the same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Request code for the system app-details screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SETTING_RESULT = 200;
    private static final int WELCOME_MILLIS = 1000;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts onCreate calls for the life of the process, since the field is static. jumpToMain
     * shortens the splash delay only while the count is at most 1.
     */
    private static int sLaunchTimes;
    /**
     * Filled by the static initializer. The retry and the dialog both request the whole array
     * again, location included.
     */
    private static String[] NEED_PERMISSION;

    // Permissions requested before entering the main page
    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e31469cd8bf5436495f4405ecee9607b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e31469cd8bf5436495f4405ecee9607b", new Class[0], Void.TYPE);
        } else {
            NEED_PERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};
        }
    }

    public SplashActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bec01645a29f99e96b7d90e03e645cdf", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bec01645a29f99e96b7d90e03e645cdf", new Class[0], Void.TYPE);
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.support.v4.app.SupportActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "68e337bbc96ce542f5b6523e4aeb29e8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "68e337bbc96ce542f5b6523e4aeb29e8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        LaunchTimer.logStep("SplashActivity.onCreate start");
        super.onCreate(bundle);
        // Incremented before the legality check, so a rejected start still counts as a launch.
        sLaunchTimes++;
        reportDailyLaunch();
        // A rejected device finishes the activity before any metrics or permission work, but the
        // daily report has already run by then.
        if (!new ApkLegalityChecker().isDeviceLegal()) {
            finish();
            return;
        } else if (LaunchTimer.isLaunchTimeout()) {
            Metrics.getInstance().endLaunch();
        } else {
            Metrics.getInstance().startTrace("splash_create").stop();
        }
        // Any missing permission, location included, triggers the prompt. onCreate then returns,
        // and the flow resumes in the permission callbacks.
        if (!hasPermissions(NEED_PERMISSION)) {
            requestPermissions(getString(R.string.mcashier_admin_mast_need_permission), PERMISSION_REQUEST_CODE, NEED_PERMISSION);
            LaunchTimer.logStep("SplashActivity.onCreate end");
            LaunchTimer.logTotalTime();
            return;
        }
        doWelcome();
        LaunchTimer.logStep("SplashActivity.onCreate end");
        LaunchTimer.logTotalTime();
    }

    private void reportDailyLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c28ec995c03afd6d8b4a014433d8243c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c28ec995c03afd6d8b4a014433d8243c", new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences globalPreferences = PreferenceHelper.getGlobalPreferences();
        // An absent key reads as empty text, which never equals a date stamp, so the first start
        // on a device always reports.
        String lastReportDate = globalPreferences.getString("LAST_REPORT_DATE", "");
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The stamp is today's yyyyMMdd date with the fixed text 30000 appended; a day formatted
        // as D gives D followed by 30000. The stamp is rewritten and the statistic logged only
        // when it differs from the saved one, so reporting happens at most once per local calendar
        // day.
        if (!TextUtils.equals(date + "30000", lastReportDate)) {
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the new stamp for any later check in this process.
            globalPreferences.edit().putString("LAST_REPORT_DATE", date + "30000").apply();
            new SnifferLogger("DAILY_STATISTIC").logNormal(BaseConfig.extraInfo);
        }
    }

    /**
     * Shown when a blocking permission is permanently denied, or is still missing after returning
     * from settings. Its two buttons either try again or exit the app.
     */
    public void showPermissionDeniedDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aa46b29b62b196ad5e70778427be23c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aa46b29b62b196ad5e70778427be23c", new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.platform_permission_closed_title);
        builder.setMessage(R.string.platform_permission_closed_rational);
        // Not cancelable, so the dialog stays until one of its two buttons is pressed.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.platform_permission_to_open, new DialogInterface.OnClickListener() { // from class: com.sankuai.erp.mcashier.SplashActivity.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "67be82016b263c435f51af55d595d501", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "67be82016b263c435f51af55d595d501", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                // Permanently denied permissions can only be granted in system settings; the
                // result returns with request code REQUEST_SETTING_RESULT.
                if (EasyPermissions.somePermanentlyDenied(SplashActivity.this, Arrays.asList(SplashActivity.NEED_PERMISSION))) {
                    SplashActivity.this.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", SplashActivity.this.getPackageName(), null)), REQUEST_SETTING_RESULT);
                } else {
                    // Otherwise the ordinary prompt is shown again for all three permissions.
                    SplashActivity.this.requestPermissions(SplashActivity.this.getString(R.string.mcashier_admin_mast_need_permission), PERMISSION_REQUEST_CODE, SplashActivity.NEED_PERMISSION);
                }
            }
        });
        builder.setNegativeButton(R.string.mcashier_admin_exit, new DialogInterface.OnClickListener() { // from class: com.sankuai.erp.mcashier.SplashActivity.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "95779ba85b8e1f8f02ec7e1cdf0106d8", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "95779ba85b8e1f8f02ec7e1cdf0106d8", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                // Exit goes through ResourceUtils.exitApp instead of only finishing this activity.
                ResourceUtils.exitApp();
            }
        });
        DialogUtils.showDialog(builder.create());
    }

    @Override // android.support.v4.app.FragmentActivity, android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "b972705fb11c1215798f5e89d34548fb", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "b972705fb11c1215798f5e89d34548fb", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can split it into this class's granted and
        // denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing. Continuing after a grant is left to doWelcome, which carries the
     * PermissionGranted annotation for the same request code.
     */
    @Override // com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override // com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "aedea5a3d8d9cc79fc3a8ce9b3014b7a", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "aedea5a3d8d9cc79fc3a8ce9b3014b7a", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        // Location is optional; only the remaining permissions block startup
        perms.remove("android.permission.ACCESS_FINE_LOCATION");
        // The array is built after the removal, so it holds only blocking permissions. Example:
        // denying storage and location leaves just storage, while denying location alone leaves an
        // empty array and startup goes on.
        String[] deniedPermissions = perms.toArray(new String[perms.size()]);
        // Checked on the trimmed list, so a permanently denied location on its own does not open
        // the dialog.
        if (EasyPermissions.somePermanentlyDenied(this, perms)) {
            showPermissionDeniedDialog();
        } else if (deniedPermissions.length <= 0 || hasPermissions(deniedPermissions)) {
            jumpToMain();
        } else {
            // Otherwise the denial was not permanent, and the prompt is retried after 200 ms.
            ResourceUtils.runDelayed(this::retryRequestPermissions, 200L);
        }
    }

    public final void retryRequestPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c86fc8d3144e750ce85e3ad3175e0425", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c86fc8d3144e750ce85e3ad3175e0425", new Class[0], Void.TYPE);
        } else {
            // 100 equals PERMISSION_REQUEST_CODE, so a grant from this retry also reaches
            // doWelcome.
            requestPermissions(getString(R.string.mcashier_admin_mast_need_permission), 100, NEED_PERMISSION);
        }
    }

    /**
     * The annotation ties this method to a grant for PERMISSION_REQUEST_CODE. onCreate also calls
     * it directly when every permission is already held.
     */
    @PermissionGranted(requestCode = PERMISSION_REQUEST_CODE)
    private void doWelcome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "487274f20b7c1bf37839816a980c4a35", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "487274f20b7c1bf37839816a980c4a35", new Class[0], Void.TYPE);
        } else if (!isDestroyed() && !isFinishing()) {
            jumpToMain();
        }
    }

    private void jumpToMain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "060521cf79b9273f9914ee5d47f664fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "060521cf79b9273f9914ee5d47f664fc", new Class[0], Void.TYPE);
            return;
        }
        // First launch waits only for what is left of the splash time
        long delay = 1000;
        // Example: on the first launch with 300 ms elapsed since LaunchTimer started, the delay is
        // 1000 - 300 = 700 ms. With 1500 ms elapsed the difference is -500, which is clamped to 0.
        // Any later launch in the same process waits the full 1000 ms.
        if (sLaunchTimes <= 1) {
            long elapsedTime = delay - LaunchTimer.getElapsedTime();
            if (elapsedTime >= 0) {
                delay = elapsedTime;
            } else {
                delay = 0;
            }
        }
        // navigateToMain runs later, so it repeats the destroyed and finishing check before
        // acting.
        ResourceUtils.runDelayed(this::navigateToMain, delay);
    }

    public final void navigateToMain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88feea5b8157468c3cf13218baac4e8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88feea5b8157468c3cf13218baac4e8f", new Class[0], Void.TYPE);
        } else if (!isDestroyed() && !isFinishing()) {
            // Routes by URI to the main page, then finishes so the splash does not stay on the
            // back stack.
            Router.build("mcashier://erp.mcashier/main").go(this);
            finish();
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "4488c875799bfc1adf9f505b7d7ae47d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "4488c875799bfc1adf9f505b7d7ae47d", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the return from the settings screen is handled; every permission except the
        // optional location must be granted here to continue.
        if (requestCode == REQUEST_SETTING_RESULT) {
            // Only the two blocking permissions are checked, so a still-denied location does not
            // hold up startup after returning from settings.
            if (hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
                jumpToMain();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    public boolean hasPermissions(String... permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, this, changeQuickRedirect, false, "78248d49d1b04eec62b11aafb3af5823", 4611686018427387904L, new Class[]{String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{permissions}, this, changeQuickRedirect, false, "78248d49d1b04eec62b11aafb3af5823", new Class[]{String[].class}, Boolean.TYPE)).booleanValue();
        }
        // Delegates to EasyPermissions.hasPermissions with this activity as the context.
        return EasyPermissions.hasPermissions(this, permissions);
    }

    public void requestPermissions(String rationale, int requestCode, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{rationale, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "596796ee5a928139ddb69cea99521f54", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rationale, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, "596796ee5a928139ddb69cea99521f54", new Class[]{String.class, Integer.TYPE, String[].class}, Void.TYPE);
        } else {
            // The two string ids supply the button labels EasyPermissions shows alongside the
            // rationale.
            EasyPermissions.requestPermissions(this, rationale, R.string.platform_permission_to_open, R.string.platform_permission_no, requestCode, permissions);
        }
    }
}
