/*
 * Holds a printer's paper width code, starting at WIDTH_58MM; getType and setType read and write
 * that single value.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设备属性，默认宽度为58MM
 */
public class DeviceAttribute {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int WIDTH_58MM = 58;
    /**
     * The 40 mm and 50 mm codes are 101 and 102, not millimetre counts like 58 and 80, so compare
     * against these constants rather than raw widths.
     */
    public static final int WIDTH_40MM = 101;
    public static final int WIDTH_80MM = 80;
    public static final int WIDTH_50MM = 102;

    private int width;

    public DeviceAttribute(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "831f70b5b0f56f04fb9f2ac533aa34de", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "831f70b5b0f56f04fb9f2ac533aa34de", new Class[0], Void.TYPE);
        } else {
            this.width = WIDTH_58MM;
        }
    }

    public int getType() {
        return this.width;
    }

    public void setType(int type) {
        this.width = type;
    }
}
