// Stand-in for the download SDK's app-label helper: the app's label from its application info.
package com.meituan.android.downloadmanager.util;

import android.content.Context;

public class AppLabelHelper {
    public static String getAppLabel(Context context) {
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
