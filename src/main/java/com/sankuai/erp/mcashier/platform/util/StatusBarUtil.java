/*
 * Sets an Activity's status bar colour and icon tone, and forwards a few view helpers to
 * ViewUtils, ResourceUtils and ToastUtils. setStatusBarColor paints the bar on Android 5.0 and
 * later, then passes ViewUtils.isLightColor of that colour to setStatusBarLightMode.
 * setStatusBarLightMode sets the standard light-status-bar flag on 6.0 and later, then tries
 * vendor reflection chosen by device model. Every method first consults the shared static
 * redirector through PatchProxy and, when a patch is supported, uses the dispatched call instead
 * of its body.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.widget.EditText;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 设置状态栏工具类
 * <p>
 */
public final class StatusBarUtil {
    /**
     * Static hook consulted first by every method; a supported patch replaces the method body and,
     * for non-void methods, supplies the return value.
     */
    public static ChangeQuickRedirect redirector;

    /**
     * Below Android 5.0 no colour is set, but the icon tone is still updated from the colour. On
     * 6.0 and later the translucent flag is cleared and the draw-system-bar-backgrounds flag added
     * before setting the colour, so the window paints the bar itself.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(statusColor)}, null, redirector, true, "59abbabbd3f38e1feb5a5e54479e52c0", 4611686018427387904L, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(statusColor)}, null, redirector, true, "59abbabbd3f38e1feb5a5e54479e52c0", new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Window window = activity.getWindow();
        // A null window ends the call with nothing changed, and the icon tone is not touched
        // either.
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
        }
        // Whatever ViewUtils.isLightColor returns becomes the dark argument, so a colour it judges
        // light requests dark icons.
        setStatusBarLightMode(activity, ViewUtils.isLightColor(statusColor));
    }

    /**
     * dark true asks for dark icons over a light bar. The vendor path below runs on every API
     * level, not only 6.0 and later.
     */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "51110397ee3d80548a968253e676f791", 4611686018427387904L, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "51110397ee3d80548a968253e676f791", new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the decor view's whole visibility mask, so flags set
            // earlier elsewhere are cleared; LAYOUT_STABLE is kept in both branches.
            if (dark) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        applyVendorDarkIcons(window, dark);
    }

    private static void applyVendorDarkIcons(Window window, boolean dark) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "cd7d6b21bc92aa8a4950564e00b4f334", 4611686018427387904L, new Class[]{Window.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "cd7d6b21bc92aa8a4950564e00b4f334", new Class[]{Window.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Lower-casing with Locale.US keeps the match independent of the device language; in a
            // Turkish locale "XIAOMI" would not lower to "xiaomi". Both checks run independently,
            // and any Throwable is printed and swallowed, so a vendor failure does not reach the
            // caller.
            if (Build.MODEL.toLowerCase(Locale.US).contains("redmi") || Build.MODEL.toLowerCase(Locale.US).contains("xiaomi")) {
                setMiuiDarkIcons(window, dark);
            }
            if (Build.MODEL.toLowerCase(Locale.US).contains("flyme")) {
                setMeizuDarkIcons(window, dark);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns true only when every reflective step succeeds; a null window or any Exception gives
     * false, and applyVendorDarkIcons ignores the result.
     */
    private static boolean setMiuiDarkIcons(Window window, boolean dark) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "d1b567ee8bb776905d5b35558209bcba", 4611686018427387904L, new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "d1b567ee8bb776905d5b35558209bcba", new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE);
        }
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object handed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                // Both branches pass the same flag as the second argument, while the first is the
                // flag or 0, so the call sets or clears just that bit.
                if (dark) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Reads the MEIZU_FLAG_DARK_STATUS_BAR_ICON constant and the meizuFlags int of
     * WindowManager.LayoutParams through reflection, changes one bit, and writes the params back.
     * Returns false on a null window or any Exception.
     */
    private static boolean setMeizuDarkIcons(Window window, boolean dark) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "3ea9be52607f1cce4f5f664af0fd8064", 4611686018427387904L, new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, redirector, true, "3ea9be52607f1cce4f5f664af0fd8064", new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE);
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                // Both fields are declared non-public, so they must be made accessible before they
                // can be read or written.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the one bit changes: with value 6 and bit 2, dark keeps 6 (6|2) and the
                // other branch gives 4 (6&~2).
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the field alone does not update the window; setAttributes makes it
                // apply the modified params.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dp2px(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, null, redirector, true, "c6c1564f25b15ff364c7fd03b62726de", 4611686018427387904L, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, null, redirector, true, "c6c1564f25b15ff364c7fd03b62726de", new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values: at density 2.0, 10.3dp gives 20.6
        // + 0.5 = 21.1, so 21 px. Negative input truncates toward zero instead, e.g. -1dp gives
        // -1.5, cast to -1.
        return (int) (dp * ResourceUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text of the field (see ViewUtils.getText).
     */
    public static String getText(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, redirector, true, "e416a3a784d31a398528ca9f5b068d73", 4611686018427387904L, new Class[]{EditText.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{editText}, null, redirector, true, "e416a3a784d31a398528ca9f5b068d73", new Class[]{EditText.class}, String.class);
        }
        // Pure delegation; the result, including for a null field, is whatever ViewUtils.getText
        // returns.
        return ViewUtils.getText(editText);
    }

    /**
     * Short toast of a string resource.
     */
    public static void showToast(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, redirector, true, "cca44d4f203a3c41a75f349e5d9f0133", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, redirector, true, "cca44d4f203a3c41a75f349e5d9f0133", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Toast duration and threading are left entirely to ToastUtils.showRes.
        ToastUtils.showRes(resId);
    }

    /**
     * See ViewUtils.setDecimalInputFilter.
     */
    public static void setDecimalInputFilter(EditText editText, int decimalCnt, double maxValue, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(decimalCnt), new Double(maxValue), errMsg}, null, redirector, true, "0a006852cf3ac19f931d309bbe21638a", 4611686018427387904L, new Class[]{EditText.class, Integer.TYPE, Double.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(decimalCnt), new Double(maxValue), errMsg}, null, redirector, true, "0a006852cf3ac19f931d309bbe21638a", new Class[]{EditText.class, Integer.TYPE, Double.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Arguments pass through unchanged; decimalCnt, maxValue and errMsg are interpreted only
        // by ViewUtils.
        ViewUtils.setDecimalInputFilter(editText, decimalCnt, maxValue, errMsg);
    }

    /**
     * The plain status bar of the full-screen payment pages: white with dark icons.
     */
    public static void apply(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, redirector, true, "51df1709dc733c25c639bfa78d0d39e8", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, redirector, true, "51df1709dc733c25c639bfa78d0d39e8", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // setStatusBarColor already sets the tone from ViewUtils.isLightColor(WHITE); the
        // following call forces dark icons whatever that returned. Swapping the two lines would
        // let the colour's own tone decision win.
        setStatusBarColor(activity, android.graphics.Color.WHITE);
        setStatusBarLightMode(activity, true);
    }
}
