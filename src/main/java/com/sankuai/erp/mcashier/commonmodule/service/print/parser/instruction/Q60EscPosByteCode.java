/*
 * Overrides only setFont, so Q60 printers get an ESC ! command instead of the GS ! command the
 * base class builds. Every other command, including the log tag, is inherited unchanged.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.ByteUtil;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.text.MessageFormat;

/**
 * Q60指令集
 */
public class Q60EscPosByteCode extends EscPosByteCode {
    /**
     * Separate static hook for this subclass's PatchProxy checks; the base class has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Q60EscPosByteCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6925997912aee8af95d7f2e068570f4e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6925997912aee8af95d7f2e068570f4e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Takes the same flags as the base method but encodes them with different values under a
     * different prefix.
     */
    @Override
    public byte[] setFont(boolean lgFontSize, boolean underlined) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (lgFontSize ? 1 : 0)), new Byte((byte) (underlined ? 1 : 0))}, this, changeQuickRedirect, false, "82a66f93e0a72872a66893448c19937e", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Byte((byte) (lgFontSize ? 1 : 0)), new Byte((byte) (underlined ? 1 : 0))}, this, changeQuickRedirect, false, "82a66f93e0a72872a66893448c19937e", new Class[]{Boolean.TYPE, Boolean.TYPE}, byte[].class);
        }
        // 使用ESC !而不是GS !设置字体
        byte[] bytes = new byte[]{ESC, '!', (byte) ((lgFontSize ? 32 : 0) + (underlined ? 16 : 0))};

        // The byte built above adds 32 for lgFontSize and 16 for underlined. Both true gives 48
        // (0x30), only underlined gives 16 (0x10), and neither gives 0. The base class encodes the
        // same flags as 16 and 1.
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("setFont:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }
}
