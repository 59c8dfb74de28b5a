/*
 * Update screen that shows a change log and lets the user start or dismiss the update. It is
 * opened through its route, and onCreate fills changeLog and forceUpdate from the launch intent
 * before building the view. forceUpdate drives every branch: a forced update can't be cancelled or
 * backed out of, and it keeps the screen open while UpdateManager reports progress through
 * onProgress. An optional update closes the screen and goes to the main route. On MtPos devices
 * the update is handed to the app market instead of UpdateManager.
 */
package com.sankuai.erp.mcashier.commonmodule.business.update.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.business.update.UpdateManager;
import com.sankuai.erp.mcashier.platform.util.AppHelper;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

@Route("mcashier://erp.mcashier/update")
public class UpdateActivity extends Activity implements UpdateManager.ProgressListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code that tags the storage permission request made in startUpdate.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0x111;
    private TextView mUpdateProgressText;
    private TextView mLogText;
    private TextView mStartUpdate;
    /**
     * Filled from the intent extra of the same name; it stays null when that extra is absent.
     */
    @InjectParam
    public String changeLog;
    /**
     * When true, the user can't leave this screen without leaving the app.
     */
    @InjectParam
    public boolean forceUpdate;

    public UpdateActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db14085a07b73c2f534558a531c79141", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db14085a07b73c2f534558a531c79141", new Class[0], Void.TYPE);
        }
    }

    /**
     * The view argument isn't used; only forceUpdate decides the outcome.
     */
    public void cancelUpdate(View cancelView) {
        if (PatchProxy.isSupport(new Object[]{cancelView}, this, changeQuickRedirect, false, "f25499605af133a509784fc802b9af74", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelView}, this, changeQuickRedirect, false, "f25499605af133a509784fc802b9af74", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // An optional update is dismissed by broadcasting locally that there is no update and then
        // closing. A forced one exits the whole app instead.
        if (!forceUpdate) {
            LocalBroadcastManager.getInstance(AppHelper.getContext()).sendBroadcast(new Intent("action_update_checker_no_update"));
            finish();
        } else {
            AppHelper.exitApp();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2cbebbaab9da937c59abf1f00e6b913", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2cbebbaab9da937c59abf1f00e6b913", new Class[0], Void.TYPE);
            return;
        }
        // With a forced update the back key does nothing. Otherwise the activity closes first and
        // then sends the same no-update broadcast as cancelUpdate.
        if (!forceUpdate) {
            super.onBackPressed();
            LocalBroadcastManager.getInstance(AppHelper.getContext()).sendBroadcast(new Intent("action_update_checker_no_update"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "854d2a007b93774c74d47d5ef29aab73", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "854d2a007b93774c74d47d5ef29aab73", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_update);
        // Must run before the fields are read below. Without it, changeLog would show as null and
        // forceUpdate would always be false.
        Router.injectParams(this);
        mLogText = (TextView) findViewById(R.id.tv_change_log);
        mLogText.setText(changeLog);
        mUpdateProgressText = (TextView) findViewById(R.id.tv_update_progress);
        // startUpdate later makes this text visible for forced updates, and onProgress overwrites
        // it.
        mUpdateProgressText.setText("0%");
        this.mStartUpdate = (TextView) findViewById(R.id.start_update);

        // A forced update removes the cancel button and its divider, leaving only the start
        // action.
        if (forceUpdate) {
            findViewById(R.id.cancel_update).setVisibility(View.GONE);
            findViewById(R.id.update_option_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Called through UpdateManager.ProgressListener after startUpdate registers this activity for
     * a forced update. The value is shown as a percentage, for example 42 becomes "42%". At 100 or
     * more, the start button is re-enabled and relabelled as install-now.
     */
    @Override
    public void onProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, "4f8ca76af97217dc47be7ef324f0890f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, "4f8ca76af97217dc47be7ef324f0890f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mUpdateProgressText.setText(progress + "%");
        if (progress >= 100) {
            mStartUpdate.setText(R.string.common_update_install_now);
            mStartUpdate.setEnabled(true);
        }
    }

    public void startUpdate(View startView) {
        if (PatchProxy.isSupport(new Object[]{startView}, this, changeQuickRedirect, false, "cbebf7866f3fd4afc794a3eb77632189", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startView}, this, changeQuickRedirect, false, "cbebf7866f3fd4afc794a3eb77632189", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // If either storage permission is missing, both are requested, plus the camera. The update
        // doesn't start on this tap, so the user must tap again once permission is granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            try {
                // If the request throws, a toast reports the missing storage permission instead.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_STORAGE_PERMISSION);
            } catch (Exception e) {
                StatusBarUtil.showToast(R.string.common_update_no_sd_permission);
            }
        } else {
            // On MtPos devices the update goes through the market details page for this app's own
            // package name.
            if (DeviceType.isMtPosDevice()) {
                final Intent detailsIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This runs only when some activity can handle the market link. The screen closes
                // first, and the market is opened 1000 ms later through AppHelper.postDelayed.
                if (detailsIntent.resolveActivity(getPackageManager()) != null) {
                    UpdateActivity.this.finish();
                    AppHelper.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbf85589993a8ce1238a5e13fc779e27", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbf85589993a8ce1238a5e13fc779e27", new Class[0], Void.TYPE);
                                return;
                            }
                            UpdateActivity.this.startActivity(detailsIntent);
                        }
                    }, 1000);
                }
                // Runs whether or not the market link resolved, so the main screen opens either
                // way. When the link did not resolve, this activity is not finished here.
                Router.build("mcashier://erp.mcashier/main").go(this);
            } else {
                // The button stays disabled with the updating label until onProgress reaches 100.
                mStartUpdate.setText(R.string.common_update_updating);
                mStartUpdate.setEnabled(false);
                // A forced update keeps the user here, swaps the log for the progress text and
                // registers as the listener. An optional one clears the listener, opens the main
                // screen and closes.
                if (forceUpdate) {
                    mLogText.setVisibility(View.GONE);
                    mUpdateProgressText.setVisibility(View.VISIBLE);
                    UpdateManager.getInstance().setProgressListener(this);
                } else {
                    UpdateManager.getInstance().setProgressListener((UpdateManager.ProgressListener) null);
                    Router.build("mcashier://erp.mcashier/main").go(this);
                    finish();
                }
            }
        }

    }
}
