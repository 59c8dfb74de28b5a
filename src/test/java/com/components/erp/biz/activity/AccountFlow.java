package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.erp.mcashier.AppDriver;

import java.util.function.BooleanSupplier;

import standin.server.AccountHandler;
import standin.server.StandInServer;

/** Gets the account tests from the app's start to the sign-in screen, and waits for the stand-in server. */
public final class AccountFlow {
    private AccountFlow() {
    }

    /** Launches the app; the main screen's calls, made with no account, are refused, and the app opens the sign-in screen. */
    public static Activity signInScreen() throws Exception {
        // Both resets run before the launch, so this start builds its own account network and
        // locator on its own context.
        freshAccountNetwork();
        freshLocator();
        AppDriver.launch(true);
        // Lets the main screen's refused calls come back before the next started screen is taken.
        AppDriver.idle(1500);
        AppDriver.open(AppDriver.nextStarted());
        return AppDriver.signInScreen();
    }

    /** From the app's start, types the seeded account into the sign-in screen and taps sign-in; returns the screen. */
    public static Activity typeSeededAccount() throws Exception {
        Activity screen = signInScreen();
        ((android.widget.EditText) screen.findViewById(com.meituan.epassport.R.id.tenant)).setText(AccountHandler.SEED_TENANT);
        ((android.widget.EditText) screen.findViewById(com.meituan.epassport.R.id.username)).setText(AccountHandler.SEED_LOGIN);
        ((android.widget.EditText) screen.findViewById(com.meituan.epassport.R.id.password)).setText(AccountHandler.SEED_PASSWORD);
        // Taps sign-in and returns at once. Callers wait for whatever the server's answer starts.
        AppDriver.tap(screen.findViewById(com.meituan.epassport.R.id.account_controller_btn));
        return screen;
    }

    /**
     * Signs in with the seeded account; returns the sign-in screen once the main screen is started. The main
     * screen is not opened: its package check (which fails under the test runner) closes the app, so tests
     * go on behind it from here.
     */
    public static Activity signIn() throws Exception {
        Activity screen = typeSeededAccount();
        // awaitStarted gives null after about 10 s without the main screen.
        if (awaitStarted(com.sankuai.erp.mcashier.business.home.NewMainActivity.class) == null) {
            throw new AssertionError("sign-in with the seeded account brings the main screen");
        }
        return screen;
    }

    /** From the app's start, signs up this phone (sign-up from the sign-in screen, SMS code, password) and binds a new store. */
    public static void signUpAndBindStore(StandInServer server, String phone, String store, String address) throws Exception {
        BindPoiActivity bind = signUpToBindScreen(server, phone);
        bind.mBinding.firstInput.setText(store);
        bind.mBinding.secondInput.setText(address);
        // The area is picked after the name and address and before submit; nothing waits after the
        // tap.
        pickArea(bind);
        AppDriver.tap(bind.mBinding.submitButton);
    }

    /** From the app's start, signs up this phone (sign-up from the sign-in screen, SMS code, password): the bind-store screen follows. */
    public static BindPoiActivity signUpToBindScreen(StandInServer server, String phone) throws Exception {
        AppDriver.tap(signInScreen().findViewById(com.meituan.epassport.R.id.register_warning_tv));
        AppDriver.tap(AppDriver.open(started(RegisterGuideActivity.class)).findViewById(com.meituan.epassport.R.id.btn_register_account));
        Activity register = AppDriver.open(started(RegisterActivity.class));
        ((android.widget.EditText) register.findViewById(com.meituan.epassport.R.id.register_phone_input)).setText(phone);
        AppDriver.tap(register.findViewById(com.meituan.epassport.R.id.button_getCode));
        // smsCode reads this entry and would throw on a missing one, so the code must be stored
        // first.
        await(() -> server.store().get(AccountHandler.SMS_PREFIX + phone) != null);
        ((android.widget.EditText) register.findViewById(com.meituan.epassport.R.id.sms_code)).setText(smsCode(server, phone));
        ((android.widget.EditText) register.findViewById(com.meituan.epassport.R.id.password)).setText("abc12345");
        AppDriver.tap(register.findViewById(com.meituan.epassport.R.id.account_controller_btn));
        // Awaited, not just taken, because this screen follows a server reply, not the tap alone.
        AppDriver.tap(AppDriver.open(awaitStarted(RegisterSuccessActivity.class)).findViewById(com.meituan.epassport.R.id.btn_next));
        return AppDriver.open(started(BindPoiActivity.class));
    }

    /** Draws the screen once into a picture, as the phone draws it (a view that cannot draw throws here). */
    public static void draw(Activity screen) {
        android.view.View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size. A screen not laid out has width or height 0, and
        // createBitmap then throws.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Taps the row (or button) that shows this text: the nearest clickable view around the text. */
    public static void tap(Activity activity, String text) {
        android.view.View view = AppDriver.viewWithText(activity, text);
        if (view == null) {
            // Lists the screen's text, so a failing test shows what was there instead.
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + AppDriver.screenText(activity));
        }
        // Walks up to the first ancestor with a click listener. If none has one, it stops at the
        // top view and taps that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        AppDriver.tap(view);
    }

    /** Idles the main looper (letting the HTTP threads run) until the condition holds or 10 s pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms idle plus 50 ms sleep is about 10 s. The sleep gives the HTTP
        // threads time while the looper is not run.
        for (int i = 0; i < 200; i++) {
            AppDriver.idle(50);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check, so a condition that came true during the final sleep still counts.
        return condition.getAsBoolean();
    }

    /** The next started screen of that class, skipping others; null if none. */
    public static Intent started(Class<? extends Activity> cls) {
        // Intents of other classes, and ones without a component, are passed over on the way.
        for (Intent next = AppDriver.nextStarted(); next != null; next = AppDriver.nextStarted()) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Waits for a screen of that class to be started. */
    public static Intent awaitStarted(Class<? extends Activity> cls) throws InterruptedException {
        // A lambda may capture only effectively final locals, so the match is passed out through
        // this one-slot array.
        Intent[] found = new Intent[1];
        await(() -> (found[0] = started(cls)) != null);
        return found[0];
    }

    /** The SMS code the stand-in "sent" to that phone. */
    public static String smsCode(StandInServer server, String phone) {
        // Throws if no code is stored for that phone; callers await the entry first.
        return server.store().get(AccountHandler.SMS_PREFIX + phone).getAsString();
    }

    /** Signs the seeded login in with this password directly at the stand-in (as another device would): 0, or the refusal's code. */
    public static int signInElsewhere(StandInServer server, String password) throws Exception {
        // The password goes into the form unencoded, so it must not hold '&', '=' or other
        // characters that need encoding.
        String body = post(server, "bizapi/loginv5", "part_key=" + AccountHandler.SEED_TENANT + "&login=" + AccountHandler.SEED_LOGIN + "&password=" + password);
        com.google.gson.JsonObject reply = new com.google.gson.JsonParser().parse(body).getAsJsonObject();
        // A reply with no "error" key counts as accepted and gives 0.
        return reply.has("error") ? reply.getAsJsonObject("error").get("code").getAsInt() : 0;
    }

    /** Posts a form to the stand-in directly (as another device would); returns its answer. */
    public static String post(StandInServer server, String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        // With output enabled and no method set, HttpURLConnection sends a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // getInputStream throws for a 4xx or 5xx status, so a refusal read here must come back as
        // a 2xx body carrying "error".
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * Each test is a new start of the app, but the account SDK's network (built once per process, its
     * request signing bound to the context of the first start) outlives it in this JVM and would send the
     * sign-in token of an earlier test: drop it, so that this start builds its own as a new process would.
     */
    private static void freshAccountNetwork() throws Exception {
        // Each row is a class name followed by its static fields to clear. A renamed field throws
        // NoSuchFieldException here.
        String[][] statics = {{"com.meituan.epassport.injector.InjectManager", "sInjectManager", "sAccComponent", "sInjector"},
                {"com.meituan.epassport.network.ApiClient", "apiService", "retrofitClient"}};
        for (String[] cls : statics) {
            for (int i = 1; i < cls.length; i++) {
                java.lang.reflect.Field f = Class.forName(cls[0]).getDeclaredField(cls[i]);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // Rebuilt at once on this start's application context, so the SDK is not left with its
        // fields cleared.
        com.meituan.epassport.injector.InjectManager.getInstance(AppDriver.app()).inject(com.meituan.epassport.EPassportSDK.getInstance());
    }

    /** The same for the app's locate client, bound to the context (and so the location service) of the start that made it. */
    static void freshLocator() throws Exception {
        java.lang.reflect.Field holder = com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton.class.getDeclaredField("locatorHolder");
        java.lang.reflect.Field instance = com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton.class.getDeclaredField("instance");
        java.lang.reflect.Field master = com.sankuai.erp.mcashier.commonmodule.service.locate.MasterLocatorProvider.class.getDeclaredField("masterLocator");
        holder.setAccessible(true);
        instance.setAccessible(true);
        master.setAccessible(true);
        // The instance field belongs to the holder object, so it is cleared on that object.
        // masterLocator is static.
        instance.set(holder.get(null), null);
        master.set(null, null);
    }

    /** The area row opens the picker: province, city and district wheels, turned by a finger, then 确定 (广东省/深圳市/南山区). */
    public static void pickArea(Activity bind) {
        AccountFlow.tap(bind, "所在地区");
        // The last dialog shown, which is the picker the tap just opened.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first child of the content holds the wheels: child i is province, city, then
        // district.
        android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(com.meituan.erp.widgets.R.id.ew_picker_content)).getChildAt(0);
        // Lets the dialog lay out first; swipeUp works from each wheel's height.
        AppDriver.idle(100);
        String[] area = {"广东省", "深圳市", "南山区"};
        for (int i = 0; i < area.length; i++) {
            android.widget.NumberPicker wheel = (android.widget.NumberPicker) wheels.getChildAt(i);
            // Rows to turn = target index − current value, read after the wheel before it has
            // turned. This holds only if the wheel's values start at 0. An area not shown gives
            // index -1, so rows is negative and no row moves are sent.
            swipeUp(wheel, java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(area[i]) - wheel.getValue());
        }
        AppDriver.tap(picker.findViewById(com.meituan.erp.widgets.R.id.ew_picker_btn_right));
        AppDriver.idle(100);
    }

    /** Turns a wheel on by these rows, as a finger drags it up. */
    private static void swipeUp(android.widget.NumberPicker wheel, int rows) {
        float x = wheel.getWidth() / 2f;
        // Starts one pixel past the touch slop, so the first move already counts as a drag and
        // each later move turns one row. With height 300 and slop 8: row = 100, y = 141, and two
        // rows end at -59.
        float y = wheel.getHeight() / 2f - android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - 1;
        float row = wheel.getHeight() / 3f;   // the wheel shows three rows
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        for (int i = 1; i <= rows; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 + 100 * i, android.view.MotionEvent.ACTION_MOVE, x, y - row * i, 0));
        }
        // Released 900 ms after the last move at the same spot, so the release has no speed and
        // the wheel does not fling past the row.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000 + 100 * rows, android.view.MotionEvent.ACTION_UP, x, y - row * rows, 0));
    }
}
