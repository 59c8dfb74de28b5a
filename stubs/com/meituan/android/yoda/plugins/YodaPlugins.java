// Stand-in for the verification SDK's plugin registry: host environment, fingerprint, base URL.
package com.meituan.android.yoda.plugins;

import com.meituan.android.yoda.interfaces.ActionListener;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the plugins the host app gives the verification screens. A listener registered
 * with registerListener hears each plugin change (the network layer resets on it).
 */
public final class YodaPlugins {

    private static final YodaPlugins INSTANCE = new YodaPlugins();

    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    private volatile YodaHostPlugin hostPlugin = new YodaHostPlugin() {
        @Override
        public int getNetEnv() {
            return 1;
        }
    };

    private volatile YodaFingerprintPlugin fingerprintPlugin = new YodaFingerprintPlugin() {
        @Override
        public String getFingerprint() {
            return "";
        }
    };

    public static YodaPlugins getInstance() {
        return INSTANCE;
    }

    public void registerHostPlugin(YodaHostPlugin plugin) {
        if (plugin != null) {
            hostPlugin = plugin;
            notifyListeners();
        }
    }

    public void registerFingerprintPlugin(YodaFingerprintPlugin plugin) {
        if (plugin != null) {
            fingerprintPlugin = plugin;
            notifyListeners();
        }
    }

    public void registerListener(ActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        for (ActionListener listener : listeners) {
            listener.onAction();
        }
    }

    public YodaHostPlugin getNetworkEnvPlugin() {
        return hostPlugin;
    }

    public YodaHostPlugin getHostPlugin() {
        return hostPlugin;
    }

    public YodaFingerprintPlugin getFingerprintPlugin() {
        return fingerprintPlugin;
    }

    /**
     * Base URL of the verification service, ending with "/": the host plugin's own, else the app's
     * API host of the chosen environment (the host app maps the same environment to the net env).
     */
    public String getBaseUrl() {
        String url = hostPlugin.getBaseUrl();
        if (url == null || url.isEmpty()) {
            url = ApiHostConfig.getApiHost();
        }
        if (url == null) {
            url = "";
        }
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }
}
