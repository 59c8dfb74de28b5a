/*
 * Wraps a single jump address string, set and read through plain accessors, starting null until
 * set.
 */
package com.sankuai.erp.mcashier.business.setting.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SupportDto {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 跳转地址
     */
    private String url;

    public SupportDto() {
        // A patch registered for this no-argument constructor takes the call; otherwise the url
        // stays null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2813a5a3e7eedf8c7084607d8f66571",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f2813a5a3e7eedf8c7084607d8f66571", new Class[0], void.class);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
