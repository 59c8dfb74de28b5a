/*
 * Result of each settle call: an identifier string, the created store's numeric id and a bind
 * flag, read through getters and setters. Fields the response never sets keep Java defaults: null,
 * 0 and false.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettleResp {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SettleResp() {
        // When PatchProxy reports a patch for this constructor, the patch runs; either way the
        // constructor has no further body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2240a2b5784e2856329b0c8aa625d29", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2240a2b5784e2856329b0c8aa625d29", new Class[0], Void.TYPE);
        }
    }

    private String no;
    private int poiId;
    private boolean bindResult;

    public String getNo() {
        return no;
    }

    public int getPoiId() {
        return poiId;
    }

    public boolean isBindResult() {
        return bindResult;
    }

    public void setBindResult(boolean bindResult) {
        this.bindResult = bindResult;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }
}
