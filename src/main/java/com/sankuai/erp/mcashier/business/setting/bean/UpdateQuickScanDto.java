/*
 * Builds the request payload that turns quick scan on or off, carrying a single code that the
 * constructor sets and a setter can later change.
 */
package com.sankuai.erp.mcashier.business.setting.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateQuickScanDto {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否有极速扫码 0-关闭，1-打开
     */
    private int speedPayEntry;


    public UpdateQuickScanDto(int speedPayEntry) {
        // If PatchProxy has a patch for the int constructor, the argument is boxed and passed to
        // it, and the early return skips the assignment below.
        if (PatchProxy.isSupport(new Object[]{new Integer(speedPayEntry)}, this, changeQuickRedirect, false,
                "c2df190a9137c083f9b947cae40239f0", 6917529027641081856L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(speedPayEntry)}, this, changeQuickRedirect, false,
                    "c2df190a9137c083f9b947cae40239f0", new Class[]{int.class}, void.class);
            return;
        }
        // On the normal path the given code is stored as is; nothing limits it to the documented 0
        // or 1.
        this.speedPayEntry = speedPayEntry;
    }

    public int getSpeedPayEntry() {
        return speedPayEntry;
    }

    public void setSpeedPayEntry(int speedPayEntry) {
        this.speedPayEntry = speedPayEntry;
    }
}
