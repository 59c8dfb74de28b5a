/*
 * Small stateless helpers for network state, the soft keyboard and parsing a dial code, each
 * working only from the Context, Activity, View or string it is given.
 */
package com.meituan.epassport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeviceUtils {

    /**
     * 网络是否已经连接
     */
    public static boolean isNetworkConnected(Context context) {
        // False both when there is no active network and when one exists but is not connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor exists, and in that case the method
        // does nothing.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        // Focus is cleared before the keyboard is hidden; a null editText or a missing input
        // service would throw here.
        editText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isKeyboardShown(Activity activity) {
        final View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = contentView.getResources().getDisplayMetrics();
        // The gap between the root view's height and the visible frame is treated as the keyboard,
        // which counts as shown above 128 dp. Example: density 3 gives a 384 px threshold, and a
        // 2400 px root with 1400 px visible gives a gap of 1000, so the result is true.
        final int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff > 128.0F * dm.density) {
            return true;
        }
        return false;
    }

    /**
     * 解析手机号，拿到对应的国际区号
     *
     * @param mobileName 手机号+国家名 例如 +86(中国)  default region name -> 国内
     * @return regionNumber 86
     */
    public static int getAreaCode(String mobileName) {
        // 86 is returned for empty input and whenever parsing fails. The code is read between the
        // first character and the first '(', so "+852(X)" gives 852. Without a '(', indexOf
        // returns -1, substring throws, and the swallowed exception leaves 86.
        int countryCode = 86;
        if (!TextUtils.isEmpty(mobileName)) {
            int indexOfCode = mobileName.indexOf('(');
            try {
                countryCode = Integer.parseInt(mobileName.substring(1, indexOfCode));
            } catch (Exception ignore) {
            }
        }
        return countryCode;
    }
}
