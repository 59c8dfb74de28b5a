/*
 * Builds the raw ESC/POS byte sequences the template parser sends to receipt printers: line feed,
 * printer reset, bold on and off, character size, and left, center or right alignment. Each method
 * allocates a fresh array, logs it as hex at verbose level under the "PTR|TEMPLATE" tag, and
 * returns it, so callers can append the bytes without copying. No state is kept between calls.
 * Subclasses such as Q60EscPosByteCode override single methods to emit a different command for the
 * same request.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.ByteUtil;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.text.MessageFormat;

/**
 * escpos指令字符集
 */
public class EscPosByteCode {

    /**
     * Static hook for the PatchProxy checks; a registered replacement takes over the call and the
     * original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Line feed byte; getLineFeed sends it on its own.
     */
    public static final byte LF = 0x0a;

    /**
     * ESC prefix, 0x1b, used by the reset, bold, alignment and Q60 font commands.
     */
    public static final byte ESC = 0x1b;

    /**
     * GS prefix, 0x1d, used by the GS ! character size commands.
     */
    public static final byte GS = 0x1d;

    public EscPosByteCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "383b874d5cb24d3bede3ff266e3e0be3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "383b874d5cb24d3bede3ff266e3e0be3", new Class[0], Void.TYPE);
        }
    }

    /**
     * 换行
     *
     * @return byte[]
     */
    public byte[] getLineFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "310c2710b1100f1deda93679450f6180", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "310c2710b1100f1deda93679450f6180", new Class[0], byte[].class);
        }
        byte[] bytes = new byte[]{LF};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("feed:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * 初始化打印机
     *
     * @return byte[]
     */
    public byte[] initPrinter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e07c116d441190d0a43ad239d001987", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e07c116d441190d0a43ad239d001987", new Class[0], byte[].class);
        }
        // ESC @ resets the printer to its default settings, so it belongs before any formatting
        // command.
        byte[] bytes = new byte[]{ESC, '@'};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("initPrinter:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * bold begin
     *
     * @return byte[]
     */
    public byte[] setBFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "746703fc19e438cf48570b7a3ea250a8", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "746703fc19e438cf48570b7a3ea250a8", new Class[0], byte[].class);
        }
        // ESC E with n = 1 turns bold on; it stays on until clearBFont sends the same command with
        // n = 0.
        byte[] bytes = new byte[]{ESC, 'E', 1};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("setBFont:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * bold end
     *
     * @return byte[]
     */
    public byte[] clearBFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0051171980a859d01e9a66364272b29", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0051171980a859d01e9a66364272b29", new Class[0], byte[].class);
        }
        byte[] bytes = new byte[]{ESC, 'E', 0};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("clearBFont:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * 开启常规字体大小,下划线。
     *
     * @return byte[]
     */
    public byte[] setFont(boolean lgFontSize, boolean underlined) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (lgFontSize ? 1 : 0)), new Byte((byte) (underlined ? 1 : 0))}, this, changeQuickRedirect, false, "5a71a5a96b4398a20d8fbf98c590f0a4", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Byte((byte) (lgFontSize ? 1 : 0)), new Byte((byte) (underlined ? 1 : 0))}, this, changeQuickRedirect, false, "5a71a5a96b4398a20d8fbf98c590f0a4", new Class[]{Boolean.TYPE, Boolean.TYPE}, byte[].class);
        }
        // The third byte adds 16 when lgFontSize is true and 1 when underlined is true. Both true
        // gives 17 (0x11), only lgFontSize gives 16 (0x10), and neither gives 0, which under GS !
        // means normal size.
        byte[] bytes = new byte[]{GS, '!', (byte) ((lgFontSize ? 16 : 0) + (underlined ? 1 : 0))};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("setFont:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * 指定字体大小
     *
     * @param fontSize 字体大小
     * @return byte[]
     */
    public byte[] setFontSize(final int fontSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, "489f8a2f664d418b29edc7c485ff309c", 4611686018427387904L, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, "489f8a2f664d418b29edc7c485ff309c", new Class[]{Integer.TYPE}, byte[].class);
        }
        // Copies fontSize into both nibbles of the GS ! byte, so 1 gives 0x11 and 2 gives 0x22.
        // Zero or a negative value gives 0. Above 15 the shifted copy overlaps, and the cast keeps
        // only the low eight bits: 16 gives 272, stored as 0x10.
        byte[] bytes = new byte[]{GS, '!', (byte) (fontSize > 0 ? fontSize | (fontSize << 4) : 0)};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("setFontSize:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * 居左
     *
     * @return byte[]
     */
    public byte[] justification_left() {

        // 27 equals ESC and 97 is 'a'. The last byte picks the alignment, 0 here for left. The
        // three alignment methods have no PatchProxy check.
        byte[] bytes = new byte[]{27, 97, 0x0};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("left:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * 居中
     *
     * @return byte[]
     */
    public byte[] justification_center() {

        // Same ESC a command, with 1 for center.
        byte[] bytes = new byte[]{27, 97, 0x1};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("center:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

    /**
     * 居右
     *
     * @return byte[]
     */
    public byte[] justification_right() {
        // Same ESC a command, with 2 for right.
        byte[] bytes = new byte[]{27, 97, 0x2};
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("right:{0}", ByteUtil.assembleBytes2HexStr(bytes)));
        return bytes;
    }

}
