/*
 * Shows an update's change log and lets the user start or cancel the update. The forceUpdate flag
 * controls whether the user may leave the screen. onCreate injects the intent parameters and binds
 * the views, and clicks reach startUpdate or cancelUpdate through onClick. startUpdate first needs
 * both storage permissions. After that, a forced update keeps this screen open and registers it as
 * the UpdateManager progress listener, while an optional update clears the listener and closes the
 * screen. Every way of dismissing an optional update broadcasts "action_update_checker_no_update"
 * locally.
 */
package com.sankuai.erp.mcashier.business.update;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.update.UpdateManager;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import static android.support.v4.content.PermissionChecker.PERMISSION_GRANTED;

/**
 * 升级提示与下载进度页面
 */
@Route("mcashier://erp.mcashier/update")
public class CommonUpdateActivity extends Activity implements View.OnClickListener, UpdateManager.ProgressListener {
    static public ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0x111;

    /**
     * Both parameters stay at null and false until Router.injectParams runs in onCreate.
     */
    @InjectParam
    public String changeLog;
    @InjectParam
    public boolean forceUpdate;

    /**
     * These views are bound in onCreate. startUpdate and onProgress use them without null checks,
     * so they rely on onCreate having run first.
     */
    private TextView mLogText;
    private TextView mUpdateProgressText;
    private TextView mStartUpdate;
    private TextView mCancelUpdate;

    public CommonUpdateActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36273801190a484d2039c1546f2634ec", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36273801190a484d2039c1546f2634ec", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e3e0298dfd9dd8c8af642a6dcc24fdbc", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e3e0298dfd9dd8c8af642a6dcc24fdbc", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_update);
        // Injection must happen before changeLog is displayed and before forceUpdate is tested.
        // Moving it below those lines would show an empty log and always treat the update as
        // optional.
        Router.injectParams(this);

        mLogText = (TextView) findViewById(R.id.tv_change_log);
        mLogText.setText(changeLog);

        mUpdateProgressText = (TextView) findViewById(R.id.tv_update_progress);
        // Shows 0% until onProgress reports a value.
        mUpdateProgressText.setText("0%");

        mStartUpdate = (TextView) findViewById(R.id.start_update);
        mCancelUpdate = (TextView) findViewById(R.id.cancel_update);
        mStartUpdate.setOnClickListener(this);
        mCancelUpdate.setOnClickListener(this);

        // A forced update hides the cancel button and its divider, leaving "start" as the only
        // action on the screen.
        if (forceUpdate) {
            findViewById(R.id.cancel_update).setVisibility(View.GONE);
            findViewById(R.id.update_option_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27b4cc4b4f564bc46675e8e1ed34ec78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27b4cc4b4f564bc46675e8e1ed34ec78", new Class[0], Void.TYPE);
            return;
        }
        // When the update is forced, back presses are ignored entirely. Otherwise the screen
        // finishes and the "no update" broadcast is sent, the same as cancelUpdate.
        if (!forceUpdate) {
            super.onBackPressed();
            LocalBroadcastManager.getInstance(ResourceUtils.getContext())
                    .sendBroadcast(new Intent("action_update_checker_no_update"));
        }
    }

    public void startUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad70cd9461895dc957c820e8628e5b00", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad70cd9461895dc957c820e8628e5b00", new Class[0], Void.TYPE);
            return;
        }

        // Both write and read permissions must be granted. If either is missing, both are
        // requested together and the method returns without starting, so the update only begins on
        // a later call made after both are granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            // If the request itself throws, the user sees a toast saying storage permission is
            // unavailable, and nothing else happens.
            try {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_STORAGE_PERMISSION);
            } catch (Exception e) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_update_no_sd_permission);
            }
            return;
        }

        // Disabling the button blocks repeat taps while the update runs. onProgress re-enables it
        // once progress reaches 100.
        mStartUpdate.setText(R.string.common_update_updating);
        mStartUpdate.setEnabled(false);
        // Forced mode swaps the change log for the progress text so that onProgress has somewhere
        // visible to write. Optional mode clears the listener first, so UpdateManager holds no
        // reference to this screen after it finishes.
        if (forceUpdate) {
            mLogText.setVisibility(View.GONE);
            mUpdateProgressText.setVisibility(View.VISIBLE);
            UpdateManager.getInstance().setProgressListener(this);
        } else {
            UpdateManager.getInstance().setProgressListener((UpdateManager.ProgressListener) null);
            finish();
        }
    }

    /**
     * An optional update is declined by broadcasting and closing this screen. A forced one cannot
     * be declined, so the whole app exits instead.
     */
    public void cancelUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25d3017af562819ebf239d4f55809487", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25d3017af562819ebf239d4f55809487", new Class[0], Void.TYPE);
            return;
        }
        if (!forceUpdate) {
            LocalBroadcastManager.getInstance(ResourceUtils.getContext())
                    .sendBroadcast(new Intent("action_update_checker_no_update"));
            finish();
        } else {
            ResourceUtils.exitApp();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, "f2842fa41f6a01b7c5a28d4f3930b389", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, "f2842fa41f6a01b7c5a28d4f3930b389", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // For example, progress 42 shows "42%". Any value of 100 or more also changes the button
        // to "install now" and re-enables it.
        mUpdateProgressText.setText(progress + "%");
        if (progress >= 100) {
            mStartUpdate.setText(R.string.common_update_install_now);
            mStartUpdate.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "810d88151620687c5a34f6cfce638f39", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "810d88151620687c5a34f6cfce638f39", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Taps on any other view are ignored.
        if (id == R.id.start_update) {
            startUpdate();
        } else if (id == R.id.cancel_update) {
            cancelUpdate();
        }
    }
}
