// Stand-in for the environment-switch SDK: no environment overrides are set, so every url resolves to itself.
package com.erp.sankuai.envmanager;

public class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();

    private EnvManager() {
    }

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public String resolveUrl(String url) {
        return url;
    }
}
