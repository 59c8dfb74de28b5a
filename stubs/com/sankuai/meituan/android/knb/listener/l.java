// Stand-in for the web container's page listener: page started, page finished, load error, SSL error, and URL override.
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public interface l {
    void a(String url, Bitmap favicon);

    void b(String url);

    void a(int errorCode, String description, String failingUrl);

    void a(SslErrorHandler handler, SslError error);

    boolean a(String url);
}
