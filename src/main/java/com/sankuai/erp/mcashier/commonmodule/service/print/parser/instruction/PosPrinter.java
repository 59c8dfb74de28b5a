/*
 * Holds the number of characters per line that the template layout uses for a given paper width.
 * The width is fixed in the constructor and is only read afterwards.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置打印机的属性
 */
public class PosPrinter extends EscPosSet {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 80打印机的行宽
     */
    public static final int LINE_WIDTH_48 = 48;

    /**
     * 58打印机的行宽
     */
    public static final int LINE_WIDTH_32 = 32;

    /**
     * 当前打印机的行宽
     */
    private int lineWidth;

    public PosPrinter(int paperWidth) {

        if (PatchProxy.isSupport(new Object[]{new Integer(paperWidth)}, this, changeQuickRedirect, false, "97ab682bf47c7df5a76fdb937ab8ccb9", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paperWidth)}, this, changeQuickRedirect, false, "97ab682bf47c7df5a76fdb937ab8ccb9", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Defaults to 32, and only an exact 80 switches to 48. So 58 gives 32, and so do
        // unexpected values such as 0 or 76.
        lineWidth = LINE_WIDTH_32;
        if (80 == paperWidth) {
            lineWidth = LINE_WIDTH_48;
        }
    }

    public int getLineWidth() {
        // Stays 0 if a patched constructor returned before the assignment above.
        return lineWidth;
    }
}
