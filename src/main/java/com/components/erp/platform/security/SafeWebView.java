/*
 * WebView subclass that turns off file access and password saving in every constructor and ignores
 * JavaScript bridge registration below API level 17.
 */
package com.components.erp.platform.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
        applySafeSettings();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySafeSettings();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySafeSettings();
    }

    @SuppressLint("NewApi")
    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        applySafeSettings();
    }

    /**
     * Each constructor calls this right after super, so the settings are in place before callers
     * load any page.
     */
    private void applySafeSettings() {
        // 禁止访问 file:// 协议的文件
        getSettings().setAllowFileAccess(false);
        // 禁止保存密码
        getSettings().setSavePassword(false);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Below JELLY_BEAN_MR1 the call returns without registering, so pages on those devices see
        // no injected object under the given name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.addJavascriptInterface(object, name);
        }
    }
}
