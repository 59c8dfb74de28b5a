// Stand-in for the locate SDK: a location strategy carries the config of its load.
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;

public class BaseLocationStrategy {
    private LoadConfig config;

    public void setConfig(LoadConfig config) {
        this.config = config;
    }

    public LoadConfig getConfig() {
        return config;
    }
}
