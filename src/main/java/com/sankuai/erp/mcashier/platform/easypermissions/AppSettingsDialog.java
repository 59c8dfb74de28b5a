package com.sankuai.erp.mcashier.platform.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.sankuai.erp.mcashier.R;

/**
 * Tells the user that permissions were turned off for good and offers to open the app's page in
 * the system settings (the result comes back to the host with DEFAULT_SETTINGS_REQ_CODE).
 */
public class AppSettingsDialog {
    /**
     * The host receives this code in onActivityResult when the user comes back from the settings
     * page.
     */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Object host;
    private final int titleRes;
    private final int rationaleRes;
    private final int positiveRes;
    private final int negativeRes;

    /**
     * Values are copied, so changing the Builder afterwards does not affect a built dialog.
     */
    private AppSettingsDialog(Builder builder) {
        this.host = builder.host;
        this.titleRes = builder.titleRes;
        this.rationaleRes = builder.rationaleRes;
        this.positiveRes = builder.positiveRes;
        this.negativeRes = builder.negativeRes;
    }

    public void show() {
        // Without a context, nothing is shown.
        final Context context = EasyPermissions.getContext(host);
        if (context == null) {
            return;
        }
        // Not cancelable: back and outside taps do nothing, so the user must pick a button, and
        // the negative one only closes the dialog. Each show() builds a new dialog.
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(rationaleRes)
                .setCancelable(false)
                .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" URI opens this app's own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", context.getPackageName(), null));
                        // Activity and support Fragment hosts get the result in their
                        // onActivityResult; a framework Fragment falls to the last branch.
                        if (host instanceof Activity) {
                            ((Activity) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else {
                            // Starting from a non-Activity context needs NEW_TASK, and no result
                            // comes back.
                            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                })
                .setNegativeButton(negativeRes, null)
                .create()
                .show();
    }

    public static class Builder {
        private final Object host;
        /**
         * Defaults come from the platform strings; each setter replaces one.
         */
        private int titleRes = R.string.platform_permission_closed_title;
        private int rationaleRes = R.string.platform_permission_closed_rational;
        private int positiveRes = R.string.platform_permission_to_open;
        private int negativeRes = R.string.platform_permission_no;

        /** host: the activity or support fragment the dialog belongs to. */
        public Builder(Object host) {
            // Any object is accepted; its type decides where the settings result goes.
            this.host = host;
        }

        /** Title. */
        public Builder a(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /** Rationale (message). */
        public Builder b(int rationaleRes) {
            this.rationaleRes = rationaleRes;
            return this;
        }

        /** Positive button: open the settings. */
        public Builder c(int positiveRes) {
            this.positiveRes = positiveRes;
            return this;
        }

        /** Negative button: not now. */
        public Builder d(int negativeRes) {
            this.negativeRes = negativeRes;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
