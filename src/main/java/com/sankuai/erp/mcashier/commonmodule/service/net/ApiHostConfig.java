package com.sankuai.erp.mcashier.commonmodule.service.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server hosts of each environment, chosen by environment name. The chosen name is kept in the
 * global ("develop-sp") preferences. The "SwimLane" environment has no fixed hosts: they are read
 * from the global preferences keys that the developer screen's SwimLaneDialog writes (api, pos_api,
 * web_b, web_c, web_b_support, web_b_selforder, waimai_api, qrcode, materiel, self_order, pay_api,
 * settle_api); a key not written gives null.
 */
public final class ApiHostConfig {

    public static final String ONLINE = "Online";
    public static final String STAGING = "Staging";
    public static final String BETA = "Beta";
    public static final String DEV = "Dev";
    public static final String TEST = "Test";
    public static final String SWIM_LANE = "SwimLane";

    /** Global preferences key holding the chosen environment name. */
    public static final String PREF_HOST_NAME = "api_host_name";

    public static final String KEY_API = "api";
    public static final String KEY_POS_API = "pos_api";
    public static final String KEY_WEB_B = "web_b";
    public static final String KEY_WEB_C = "web_c";
    public static final String KEY_WEB_B_SUPPORT = "web_b_support";
    public static final String KEY_WEB_B_SELF_ORDER = "web_b_selforder";
    public static final String KEY_WAIMAI_API = "waimai_api";
    public static final String KEY_QR_CODE = "qrcode";
    public static final String KEY_MATERIEL = "materiel";
    public static final String KEY_SELF_ORDER = "self_order";
    public static final String KEY_PAY_API = "pay_api";
    public static final String KEY_SETTLE_API = "settle_api";

    /** Every host key, in the order the developer screen writes them. */
    public static final List<String> HOST_KEYS = Collections.unmodifiableList(java.util.Arrays.asList(
            KEY_API, KEY_POS_API, KEY_WEB_B, KEY_WEB_C, KEY_WEB_B_SUPPORT, KEY_WEB_B_SELF_ORDER, KEY_WAIMAI_API,
            KEY_QR_CODE, KEY_MATERIEL, KEY_SELF_ORDER, KEY_PAY_API, KEY_SETTLE_API));

    /**
     * Insertion order is kept, so getHostNames() lists Online, Staging, Beta, Dev, Test, SwimLane
     * in that order.
     */
    private static final Map<String, Map<String, String>> ENVIRONMENTS = new LinkedHashMap<>();

    static {
        ENVIRONMENTS.put(ONLINE, hosts(""));
        ENVIRONMENTS.put(STAGING, hosts(".st"));
        ENVIRONMENTS.put(BETA, hosts(".beta"));
        ENVIRONMENTS.put(DEV, hosts(".dev"));
        ENVIRONMENTS.put(TEST, hosts(".test"));
        // SwimLane maps to null: it counts as a valid name for containsKey, but its map must never
        // be looked up; getHost checks it first.
        ENVIRONMENTS.put(SWIM_LANE, null);
    }

    private ApiHostConfig() {
    }

    /** The fixed hosts of one environment; the names are placeholders under the reserved .example domain. */
    private static Map<String, String> hosts(String env) {
        Map<String, String> map = new HashMap<>();
        // API hosts end in a slash and the web hosts (web_*) do not; join copes with both.
        map.put(KEY_API, "https://api.cashier" + env + ".example/");
        map.put(KEY_POS_API, "https://pos.cashier" + env + ".example/");
        map.put(KEY_WEB_B, "https://b.cashier" + env + ".example");
        map.put(KEY_WEB_C, "https://c.cashier" + env + ".example");
        map.put(KEY_WEB_B_SUPPORT, "https://b-support.cashier" + env + ".example");
        map.put(KEY_WEB_B_SELF_ORDER, "https://b-selforder.cashier" + env + ".example");
        map.put(KEY_WAIMAI_API, "https://waimai.cashier" + env + ".example/");
        map.put(KEY_QR_CODE, "https://qrcode.cashier" + env + ".example/");
        map.put(KEY_MATERIEL, "https://materiel.cashier" + env + ".example/");
        map.put(KEY_SELF_ORDER, "https://selforder.cashier" + env + ".example/");
        map.put(KEY_PAY_API, "https://pay.cashier" + env + ".example/");
        map.put(KEY_SETTLE_API, "https://settle.cashier" + env + ".example/");
        // Unmodifiable, because the one map per environment is shared by every caller.
        return Collections.unmodifiableMap(map);
    }

    private static SharedPreferences preferences() {
        return PreferenceHelper.getGlobalPreferences();
    }

    /** The chosen environment name; "Online" until another is set. */
    public static String getHostName() {
        String name = preferences().getString(PREF_HOST_NAME, ONLINE);
        // A stored name that isn't in the table falls back to Online, so a lookup never hits a
        // missing environment.
        return ENVIRONMENTS.containsKey(name) ? name : ONLINE;
    }

    /** Every environment name, "SwimLane" included. */
    public static Collection<String> getHostNames() {
        // A copy that callers may change without touching the table.
        return new ArrayList<>(ENVIRONMENTS.keySet());
    }

    /** Chooses an environment by name; an unknown name is ignored. */
    public static void setHost(String hostName) {
        // Keeps the preferences holding known names only.
        if (!ENVIRONMENTS.containsKey(hostName)) {
            return;
        }
        // commit() blocks until the value is written.
        preferences().edit().putString(PREF_HOST_NAME, hostName).commit();
    }

    /** The host for a key in the chosen environment; in SwimLane from the global preferences. */
    public static String getHost(String key) {
        String name = getHostName();
        if (SWIM_LANE.equals(name)) {
            // Each host key doubles as the preferences key, so the KEY_* values must match what
            // SwimLaneDialog writes. An empty value counts as unwritten and gives null.
            String host = preferences().getString(key, null);
            return TextUtils.isEmpty(host) ? null : host;
        }
        // name is a key of the table here and never SwimLane, so the inner map is non-null; a key
        // it lacks gives null.
        return ENVIRONMENTS.get(name).get(key);
    }

    public static String getApiHost() {
        return getHost(KEY_API);
    }

    public static String getPosApiHost() {
        return getHost(KEY_POS_API);
    }

    public static String getWaimaiHost() {
        return getHost(KEY_WAIMAI_API);
    }

    public static String getPayHost() {
        return getHost(KEY_PAY_API);
    }

    public static String getSettleHost() {
        return getHost(KEY_SETTLE_API);
    }

    public static String getMaterielHost() {
        return getHost(KEY_MATERIEL);
    }

    public static String getSelfOrderHost() {
        return getHost(KEY_SELF_ORDER);
    }

    public static String webBUrl(String path) {
        return join(getHost(KEY_WEB_B), path);
    }

    public static String webCUrl(String path) {
        return join(getHost(KEY_WEB_C), path);
    }

    public static String webBSelfOrderUrl(String path) {
        return join(getHost(KEY_WEB_B_SELF_ORDER), path);
    }

    /** host + path with exactly one slash between them. */
    private static String join(String host, String path) {
        // A null host gives a path-only result: join(null, "a") is "/a".
        if (host == null) {
            host = "";
        }
        // A null or empty path gives the host unchanged, possibly "".
        if (TextUtils.isEmpty(path)) {
            return host;
        }
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) {
            return host + path.substring(1);
        }
        if (!hostSlash && !pathSlash) {
            return host + "/" + path;
        }
        return host + path;
    }
}
