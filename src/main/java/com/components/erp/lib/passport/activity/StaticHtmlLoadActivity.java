/*
 * Shows a web page inside the base shell, taking the page title and the address from the starting
 * intent's extras.
 */
package com.components.erp.lib.passport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.components.erp.platform.security.SafeWebView;
import com.sankuai.erp.settle.lib.R;

public class StaticHtmlLoadActivity extends BaseActivity {

    public static final String STATIC_HTML_CATEGORY = "static_html_category";
    public static final String STATIC_HTML_TITLE = "static_html_title";

    private SafeWebView mSafeWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_static_html_load_activity);
        setTitle(getIntent().getStringExtra(STATIC_HTML_TITLE));
        mSafeWebView = (SafeWebView) this.findViewById(R.id.safeWebView);
        mSafeWebView.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient makes followed links open inside this view rather than in
        // an outside browser.
        mSafeWebView.setWebViewClient(new WebViewClient());
        // The STATIC_HTML_CATEGORY extra is read as the URL; if it is missing or empty, nothing is
        // loaded and the view stays blank.
        String url = getIntent().getStringExtra(STATIC_HTML_CATEGORY);
        if (!TextUtils.isEmpty(url)) {
            mSafeWebView.loadUrl(url);
        }

    }
}
