package com.sankuai.erp.mcashier;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.CashierHandler;
import standin.server.DevicesHandler;
import standin.server.OrdersHandler;
import standin.server.PaymentHandler;
import standin.server.StandInHosts;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: the launcher from the manifest, the screens it opens, the stand-in servers. */
public final class AppDriver {
    public static final String[] START_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in back-end with every part's handler, and the app pointed at it (the developer screen's swim lane). */
    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        server.register(new CashierHandler(server.store()));
        server.register(new OrdersHandler(server.store()));
        server.register(new PaymentHandler(server.store()));
        server.register(new DevicesHandler(server.store()));
        server.start();
        StandInHosts.pointAppAt(server);
        return server;
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, with the start's permissions granted or not. */
    public static ActivityController<? extends Activity> launch(boolean grantPermissions) throws Exception {
        if (grantPermissions) {
            shadowOf(app()).grantPermissions(START_PERMISSIONS);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(intent, 0);
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the screen that an intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return activity;
    }

    /** The text that a screen shows, in view order. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
