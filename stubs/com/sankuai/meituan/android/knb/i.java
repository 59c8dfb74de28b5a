// Stand-in for the web container's page handler: a title bar over an android.webkit.WebView that loads the "url" argument; the page's bridge calls are not wired here.
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dianping.titans.ui.d;
import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.meituan.android.knb.listener.l;

public class i {
    private Activity activity;
    private Bundle arguments;
    private l listener;
    private boolean showTitleBar = true;
    private boolean showProgress = true;
    private d titleSettings;
    private WebView webView;
    private BaseTitleBar titleBar;

    /** The title-bar settings holder. */
    public class TitleBarHost {
        public void a(d settings) {
            titleSettings = settings;
        }
    }

    private final TitleBarHost host = new TitleBarHost();

    public void a(Activity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    public void a(l listener) {
        this.listener = listener;
    }

    public void b(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void a(boolean hideTitleBar) {
        this.showTitleBar = !hideTitleBar;
    }

    public TitleBarHost h() {
        return host;
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = titleSettings != null && titleSettings.titleBar != null ? titleSettings.titleBar : new BaseTitleBar(inflater.getContext());
        if (titleSettings != null && titleSettings.background != null) {
            titleBar.setBackground(titleSettings.background);
        }
        if (titleSettings != null) {
            titleBar.setPadding(titleSettings.paddingLeft, titleSettings.paddingTop, titleSettings.paddingRight, titleSettings.paddingBottom);
            if (titleSettings.backIcon != 0) titleBar.a.b.setImageResource(titleSettings.backIcon);
            if (titleSettings.closeIcon != 0) titleBar.b.b.setImageResource(titleSettings.closeIcon);
        }
        titleBar.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
        titleBar.b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) activity.finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.a(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setTitle(view.getTitle());
                if (listener != null) listener.b(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) listener.a(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (listener != null) {
                    listener.a(handler, error);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener != null && listener.a(url);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        return root;
    }

    /** The title bar in use (after the view is made). */
    public View g() {
        return titleBar;
    }

    public WebView getWebView() {
        return webView;
    }

    public void a(Bundle savedInstanceState) {
        if (webView == null) return;
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            return;
        }
        String url = arguments == null ? null : arguments.getString("url");
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    public void a() {
    }

    public void b() {
        if (webView != null) webView.onResume();
    }

    public void c() {
        if (webView != null) webView.onPause();
    }

    public void d() {
    }

    public void e() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void f() {
        if (webView != null) webView.reload();
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }
}
