package com.sankuai.erp.mcashier.commonmodule.business.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

import java.util.Map;

public final class WebRouter {
    /**
     * Static hook shared by every PatchProxy check below; the checks pass null as the instance
     * because all methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opens target with only the common parameters, via buildWebUrlDefault, so the address goes
     * through ApiHostConfig.webBUrl and carries no appCode.
     */
    public static void openRoute(String target, Context context) {
            if (PatchProxy.isSupport(new Object[]{target, context}, null, changeQuickRedirect, true,
                    "ced852a337d76fab70bc42d76c607e01", 4611686018427387904L, new Class[]{
                            String.class, Context.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{target, context}, null, changeQuickRedirect, true, "ced852a337d76fab70bc42d76c607e01", new Class[]{
                        String.class, Context.class}, void.class);
                return;
            }
        Router.build(buildWebUrlDefault(target)).skipInterceptors().go(context);
    }

    /**
     * Unlike openRoute, this adds appCode and the caller params and wraps with
     * ApiHostConfig.webBSelfOrderUrl; null params is accepted.
     */
    public static void openRouteWithParams(String target, Context context, Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{target, context, params}, null, changeQuickRedirect, true,
                    "8f1fcb28e5bdbbfa375584602ff6ad5a", 4611686018427387904L, new Class[]{String.class, Context.class, Map.class},
                    void.class)) {
                PatchProxy.accessDispatch(new Object[]{target, context, params}, null,
                        changeQuickRedirect, true, "8f1fcb28e5bdbbfa375584602ff6ad5a", new Class[]{
                                String.class, Context.class, Map.class}, void.class);
                return;
            }
        Router.build(buildEncodedAppWebUrl(target, params)).skipInterceptors().go(context);
    }

    /**
     * Takes the same path as openRouteWithParams with no extras, so the page still gets the common
     * parameters and appCode=100.
     */
    public static void openRouteWithoutParams(String target, Context context) {
            if (PatchProxy.isSupport(new Object[]{target, context}, null, changeQuickRedirect, true,
                    "8372ba7d5f64b554eddfd0b046d680a3", 4611686018427387904L, new Class[]{
                            String.class, Context.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{target, context}, null, changeQuickRedirect, true, "8372ba7d5f64b554eddfd0b046d680a3", new Class[]{
                        String.class, Context.class}, void.class);
                return;
            }
        openRouteWithParams(target, context, null);
    }

    /**
     * Opens target as given: no common parameters and no ApiHostConfig wrapping, only nested and
     * encoded under url.
     */
    public static void openWebPage(String target, Context context) {
            if (PatchProxy.isSupport(new Object[]{target, context}, null, changeQuickRedirect, true,
                    "dcee99f53c921dfd824fb2ff48bc50c0", 4611686018427387904L, new Class[]{
                            String.class, Context.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{target, context}, null, changeQuickRedirect, true, "dcee99f53c921dfd824fb2ff48bc50c0", new Class[]{
                        String.class, Context.class}, void.class);
                return;
            }
        Uri.Builder uriBuilder = Uri.parse("mcashier://erp.mcashier/web").buildUpon();
        uriBuilder.appendQueryParameter("url", target);
        Router.build(uriBuilder.build().toString()).skipInterceptors().go(context);
    }

    /**
     * Returns the same URI that openWebPage launches, without launching it.
     */
    public static String buildWebUrl(String target) {
            if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true,
                    "51c7f760ce84dcb0741d88ea1333ebd2", 4611686018427387904L, new Class[]{String.class},
                    String.class)) {
                // A patched build returns the patch's String, and none of the parameter appending
                // below runs.
                return (String)PatchProxy.accessDispatch(new Object[]{target}, null,
                        changeQuickRedirect, true, "51c7f760ce84dcb0741d88ea1333ebd2", new Class[]{
                                String.class}, String.class);
            }
        Uri.Builder uriBuilder = Uri.parse("mcashier://erp.mcashier/web").buildUpon();
        uriBuilder.appendQueryParameter("url", target);
        return uriBuilder.build().toString();
    }

    public static String buildCommonUrl(String target, Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{target, params}, null, changeQuickRedirect, true,
                    "340b7991a9890392061313733ab4ca3f", 4611686018427387904L, new Class[]{String.class, Map.class},
                    String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{target, params},
                        null, changeQuickRedirect, true, "340b7991a9890392061313733ab4ca3f",
                        new Class[]{String.class, Map.class}, String.class);
            }
        // buildUpon keeps any query already on target, so the fixed parameters are appended after
        // it rather than replacing it.
        Uri.Builder uriBuilder = Uri.parse(target).buildUpon();
        // Account values are read when the URL is built, so a URL kept across a login change still
        // carries the earlier poiId and token.
        uriBuilder.appendQueryParameter("poiId", AccountDelegate.getInstance().getPoiId());
        uriBuilder.appendQueryParameter("bizlogintoken", AccountDelegate.getInstance().getToken2());
        uriBuilder.appendQueryParameter("version", BaseConfig.version);
        uriBuilder.appendQueryParameter("deviceType", String.valueOf(DeviceType.getCurrentType().getValue()));
        uriBuilder.appendQueryParameter("channel", BaseConfig.extraInfo);
        uriBuilder.appendQueryParameter("sn", BaseConfig.serialNumber);
        uriBuilder.appendQueryParameter("model", Build.MODEL);
        uriBuilder.appendQueryParameter("flavor", "common");
        // Caller params come after the fixed ones and are appended, not merged: a key such as
        // poiId in params yields a second poiId entry. Entries whose value is null or empty are
        // dropped, and their order follows the map's keySet iteration.
        if (params != null) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(params.get(key))) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
            }
        }
        return uriBuilder.build().toString();
    }

    public static String buildAppUrl(String target, Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{target, params}, null, changeQuickRedirect, true,
                    "861274388869853aeea26eada51adfde", 4611686018427387904L, new Class[]{String.class, Map.class},
                    String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{target, params},
                        null, changeQuickRedirect, true, "861274388869853aeea26eada51adfde",
                        new Class[]{String.class, Map.class}, String.class);
            }
        Uri.Builder uriBuilder = Uri.parse(buildCommonUrl(target, params)).buildUpon();
        uriBuilder.appendQueryParameter("appCode", "100");
        return uriBuilder.build().toString();
    }

    public static String buildWebUrlDefault(String target) {
            if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true,
                    "e1f9a625e7e47bb5162f18da7ea2eb79", 4611686018427387904L, new Class[]{String.class},
                    String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{target}, null,
                        changeQuickRedirect, true, "e1f9a625e7e47bb5162f18da7ea2eb79",
                        new Class[]{String.class}, String.class);
            }
        // Null params means only the fixed parameters from buildCommonUrl are added.
        return buildEncodedWebUrl(target, null);
    }

    public static String buildEncodedWebUrl(String target, Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{target, params}, null, changeQuickRedirect, true,
                    "ca61b0f5cf261e99e7c59034220f6f8a", 4611686018427387904L, new Class[]{String.class, Map.class},
                    String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{target, params},
                        null, changeQuickRedirect, true, "ca61b0f5cf261e99e7c59034220f6f8a",
                        new Class[]{String.class, Map.class}, String.class);
            }
        Uri.Builder uriBuilder = Uri.parse("mcashier://erp.mcashier/web").buildUpon();
        // The common URL is built first, then wrapped by ApiHostConfig.webBUrl, and only the
        // wrapped result is encoded into the url parameter.
        uriBuilder.appendQueryParameter("url", ApiHostConfig.webBUrl(buildCommonUrl(target, params)));
        return uriBuilder.build().toString();
    }

    public static String buildEncodedAppWebUrl(String target, Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{target, params}, null, changeQuickRedirect, true,
                    "61cddcafce3380f0ecc09c5fd3f40ef7", 4611686018427387904L, new Class[]{String.class, Map.class},
                    String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{target, params},
                        null, changeQuickRedirect, true, "61cddcafce3380f0ecc09c5fd3f40ef7",
                        new Class[]{String.class, Map.class}, String.class);
            }
        Uri.Builder uriBuilder = Uri.parse("mcashier://erp.mcashier/web").buildUpon();
        // Same shape as buildEncodedWebUrl, but it starts from buildAppUrl, so appCode is
        // included, and it wraps with webBSelfOrderUrl instead of webBUrl.
        uriBuilder.appendQueryParameter("url", ApiHostConfig.webBSelfOrderUrl(buildAppUrl(target, params)));
        return uriBuilder.build().toString();
    }

}
