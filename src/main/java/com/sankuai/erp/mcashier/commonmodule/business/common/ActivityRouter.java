package com.sankuai.erp.mcashier.commonmodule.business.common;

import android.content.Context;

import java.util.Map;

/**
 * Older names for {@link WebRouter}: B-side web paths opened or built as routes of the web
 * container, and outside URLs opened in it.
 */
public final class ActivityRouter {

    /**
     * Static methods only; no instances.
     */
    private ActivityRouter() {
    }

    /** Route of the web container for a B-side web path. */
    public static String buildWebPath(String path) {
        return WebRouter.buildWebUrlDefault(path);
    }

    /** Route of the web container for a self-order web path with its query parameters. */
    public static String buildWebPathWithParams(String path, Map<String, String> params) {
        // Unlike buildWebPath, this one encodes the query parameters into the route.
        return WebRouter.buildEncodedAppWebUrl(path, params);
    }

    /** Route of the web container showing the given URL as it is. */
    public static String wrapWebUrl(String url) {
        return WebRouter.buildWebUrl(url);
    }

    /** A native route is its path. */
    public static String buildRoute(String path) {
        // Native routes need no wrapping; the path comes back unchanged.
        return path;
    }

    /**
     * The online service page's address is handed out by the server (the help screen asks the
     * settings API for it each time); there is none to give here.
     */
    public static String getOnlineServiceUrl() {
        // Always null, so callers must handle a missing address.
        return null;
    }

    /** Opens a B-side web path. */
    public static void open(String path, Context context) {
        WebRouter.openRoute(path, context);
    }

    /**
     * Does the same as open.
     */
    public static void openPath(String path, Context context) {
        WebRouter.openRoute(path, context);
    }

    /**
     * Does the same as open.
     */
    public static void navigate(String path, Context context) {
        WebRouter.openRoute(path, context);
    }

    /** Opens an outside URL in the web container. */
    public static void openUrl(String url, Context context) {
        WebRouter.openWebPage(url, context);
    }
}
