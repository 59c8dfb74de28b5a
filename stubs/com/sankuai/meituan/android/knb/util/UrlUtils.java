// Stand-in for the web container's URL helpers: the last path segment as a file name; a URL without its query and fragment.
package com.sankuai.meituan.android.knb.util;

import android.net.Uri;

public class UrlUtils {
    public static String getFileName(String url) {
        if (url == null) return null;
        String seg = Uri.parse(url).getLastPathSegment();
        return seg == null ? "" : seg;
    }

    public static String removeQuery(String url) {
        if (url == null) return null;
        int i = url.indexOf('?');
        int j = url.indexOf('#');
        int cut = i < 0 ? j : (j < 0 ? i : Math.min(i, j));
        return cut < 0 ? url : url.substring(0, cut);
    }
}
