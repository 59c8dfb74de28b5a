// Stand-in for the hot-patch SDK: reads the APK hash that the build ships in assets/robust.apkhash, "" when absent.
package com.meituan.robust;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RobustApkHashUtils {
    public static String readRobustApkHash(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("robust.apkhash"), "UTF-8"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
