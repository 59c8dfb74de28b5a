// Stand-in for the statistics SDK: the page infos by page key.
package com.meituan.android.common.statistics.pageinfo;

import java.util.HashMap;
import java.util.Map;

public class PageInfoManager {
    private static final PageInfoManager INSTANCE = new PageInfoManager();
    private final Map<String, PageInfo> infos = new HashMap<>();

    public static PageInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized PageInfo getPageInfo(String key) {
        return infos.get(key);
    }

    public synchronized PageInfo obtainPageInfo(String key) {
        PageInfo info = infos.get(key);
        if (info == null) {
            info = new PageInfo(key);
            infos.put(key, info);
        }
        return info;
    }
}
