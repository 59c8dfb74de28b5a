package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page 2147483644: a help web page of the flow; the URL comes in the argument "wenview_url".
 */
public class YodaWebViewFragment extends BaseFragment {

    /**
     * Callers must put the URL under this exact key, spelled as it is.
     */
    public static final String ARG_URL = "wenview_url";

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps links opening in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        // With no URL argument the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    void releaseViews() {
        if (webView != null) {
            // Destroyed and cleared, so the WebView isn't used after release.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    int getType() {
        return 2147483644;
    }
}
