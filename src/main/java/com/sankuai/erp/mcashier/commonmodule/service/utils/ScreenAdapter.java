/*
 * Makes large-screen Android devices lay out as if they were a 360 by 640 dp phone, by overriding
 * densityDpi and smallestScreenWidthDp. setupScreenAdapter is the entry point and stops unless the
 * system reports a large or extra-large layout. It then derives a target dpi from the real display
 * size and rewrites the system and application Resources. It records the resulting density ratio
 * in densityScale and registers lifecycle callbacks that repeat the rewrite for each newly created
 * activity. Every resource change goes through fixResourcesDensity, which skips resources already
 * adjusted, and each step logs and swallows its own exceptions instead of throwing.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

/**
 * 屏幕适配辅助工具
 * 在大屏设备上，按计算出的屏幕密度修正DensityDpi
 */
public final class ScreenAdapter {

    /**
     * 密度缩放比，表示修正屏幕密度dpi后的显示密度与原先显示密度的比例。
     * 例如：
     * * 1.0表示未启用应用修复屏幕密度dpi；
     * * 0.5表示修正后的显示密度是原先的二分之一。
     */
    public static float densityScale = 1F;

    /**
     * 初始化设备适配
     *
     * @param app Application Instance
     */
    public static void setupScreenAdapter(Application app) {
        // Small and normal screens keep their stock density, and densityScale stays 1.
        if (!ScreenAdapter.isLargeScreen()) {
            LogUtils2.debug("ScreenAdapter", "It is not large screen.");
            return;
        }
        final int densityDpi = calculateDensityDpi(app);
        // calculateDensityDpi returns -1 when reading the display fails and 0 when the reported
        // size is zero, so neither value is ever written into a configuration.
        if (densityDpi <= 0) {
            LogUtils2.debug("ScreenAdapter", "Calculate density dpi error.");
            return;
        }
        try {
            // 原先屏幕密度
            final float oldDisplayDensity = app.getResources().getDisplayMetrics().density;

            // 根据计算的屏幕密度，修复设备屏幕密度DensityDpi
            applyAppDensity(app, densityDpi);
            // Read after the rewrite, so the ratio reflects the new density; if applyAppDensity
            // caught a failure, the density is unchanged and the ratio stays 1. Example: a density
            // of 1.5 before and 2.0 after gives about 1.33.
            densityScale = app.getResources().getDisplayMetrics().density / oldDisplayDensity;

            // 监听页面生命周期，在创建页面时，调整密度
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Each activity has its own Resources, so it is fixed here; the system and
                    // application resources are re-applied too, so any reset of them since setup
                    // is corrected again.
                    adjustActivityDensity(activity, densityDpi);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        } catch (Exception e) {
            LogUtils2.error("ScreenAdapter", e.getMessage(), e);
        }
    }

    /**
     * 根据设备分辨率计算屏幕密度dpi
     * 以360*640的设计尺寸和默认屏幕密度dpi 160为基准
     */
    private static int calculateDensityDpi(Application app) {
        final int designDpi = 160;
        final float originWidth = 360f;
        final float originHeight = 640f;

        try {
            Point screenRealSize = new Point();
            ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screenRealSize);

            // Short and long sides are taken regardless of orientation, so the result is the same
            // in portrait and landscape.
            float currentWidth = Math.min(screenRealSize.x, screenRealSize.y);
            float currentHeight = Math.max(screenRealSize.x, screenRealSize.y);

            // Scales by whichever side is the tighter fit to the 9:16 base. A 1280x800 screen has
            // a ratio of 0.625, wider than 0.5625, so the height decides: 1280 / 640 * 160 = 320.
            // A 1920x1080 screen matches the base ratio, so the width decides: 1080 / 360 * 160 =
            // 480.
            if ((currentWidth / currentHeight) > (originWidth / originHeight)) {
                return (int) (currentHeight / originHeight * designDpi);
            } else {
                return (int) (currentWidth / originWidth * designDpi);
            }
        } catch (Exception e) {
            LogUtils2.error("ScreenAdapter", e.getMessage(), e);
        }
        return -1;
    }

    /**
     * 提交屏幕密度修复
     *
     * @param app     Application
     * @param density 屏幕密度
     */
    private static void applyAppDensity(Application app, int density) {
        try {
            fixResourcesDensity(Resources.getSystem(), density, "system");
            fixResourcesDensity(app.getResources(), density, "application");
        } catch (Exception e) {
            LogUtils2.error("ScreenAdapter", e.getMessage(), e);
        }
    }

    /**
     * 调整页面的显示密度
     *
     * @param activity   页面实例
     * @param densityDpi 屏幕密度
     */
    private static void adjustActivityDensity(Activity activity, int densityDpi) {
        try {
            applyAppDensity(activity.getApplication(), densityDpi);
            fixResourcesDensity(activity.getResources(), densityDpi, activity.getClass().getSimpleName());
        } catch (Exception e) {
            LogUtils2.error("ScreenAdapter", e.getMessage(), e);
        }
    }

    /**
     * 调整Resource的屏幕密度
     *
     * @param resources Resources
     * @param densityDpi 屏幕密度
     */
    private static void fixResourcesDensity(Resources resources, final int densityDpi, String msg) {
        try {
            Configuration config = resources.getConfiguration();
            // Resources already carrying both target values are left alone, so the repeated calls
            // made on each activity creation do nothing.
            if (config.densityDpi == densityDpi && config.smallestScreenWidthDp == 360) {
                return;
            }
            final long startTime = SystemClock.elapsedRealtime();

            // 原先屏幕密度
            final float oldDisplayDensity = resources.getDisplayMetrics().density;

            config.densityDpi = densityDpi;
            // Forcing the smallest width to 360 dp makes smallest-width resource qualifiers
            // resolve as they would on a phone.
            config.smallestScreenWidthDp = 360;
            // updateConfiguration recomputes the DisplayMetrics density from the new densityDpi,
            // which the log line and densityScale then read.
            resources.updateConfiguration(config, resources.getDisplayMetrics());

            final String result;
            result = "Fix screen density " + oldDisplayDensity + " to " + resources.getDisplayMetrics().density + ", time: " + (SystemClock.elapsedRealtime() - startTime) + ", " + msg;

            LogUtils2.debug("ScreenAdapter", result);
        } catch (Exception e) {
            LogUtils2.error("ScreenAdapter", e.getMessage(), e);
        }
    }

    /**
     * 设备是否是大屏
     *
     * @return true代表大屏设备
     */
    public static boolean isLargeScreen() {
        // Masks out only the size bits of screenLayout; the size constants are ordered, so the
        // check accepts both LARGE and XLARGE.
        int screen = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screen >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
