/*
 * Static helpers shared across the library: a stored application Context for resources and dp/sp
 * conversion, phone and digit checks, short on-screen messages, Error objects that all carry code
 * 1210000, lenient number parsing, URL encoding and decoding, JSON printing, a styled boolean
 * attribute, and task activity names. init must run before the resource and unit helpers. Until
 * then they return an empty string, 0 or null. Most helpers catch failures and return a fallback
 * value instead of throwing.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YodaUtils {
    private static final Pattern digitPattern = Pattern.compile("\\d+");
    /**
     * Volatile, so a Context set by init on one thread is visible to others. Only the application
     * context is stored, so no activity is held.
     */
    private static volatile Context appContext;

    public static String getVersion() {
        return "1.7.3";
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * An empty phone is invalid. An empty country code accepts any non-empty phone. Code 86 needs
     * 1 followed by ten digits, so 13800000000 passes. Other codes need four or more digits.
     * matches tests the whole string, so any non-digit fails.
     */
    public static boolean isValidPhone(String countryCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }
        if ("86".equals(countryCode)) {
            return phone.matches("^1\\d{10}");
        }
        return phone.matches("^\\d{4,}");
    }

    public static void showToastById(Activity activity, int id) {
        if (ViewUtils.isActivityGone(activity)) {
            return;
        }
        // Anchors the message on the activity's content root view.
        showToast(activity.findViewById(android.R.id.content), id);
    }

   public static void showToast(Activity activity, String message) {
        if (ViewUtils.isActivityGone(activity)) {
            return;
        }
        showToast(activity.findViewById(android.R.id.content), message);
    }

    public static void showToast(View view, int id) {
        showToast(view, getString(id));
    }

    public static void showToast(View view, String message) {
        // Skips empty messages, a missing view or context, and views whose activity is gone. Any
        // failure while showing the message is swallowed below.
        if (TextUtils.isEmpty(message) || view == null || view.getContext() == null) {
            return;
        }
        if (view.getContext() instanceof Activity && ViewUtils.isActivityGone((Activity) view.getContext())) {
            return;
        }
        try {
            new com.sankuai.meituan.android.ui.widget.a(view, message, 1500).a(Color.parseColor("#333333")).b(Color.WHITE).a(12.0f).a();
        } catch (Throwable e) {
        }
    }

    /**
     * Every Error factory here uses the same code 1210000 and differs only in its message.
     */
    public static Error createDataParseError() {
        Error error = new Error();
        error.code = 1210000;
        error.message = "数据解析异常";
        return error;
    }

    public static Error createErrorFromThrowable(Throwable th) {
        Error error = new Error();
        error.code = 1210000;
        // The fixed message is used only when th is null. A throwable whose localized message is
        // null produces a null message.
        error.message = (th != null) ? th.getLocalizedMessage() : "网络异常";
        return error;
    }

    public static Error createContextError() {
        Error error = new Error();
        error.code = 1210000;
        error.message = "上下文异常";
        return error;
    }

    public static Error createErrorFromObject(Object obj) {
        Error error = new Error();
        error.code = 1210000;
        error.message = (obj != null) ? obj.toString() : "网络异常";
        return error;
    }

    public static Error createImageError() {
        Error error = new Error();
        error.code = 1210000;
        error.message = "图片获取失败";
        return error;
    }

    /**
     * Null gives -1. Text that does not parse gives parseDouble's sentinel, which casts to
     * -2147483647. Fractions truncate toward zero, so " 3.9 " gives 3.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return -1;
        }
        return (int) parseDouble(text.trim());
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text != null) {
            // The default is used for null or text that does not parse. The cast clamps
            // out-of-range values, so "1e10" gives 2147483647, and "NaN" parses and casts to 0.
            return (int) parseDoubleOrDefault(text.trim(), defaultValue);
        }
        return defaultValue;
    }

    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Throwable th) {
            // The sentinel equals -Integer.MAX_VALUE, so it survives the cast to int unchanged.
            return -2.147483647E9d;
        }
    }

    public static double parseDoubleOrDefault(String text, double defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Returns 0 before init().
     */
    public static float dpToPx(float dp) {
        if (appContext == null) {
            return 0.0f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext.getResources().getDisplayMetrics());
    }

    public static int dpToPxCeil(float dp) {
        // Rounds up, so 1.5 px becomes 2. Before init it returns 0.
        return (int) Math.ceil(dpToPx(dp));
    }

    /**
     * Returns 0 before init().
     */
    public static float spToPx(float sp) {
        if (appContext == null) {
            return 0.0f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appContext.getResources().getDisplayMetrics());
    }

    /**
     * Counts the characters in all digit runs and compares that with the total length. For "12a3",
     * 3 digits against length 4 gives false. Empty input gives 0 == 0, so true.
     */
    public static boolean isAllDigits(CharSequence charSequence) {
        Matcher matcher = digitPattern.matcher(charSequence);
        int i = 0;
        while (matcher.find()) {
            String group = matcher.group();
            i += group != null ? group.length() : 0;
        }
        if (i == charSequence.length()) {
            return true;
        }
        return false;
    }

    public static String bytesToUtf8(byte[] bytes) {
        try {
            // A null array throws and is caught, giving an empty string.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String toPrettyJson(List list) {
        // Builds a new Gson on each call. HTML escaping is off, so characters such as < and & stay
        // literal.
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(list);
    }

    public static String getString(int id) {
        String text = null;
        try {
            // Before init, appContext is null and the exception is caught, so the result is "". A
            // missing id also gives "".
            text = appContext.getResources().getString(id);
        } catch (Throwable th) {
        }
        return text == null ? "" : text;
    }

    public static float getDimension(int id) {
        try {
            return appContext.getResources().getDimension(id);
        } catch (Throwable th) {
            return 0.0f;
        }
    }

    public static int getColor(int id) {
        try {
            return ContextCompat.getColor(appContext, id);
        } catch (Throwable th) {
            // 0 on failure, which cannot be told apart from a real color value of 0.
            return 0;
        }
    }

    public static Drawable getDrawable(int id) {
        try {
            return ContextCompat.getDrawable(appContext, id);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Newlines are removed first. If every character is printable ASCII (0x20 to 0x7E), the text
     * is returned as is, so "a b" stays "a b". Otherwise the whole string is encoded, so "a é"
     * becomes "a+%C3%A9".
     */
    public static String urlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String newStr = text.replace("\n", "");
        int i = 0;
        while (i < newStr.length()) {
            char charAt = newStr.charAt(i);
            if (charAt > '\u001f' && charAt < '\u007f') {
                i++;
            } else {
                try {
                    return URLEncoder.encode(newStr, "UTF-8");
                } catch (Throwable th) {
                    return "";
                }
            }
        }
        return newStr;
    }

    public static String urlDecode(String text) {
        if (text == null) {
            return "";
        }
        String decoded;
        try {
            // A malformed escape such as a lone % throws IllegalArgumentException, which is not
            // caught here.
            decoded = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decoded = "";
        }
        if (decoded == null) {
            return "";
        }
        return decoded;
    }


    public static boolean isYodaSwitchEnabled(Context context, AttributeSet attributeSet) {
        // A missing attribute defaults to false. The attributes are recycled once the value has
        // been read.
        StyledAttributes attributes = StyledAttributes.obtain(context, attributeSet, R.styleable.YodaXmlConfig);
        boolean enabled = attributes.getBoolean(R.styleable.YodaXmlConfig_yoda_switch, false);
        attributes.recycle();
        return enabled;
    }

    public static List<String> getTaskActivityNames(Activity activity){
        List<String> list = new ArrayList<>();
        if (ViewUtils.isActivityGone(activity)) {
            return list;
        }
        try {
            ActivityManager activityManager = (ActivityManager) activity.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            // On newer platforms getRunningTasks may list only the caller's own tasks. Any
            // failure, including a null baseActivity, keeps the names gathered so far.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo taskInfo: tasks) {
                if (taskInfo != null) {
                    list.add(taskInfo.baseActivity.getClassName());
                }
            }
        } catch (Throwable e) {
        }
        String selfActivityName = activity.getClass().getName();
        // Makes sure the caller's class is first. For list [A, B] and caller C the result is [C,
        // A, B], and a list already starting with C is unchanged. A later copy of C elsewhere in
        // the list is kept.
        if (list.size() == 0 || !selfActivityName.equals(list.get(0))) {
            list.add(0, selfActivityName);
        }
        return list;
    }
}
