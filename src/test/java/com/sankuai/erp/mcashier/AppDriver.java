package com.sankuai.erp.mcashier;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.AccountHandler;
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

    /** Port of the last server: the app keeps its API clients (base URL included) for the whole run. */
    private static int lastPort;

    /** The stand-in back-end with every part's handler, and the app pointed at it (the developer screen's swim lane). */
    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        server.register(new AccountHandler(server.store()));
        server.register(new CashierHandler(server.store()));
        server.register(new OrdersHandler(server.store()));
        server.register(new PaymentHandler(server.store()));
        server.register(new DevicesHandler(server.store()));
        try {
            server.start(lastPort);
        } catch (java.io.IOException e) {
            server.start(0);
        }
        lastPort = server.port();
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

    /** Idles the main looper in short steps (background threads run meanwhile) until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
            Thread.sleep(20);
        }
        return true;
    }

    /** Lets the app bind one of its own services, as the system would: the service is created and its binder handed over. */
    public static <S extends android.app.Service> S bindable(Class<S> cls) {
        S service = Robolectric.buildService(cls).create().get();
        android.os.IBinder binder = service.onBind(new Intent(app(), cls));
        shadowOf(app()).setComponentNameAndServiceForBindService(new android.content.ComponentName(app(), cls), binder);
        return service;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Idles until the app starts a screen of that class (screens it starts meanwhile are passed over); null when none. */
    public static Intent awaitStarted(final Class<? extends Activity> cls, long timeoutMillis) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent started = nextStarted(); started != null && found[0] == null; started = nextStarted()) {
                    if (started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                        found[0] = started;
                    }
                }
                return found[0] != null;
            }
        }, timeoutMillis);
        return found[0];
    }

    /**
     * The sign-in screen that the app opens itself once the back-end refuses a call without a session (401),
     * opened; its repeated starts (one per refused call) land on that one screen.
     */
    public static Activity signInScreen() throws Exception {
        Intent started = awaitStarted(com.components.erp.biz.activity.LoginActivity.class, 15000);
        if (started == null) {
            throw new AssertionError("a refused call opens the sign-in screen");
        }
        Activity login = open(started);
        while (nextStarted() != null) {
            // the other refused calls' starts of the same screen
        }
        return login;
    }

    /** Signs in with the stand-in's seeded account on the sign-in screen that the app opens once the calls of a screen (from) are refused. */
    public static void signIn(Activity from) throws Exception {
        Activity login = signInScreen();
        String pkg = login.getPackageName();
        ((TextView) login.findViewById(login.getResources().getIdentifier("tenant", "id", pkg))).setText(AccountHandler.SEED_TENANT);
        ((TextView) login.findViewById(login.getResources().getIdentifier("username", "id", pkg))).setText(AccountHandler.SEED_LOGIN);
        ((TextView) login.findViewById(login.getResources().getIdentifier("password", "id", pkg))).setText(AccountHandler.SEED_PASSWORD);
        tap(login.findViewById(login.getResources().getIdentifier("account_controller_btn", "id", pkg)));
    }

    /**
     * As a user with no session starts: the launcher routes to the main screen, whose calls the back-end refuses;
     * the app opens the sign-in screen, and the seeded account signs in there; the privacy notice that follows is
     * approved. Returns the main screen's start that the sign-in brings (not yet opened); the screens started
     * before it are passed over.
     */
    public static Intent signInFirst() throws Exception {
        launch(true);
        idle(1500);
        signIn(open(nextStarted()));
        if (!awaitSignedIn(15000)) {
            throw new AssertionError("the seeded account signs in");
        }
        Intent main = awaitStarted(com.sankuai.erp.mcashier.business.home.NewMainActivity.class, 15000);
        if (main == null) {
            throw new AssertionError("the sign-in brings the main screen");
        }
        Intent privacy = awaitStarted(com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity.class, 5000);
        if (privacy == null) {
            throw new AssertionError("the privacy notice follows the sign-in");
        }
        tap(open(privacy).findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.privacy_approve));
        return main;
    }

    /**
     * Waits for the package check of a main screen opened on its cashier tab: the check fails under the test runner
     * and closes the app's screens a second later, so a job that goes on from that tab goes on behind it.
     */
    public static void awaitPackageCheck(Activity main) throws Exception {
        if (!idleUntil(main::isFinishing, 20000)) {
            throw new AssertionError("the cashier tab's package check closes the app");
        }
    }

    /** Signed in and the sign-in finished: the login-success broadcast (sent after the tenant check) has gone out. */
    public static boolean awaitSignedIn(long timeoutMillis) throws Exception {
        return idleUntil(() -> com.components.erp.lib.base.AccountDelegate.getInstance().isLoggedIn()
                && shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "passport.action.login.success".equals(i.getAction())), timeoutMillis);
    }

    /**
     * Taps a view as a user does: only a view that a finger reaches takes the tap: shown, enabled, with a width and a
     * height, and inside the window once its scroll view has brought it there. A list row takes it as its list's item.
     */
    public static void tap(View view) {
        idle(0);
        String which = describe(view);
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not shown or not enabled: " + which);
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError("no width or no height (" + view.getWidth() + "x" + view.getHeight() + "): " + which);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(0);
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.width() <= 0 || shown.height() <= 0) {
            throw new AssertionError("outside the window: " + which);
        }
        if (view.getParent() instanceof AbsListView && !view.hasOnClickListeners()) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
        view.performClick();
    }

    private static String describe(View view) {
        String id = "no id";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        android.content.Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return view.getClass().getSimpleName() + " " + id + (text == null ? "" : " \"" + text + "\"")
                + " on " + (context instanceof Activity ? context.getClass().getSimpleName() : String.valueOf(context));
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

    /** The first shown view whose text is the given text (to tap a tag, a button or a row by what it says), or null. */
    public static View viewWithText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The same, within one part of a screen. */
    public static View viewWithText(View root, String text) {
        return find(root, text);
    }

    /** The next started service of that class (earlier ones of other classes are passed over), or null. */
    public static Intent nextStartedService(Class<?> cls) {
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
