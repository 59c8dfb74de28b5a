/*
 * Acts as a pass-through entry activity. onCreate finishes itself at once and hands its own
 * package name to startAppByLauncher. That method asks the package manager for the package's
 * launcher activities and starts the first one in a new or reset task. Any failure along the way,
 * from an unknown package to an empty query result, is caught and only logged, so the activity
 * closes without opening anything.
 */
package com.sankuai.erp.mcashier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.Iterator;

public class PosLauncherActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PosLauncherActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd9cd5eaee6d32db033da301b0a88040", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd9cd5eaee6d32db033da301b0a88040", new Class[0], Void.TYPE);
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.support.v4.app.SupportActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "bf4b30fdbb60a9f50d262a6a8956e2d0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "bf4b30fdbb60a9f50d262a6a8956e2d0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // finish is called before the start, so this activity does not remain behind the screen it
        // opens.
        finish();
        startAppByLauncher(this, getPackageName());
    }

    public static void startAppByLauncher(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, "0660b13dea028fc9996f8fda09ef8d0b", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, "0660b13dea028fc9996f8fda09ef8d0b", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Throws NameNotFoundException when the package is absent; the catch below turns that
            // into a verbose log line.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageInfo.packageName);
            // Only activities of this package that declare both MAIN and LAUNCHER are matched.
            Iterator<ResolveInfo> iterator = context.getPackageManager().queryIntentActivities(intent, 0).iterator();
            // Takes the first match only. On an empty list, next throws NoSuchElementException,
            // which also ends in the catch.
            ResolveInfo resolveInfo = iterator.next();
            if (resolveInfo != null) {
                String activityPackageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The start works from a non-activity context and resumes an existing task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The explicit component pins the start to the resolved activity, so the system
                // does not choose again.
                launchIntent.setComponent(new ComponentName(activityPackageName, activityName));
                context.startActivity(launchIntent);
                LogUtils2.verbose("Launch by pos launcher, " + launchIntent);
            }
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }
    }
}
