/*
 * Builds a print job as bytes in an in-memory buffer through chained calls. Each call appends
 * command bytes for line feeds, alignment or font style, GBK-encoded text, or a one-bit raster
 * image, and returns the same builder. The printer-specific command bytes come from the
 * EscPosByteCode given to the constructor, so this class only decides which commands are written
 * and in what order. The composite text methods write an alignment command, a font-on command, the
 * text and then the matching font-off command, so the style is undone afterwards while the
 * alignment stays in force. Images are thresholded to black and white through a weighted grayscale
 * value and prefixed with a header holding their byte width and pixel height. Callers read the
 * result with toBytes or merge one builder into another with append(EscPosBuilder).
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * 指令集语法糖builder(兼容各种厂商的ESC指令集)
 */
public class EscPosBuilder {
    /**
     * Robust patch hook read by the PatchProxy guard at the top of most methods. When the guard
     * reports support, the call is handed to PatchProxy.accessDispatch and the method body below
     * it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed command byte sequences, public and static so callers can write them directly. They are
     * assigned in the static block below, not taken from an EscPosByteCode.
     */
    public static byte[] OPEN_BOX;
    public static byte[] PRINT_BEEP;
    public static byte[] FEED_CUT_PAPER;
    public static byte[] PAPER_START;
    public static byte[] PAPER_END;
    public static byte[] PRINT_JOB_FEEDBACK;

    static {
        // If a patch takes over class initialisation, the else branch does not run and the six
        // public arrays stay null.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "803d28d55175fb419fe7c403505cee55", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "803d28d55175fb419fe7c403505cee55", new Class[0], Void.TYPE);
        } else {
            OPEN_BOX = new byte[]{27, 112, 0, 16, -1};
            PRINT_BEEP = new byte[]{27, 66, 1, 3};
            FEED_CUT_PAPER = new byte[]{29, 86, 1};
            PAPER_START = new byte[]{27, 76};
            PAPER_END = new byte[]{-1};
            PRINT_JOB_FEEDBACK = new byte[]{29, 114, 1};
        }
    }

    /**
     * Upper limit on the image width in pixels that getBitmapCode encodes. Wider bitmaps are
     * cropped to their first 400 columns, not scaled.
     */
    private static final int MAX_BIT_WIDTH = 400;
    /**
     * Supplies the command bytes for the target printer. Every style, alignment, feed and init
     * method asks it afresh on each call instead of caching the bytes.
     */
    private EscPosByteCode escPosByteCode;
    /**
     * Buffer that all writes append to in call order. Nothing in this class removes bytes once
     * they are written.
     */
    private ByteArrayOutputStream out;


    /**
     * Starts the builder with an empty buffer. On the patched path the method returns before
     * either field is assigned.
     */
    public EscPosBuilder(EscPosByteCode escPosByteCode) {
        if (PatchProxy.isSupport(new Object[]{escPosByteCode}, this, changeQuickRedirect, false, "00fbdf9f7065b2ac4254917a7d5ab445", 6917529027641081856L, new Class[]{EscPosByteCode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{escPosByteCode}, this, changeQuickRedirect, false, "00fbdf9f7065b2ac4254917a7d5ab445", new Class[]{EscPosByteCode.class}, Void.TYPE);
            return;
        }
        out = new ByteArrayOutputStream();
        this.escPosByteCode = escPosByteCode;
        out.reset();
    }

    public EscPosByteCode getEscPosByteCode() {
        return escPosByteCode;
    }

    /**
     * Appends the printer initialisation sequence from escPosByteCode. It only appends and does
     * not clear the buffer, so any bytes written earlier are kept ahead of it.
     */
    public EscPosBuilder init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae2a29785b9975a7db1142a1cbd93424", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae2a29785b9975a7db1142a1cbd93424", new Class[0], EscPosBuilder.class);
        }
        return _write(escPosByteCode.initPrinter());
    }

    /**
     * Common sink for every command write, and it returns this so that writes can be chained. It
     * has no patch guard, so it always writes straight to the buffer.
     */
    public EscPosBuilder _write(byte[] p) {
        try {
            out.write(p);
        } catch (IOException e) {
            LogUtils2.warn("PrintSDKByteArrayOutputStream write fault");
        }
        return this;
    }

    //换一行(LF)
    public EscPosBuilder feed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a58931f6da41a84a8c028e436dfcdb53", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a58931f6da41a84a8c028e436dfcdb53", new Class[0], EscPosBuilder.class);
        }
        // Writes exactly one line-feed sequence as supplied by escPosByteCode.
        return _write(escPosByteCode.getLineFeed());
    }

    //换几行(LF) 参数：行数
    public EscPosBuilder feed(int n) {
        if (PatchProxy.isSupport(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, "5042f71233b5df2173bb98295b4b0386", 4611686018427387904L, new Class[]{Integer.TYPE}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, "5042f71233b5df2173bb98295b4b0386", new Class[]{Integer.TYPE}, EscPosBuilder.class);
        }
        // A negative count leaves the buffer unchanged. A count of zero also writes nothing,
        // because the loop below never runs.
        if (n < 0) {
            return this;
        }
        // Writes n separate line-feed sequences, so feed(3) appends the line-feed bytes three
        // times.
        for (int i = 0; i < n; i++) {
            _write(escPosByteCode.getLineFeed());
        }
        return this;
    }

    //追加字节
    public EscPosBuilder append(byte[] ps) {
        if (PatchProxy.isSupport(new Object[]{ps}, this, changeQuickRedirect, false, "be1f33fe7d7a748fc30b09a353175fda", 4611686018427387904L, new Class[]{byte[].class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{ps}, this, changeQuickRedirect, false, "be1f33fe7d7a748fc30b09a353175fda", new Class[]{byte[].class}, EscPosBuilder.class);
        }
        // Writes the raw bytes unchanged, with no encoding and no style handling.
        return _write(ps);
    }

    public EscPosBuilder fontClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "587dffe9d7186def53f3783a8ac75849", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "587dffe9d7186def53f3783a8ac75849", new Class[0], EscPosBuilder.class);
        }
        // Resets the style in two steps: first the size flags with both width and height off, then
        // the bold flag. Because of this, every size-off method below that delegates here also
        // turns bold off.
        return _write(escPosByteCode.setFont(false, false))
                ._write(escPosByteCode.clearBFont());
    }

    public EscPosBuilder left() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39e96d200c866d58dcf3dd9b0ffec267", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39e96d200c866d58dcf3dd9b0ffec267", new Class[0], EscPosBuilder.class);
        }
        // Writes left alignment only. Nothing is written later to undo it.
        return _write(escPosByteCode.justification_left());
    }

    //字体加倍(width height)
    public EscPosBuilder fontDWDHOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6664fa37afb2b92a946c0527070b9171", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6664fa37afb2b92a946c0527070b9171", new Class[0], EscPosBuilder.class);
        }
        // Sets double width and double height through setFont, where the first flag is width and
        // the second is height.
        return _write(escPosByteCode.setFont(true, true));
    }
    public EscPosBuilder fontDWDHOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37b3d084a00795a892629f9cfdac3b38", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37b3d084a00795a892629f9cfdac3b38", new Class[0], EscPosBuilder.class);
        }
        // Undoes the size through fontClear, which also clears bold even if bold was switched on
        // separately.
        return fontClear();
    }

    //字体加倍加粗(width height emphasized)
    public EscPosBuilder fontDWDHBOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df359eedfc5b2a928d920ef59c7ec15f", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df359eedfc5b2a928d920ef59c7ec15f", new Class[0], EscPosBuilder.class);
        }
        // Double size is written first and bold second. The matching off method relies on
        // fontClear to undo both.
        return _write(escPosByteCode.setFont(true, true))
                ._write(escPosByteCode.setBFont());
    }
    public EscPosBuilder fontDWDHBOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebf5c4eec25af0662a1af5c7279fd009", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebf5c4eec25af0662a1af5c7279fd009", new Class[0], EscPosBuilder.class);
        }
        // A single fontClear is enough here, because it writes both the size reset and the bold
        // clear.
        return fontClear();
    }

    //字体宽度加倍(width)
    public EscPosBuilder fontDWOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84deade7babb7bd050c5658cddee95de", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84deade7babb7bd050c5658cddee95de", new Class[0], EscPosBuilder.class);
        }
        // Width flag on, height flag off.
        return _write(escPosByteCode.setFont(true, false));
    }
    public EscPosBuilder fontDWOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16639606611d13fcc0cc74a4e4db6ea8", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16639606611d13fcc0cc74a4e4db6ea8", new Class[0], EscPosBuilder.class);
        }
        // Same reset as every other size-off method: both size flags off and bold cleared.
        return fontClear();
    }

    //字体宽度加倍加粗(width emphasized)
    public EscPosBuilder fontDWBOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3520d177dc9a6f7f43a2d48591ac3ddc", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3520d177dc9a6f7f43a2d48591ac3ddc", new Class[0], EscPosBuilder.class);
        }
        // Double width first, then bold. These are the bytes that getFontHeader writes for
        // DW_EMPHASIZED.
        return _write(escPosByteCode.setFont(true, false))
                ._write(escPosByteCode.setBFont());
    }
    public EscPosBuilder fontDWBOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e36f5a8a34e946d18f6efbc0c427d26f", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e36f5a8a34e946d18f6efbc0c427d26f", new Class[0], EscPosBuilder.class);
        }
        // After fontClear, which already clears bold, a further bold-clear command is appended to
        // the buffer.
        return fontClear()
                ._write(escPosByteCode.clearBFont());
    }

    //字体高度加倍(height)
    public EscPosBuilder fontDHOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2bf39c72c17bab96f399284c0e45f47", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2bf39c72c17bab96f399284c0e45f47", new Class[0], EscPosBuilder.class);
        }
        // Width flag off, height flag on.
        return _write(escPosByteCode.setFont(false, true));
    }
    public EscPosBuilder fontDHOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39b2fc04b5dc834ac36898b3c3b84c41", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39b2fc04b5dc834ac36898b3c3b84c41", new Class[0], EscPosBuilder.class);
        }
        // Resets through fontClear, so any bold set separately is cleared as well.
        return fontClear();
    }

    //字体高度加倍加粗(height emphasized)
    public EscPosBuilder fontDHBOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b1c60e23dd2ec22b3cda70919c6b992", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b1c60e23dd2ec22b3cda70919c6b992", new Class[0], EscPosBuilder.class);
        }
        // Double height first, then bold. These are the bytes getFontHeader writes for
        // DH_EMPHASIZED.
        return _write(escPosByteCode.setFont(false, true))
                ._write(escPosByteCode.setBFont());
    }
    public EscPosBuilder fontDHBOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bd0da7941121bcffe146be7bbf797d3", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bd0da7941121bcffe146be7bbf797d3", new Class[0], EscPosBuilder.class);
        }
        // fontClear followed by fontBOff, so the bold-clear command is written after the full
        // reset.
        return fontClear().fontBOff();
    }

    //字体加粗(emphasized)
    public EscPosBuilder fontBOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2279e0ac84a6fd71507a5f91cba391ec", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2279e0ac84a6fd71507a5f91cba391ec", new Class[0], EscPosBuilder.class);
        }
        // Bold only. The size flags are left as they are.
        return _write(escPosByteCode.setBFont());
    }
    public EscPosBuilder fontBOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e817b9fd9b97370729f6c17cda6fe7f", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e817b9fd9b97370729f6c17cda6fe7f", new Class[0], EscPosBuilder.class);
        }
        // Clears bold only, unlike fontClear, which also resets the size.
        return _write(escPosByteCode.clearBFont());
    }

    //自定义字体(Custom Font)
    public EscPosBuilder fontCustomOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d1a9da3e8f341c05e06467a17c3ed92", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d1a9da3e8f341c05e06467a17c3ed92", new Class[0], EscPosBuilder.class);
        }
        // Passes 1 to setFontSize. The off method passes 0, and those two values are the only ones
        // this class uses.
        return _write(escPosByteCode.setFontSize(1));
    }
    public EscPosBuilder fontCustomOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "029cf680b7f8fc3cde08e02ffee830ac", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "029cf680b7f8fc3cde08e02ffee830ac", new Class[0], EscPosBuilder.class);
        }
        // Written by getFontFooter for the CUSTOM font.
        return _write(escPosByteCode.setFontSize(0));
    }

    //追加字符串
    public EscPosBuilder append(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "0c41034d1166e52875db09bde4078ce0", 4611686018427387904L, new Class[]{String.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "0c41034d1166e52875db09bde4078ce0", new Class[]{String.class}, EscPosBuilder.class);
        }
        // Null or empty text returns immediately and writes no bytes. getTextWithSpace still
        // writes its padding around such text.
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        if (text.contains("¥")) {
            LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("text:{0}", text));
        }

        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("text:{0}", text));
        try {
            // Text is encoded as GBK. If encoding or writing throws, the exception is ignored and
            // the text is simply missing from the job.
            byte[] bytes = text.getBytes("GBK");
            out.write(bytes);
        } catch (Exception ignore) {
        }

        return this;
    }

    /**
     * 设置对齐方式
     */
    private EscPosBuilder getAlignHeader(EscPosSet.Align align) {
        if (PatchProxy.isSupport(new Object[]{align}, this, changeQuickRedirect, false, "06488d587ad91f31db0de07ca9bafeb4", 4611686018427387904L, new Class[]{EscPosSet.Align.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{align}, this, changeQuickRedirect, false, "06488d587ad91f31db0de07ca9bafeb4", new Class[]{EscPosSet.Align.class}, EscPosBuilder.class);
        }
        if (align == EscPosSet.Align.LEFT) {
            _write(escPosByteCode.justification_left());
        } else if (align == EscPosSet.Align.CENTER) {
            _write(escPosByteCode.justification_center());
        } else if (align == EscPosSet.Align.RIGHT) {
            _write(escPosByteCode.justification_right());
        } else {
            //默认左对齐
            _write(escPosByteCode.justification_left());
        }
        return this;
    }

    /**
     * Writes nothing, so the alignment set by the header stays in force for all later output until
     * another alignment command is written.
     */
    private EscPosBuilder getAlignFooter(EscPosSet.Align align) {
        //暂不需要恢复
        return this;
    }


    /**
     * Writes the style-on bytes for the font into the given builder. A null or unlisted font
     * writes nothing, and DEFAULT resets the style instead of setting one.
     */
    private EscPosBuilder getFontHeader(EscPosBuilder escPosBuilder, EscPosSet.Font font) {
        if (PatchProxy.isSupport(new Object[]{escPosBuilder, font}, this, changeQuickRedirect, false, "a0f5a8cf8449d5381098fa52111c3679", 4611686018427387904L, new Class[]{EscPosBuilder.class, EscPosSet.Font.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{escPosBuilder, font}, this, changeQuickRedirect, false, "a0f5a8cf8449d5381098fa52111c3679", new Class[]{EscPosBuilder.class, EscPosSet.Font.class}, EscPosBuilder.class);
        }
        if (font == EscPosSet.Font.DEFAULT) {
            escPosBuilder.fontClear();
        } else if (font == EscPosSet.Font.EMPHASIZED) {
            escPosBuilder.fontBOn();
        } else if (font == EscPosSet.Font.DWDH) {
            escPosBuilder.fontDWDHOn();
        } else if (font == EscPosSet.Font.DWDH_EMPHASIZED) {
            escPosBuilder.fontDWDHBOn();
        } else if (font == EscPosSet.Font.DH) {
            escPosBuilder.fontDHOn();
        } else if (font == EscPosSet.Font.DH_EMPHASIZED) {
            escPosBuilder.fontDHBOn();
        } else if (font == EscPosSet.Font.DW) {
            escPosBuilder.fontDWOn();
        } else if (font == EscPosSet.Font.DW_EMPHASIZED) {
            escPosBuilder.fontDWBOn();
        } else if (font == EscPosSet.Font.CUSTOM) {
            escPosBuilder.fontCustomOn();
        }

        // Returns this rather than the builder passed in. Every caller in this class passes this,
        // so the chain still continues on the same buffer.
        return this;
    }

    /**
     * Mirror of getFontHeader: each font gets its off sequence. The size-off variants all go
     * through fontClear, so this also clears bold.
     */
    private EscPosBuilder getFontFooter(EscPosBuilder escPosBuilder, EscPosSet.Font font) {
        if (PatchProxy.isSupport(new Object[]{escPosBuilder, font}, this, changeQuickRedirect, false, "38d642163eaa4f29e5a211f4a4439808", 4611686018427387904L, new Class[]{EscPosBuilder.class, EscPosSet.Font.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{escPosBuilder, font}, this, changeQuickRedirect, false, "38d642163eaa4f29e5a211f4a4439808", new Class[]{EscPosBuilder.class, EscPosSet.Font.class}, EscPosBuilder.class);
        }
        if (font == EscPosSet.Font.DEFAULT) {
            escPosBuilder.fontClear();
        } else if (font == EscPosSet.Font.EMPHASIZED) {
            escPosBuilder.fontBOff();
        } else if (font == EscPosSet.Font.DWDH) {
            escPosBuilder.fontDWDHOff();
        } else if (font == EscPosSet.Font.DWDH_EMPHASIZED) {
            escPosBuilder.fontDWDHBOff();
        } else if (font == EscPosSet.Font.DH) {
            escPosBuilder.fontDHOff();
        } else if (font == EscPosSet.Font.DH_EMPHASIZED) {
            escPosBuilder.fontDHBOff();
        } else if (font == EscPosSet.Font.DW) {
            escPosBuilder.fontDWOff();
        } else if (font == EscPosSet.Font.DW_EMPHASIZED) {
            escPosBuilder.fontDWBOff();
        } else if (font == EscPosSet.Font.CUSTOM) {
            escPosBuilder.fontCustomOff();
        }

        return this;
    }

    /**
     * Writes the alignment and font commands, then the text padded with space characters. The side
     * the padding goes on depends on the alignment, and the font is switched off after both text
     * and padding.
     */
    public EscPosBuilder getTextWithSpace(EscPosSet.Font font, String text, int space, EscPosSet.Align align) {
        if (PatchProxy.isSupport(new Object[]{font, text, new Integer(space), align}, this, changeQuickRedirect, false, "65fe81983fdac03eafa2e5672b408855", 4611686018427387904L, new Class[]{EscPosSet.Font.class, String.class, Integer.TYPE, EscPosSet.Align.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{font, text, new Integer(space), align}, this, changeQuickRedirect, false, "65fe81983fdac03eafa2e5672b408855", new Class[]{EscPosSet.Font.class, String.class, Integer.TYPE, EscPosSet.Align.class}, EscPosBuilder.class);
        }
        // Alignment is written before the font, which matches the order used in getText.
        getAlignHeader(align).getFontHeader(this, font);
        // For LEFT, the spaces follow the text, so space = 3 gives the text followed by three
        // spaces.
        if (align == EscPosSet.Align.LEFT) {
            this.append(text);
            int i = 0;
            while (i < space) {
                this.append(" ".getBytes());
                i++;
            }
        } else if (align == EscPosSet.Align.CENTER) {
            // For CENTER, the spaces are split around the text, with any odd space going after it:
            // space = 5 gives 2 spaces before the text and 2 + 1 = 3 after.
            int i = 0;
            while (i < space / 2) {
                this.append(" ".getBytes());
                i++;
            }
            this.append(text);
            i = 0;
            while (i < space / 2 + space % 2) {
                this.append(" ".getBytes());
                i++;
            }
        } else {
            // Both RIGHT and null land here and put all padding before the text, even though
            // getAlignHeader writes left alignment for null.
            int i = 0;
            while (i < space) {
                this.append(" ".getBytes());
                i++;
            }
            this.append(text);
        }
        // The padding sits inside the font section, so with a double-width style the spaces are
        // printed double width as well.
        getFontFooter(this, font);
        return this;
    }

    public EscPosBuilder getText(EscPosSet.Font font, String text, EscPosSet.Align align) {
        if (PatchProxy.isSupport(new Object[]{font, text, align}, this, changeQuickRedirect, false, "b39a89f7e15afed25193313cd50e74d8", 4611686018427387904L, new Class[]{EscPosSet.Font.class, String.class, EscPosSet.Align.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{font, text, align}, this, changeQuickRedirect, false, "b39a89f7e15afed25193313cd50e74d8", new Class[]{EscPosSet.Font.class, String.class, EscPosSet.Align.class}, EscPosBuilder.class);
        }
        // Writes alignment, font-on, text and font-off in that order. Alignment is left in place
        // because getAlignFooter writes nothing.
        return getAlignHeader(align).getFontHeader(this, font).append(text).getFontFooter(this, font).getAlignFooter(align);
    }

    public EscPosBuilder getText(EscPosSet.Font font, String text) {
        if (PatchProxy.isSupport(new Object[]{font, text}, this, changeQuickRedirect, false, "612247c8ecdb41021c322f73890598df", 4611686018427387904L, new Class[]{EscPosSet.Font.class, String.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{font, text}, this, changeQuickRedirect, false, "612247c8ecdb41021c322f73890598df", new Class[]{EscPosSet.Font.class, String.class}, EscPosBuilder.class);
        }
        // Writes no alignment command, so the text follows whatever alignment was written last in
        // this buffer.
        return getFontHeader(this, font).append(text).getFontFooter(this, font);
    }

    /**
     * 生成图片数据的ESC/POS的指令代码；
     * 因为位图本身无法直接打印，所以需要将bitmap解释成可读的元数据
     */
    public EscPosBuilder getPic(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "9da86bebd29a6ce90eb68faeaa9271f1", 4611686018427387904L, new Class[]{Bitmap.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "9da86bebd29a6ce90eb68faeaa9271f1", new Class[]{Bitmap.class}, EscPosBuilder.class);
        }
        // Centring is written before the image, and no other alignment is restored afterwards, so
        // later content keeps the centring unless another alignment is written.
        _write(escPosByteCode.justification_center());
        byte[] bitmapCode = getBitmapCode(bitmap);
        _write(bitmapCode);
        return this;
    }

    public byte[] toBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fe521d21d2870df695df1842f0c9841", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fe521d21d2870df695df1842f0c9841", new Class[0], byte[].class);
        }
        // Returns the bytes buffered so far as a new array. The builder stays usable, and later
        // writes do not change an array that was already returned.
        return out.toByteArray();
    }

    public int getLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72aeb314b3bdd7404a551fd955bcb813", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72aeb314b3bdd7404a551fd955bcb813", new Class[0], Integer.TYPE);
        }
        // Number of bytes buffered so far, including command bytes as well as text.
        return out.size();
    }

    public EscPosBuilder append(EscPosBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "f5df994ae5dd01c547e986357f1a6ec4", 4611686018427387904L, new Class[]{EscPosBuilder.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "f5df994ae5dd01c547e986357f1a6ec4", new Class[]{EscPosBuilder.class}, EscPosBuilder.class);
        }
        // Copies the other builder's current bytes onto the end of this buffer. The other builder
        // is not changed.
        return this.append(builder.toBytes());
    }

    private byte[] getBitmapCode(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "afb7c30ef88ebf1d938d045cad28f72f", 4611686018427387904L, new Class[]{Bitmap.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "afb7c30ef88ebf1d938d045cad28f72f", new Class[]{Bitmap.class}, byte[].class);
        }
        // Reads the size from the bitmap. Only the width is capped below; the height is used as
        // given.
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // 限制图片的宽度不超过水平方向的位数
        imgWidth = (imgWidth > MAX_BIT_WIDTH) ? MAX_BIT_WIDTH : imgWidth;

        // Rounds the width up to whole bytes of eight pixels: 384 gives 48, 385 gives 392 / 8 =
        // 49, and 500 is first capped to 400 and gives 50.
        int bytesInLine = ((imgWidth + 7) & ~0x07) / 8;
        // The byte width is split into a low byte and a high byte. With the 400-pixel cap it is at
        // most 50, so w2 is always 0.
        byte w1 = (byte) (bytesInLine & 0xff);
        byte w2 = (byte) ((bytesInLine >> 8) & 0xff);
        // The height is split the same way: 300 rows gives h1 = 44 and h2 = 1, since 1 × 256 + 44
        // = 300. Only the low 16 bits are kept.
        byte h1 = (byte) (imgHeight & 0xff);
        byte h2 = (byte) ((imgHeight >> 8) & 0xff);

        // Four fixed command bytes are followed by the width and height bytes in low-then-high
        // order.
        byte[] header = new byte[]{29, 118, 48, 0, w1, w2, h1, h2};
        // One byte per eight pixels for each row, stored row after row. The padding bits on the
        // right of the last byte in each row stay zero.
        byte[] bitmapData = new byte[imgHeight * bytesInLine];
        //初始化数组
        Arrays.fill(bitmapData, (byte) 0);
        // x stops at the capped width, so columns beyond 400 are never read.
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {

                int pixColor = bitmap.getPixel(x, y);
                // Only pixels whose gray value is below 128 set a bit, so dark pixels print and
                // light ones stay blank.
                if (color2Gray(pixColor) < 128) {
                    // Each row starts at y × bytesInLine, and within the row pixel x goes into
                    // byte x / 8. With a row of 50 bytes, pixel (10, 2) lands in byte 101 and sets
                    // mask 128 >> 2 = 0x20, with the leftmost pixel as the highest bit.
                    int pos = y * bytesInLine + (x / 8);
                    bitmapData[pos] |= 128 >> (x % 8);
                }
            }
        }

        // The header and the pixel data are joined into one array of exactly 8 + height ×
        // bytesInLine bytes.
        ByteBuffer bBuff = ByteBuffer.allocate(header.length + bitmapData.length);
        bBuff.put(header);
        bBuff.put(bitmapData);
        return bBuff.array();
    }

    /**
     * 将彩色转换为灰度
     *
     * @param pixColor 彩色
     * @return 灰度值
     */
    @SuppressLint("Range")
    private int color2Gray(int pixColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pixColor)}, this, changeQuickRedirect, false, "edfe95f6bb19637167dc8056ec7a4bad", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(pixColor)}, this, changeQuickRedirect, false, "edfe95f6bb19637167dc8056ec7a4bad", new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Alpha is ignored, so a fully transparent pixel is judged only by its RGB channels.
        int red = Color.red(pixColor);
        int green = Color.green(pixColor);
        int blue = Color.blue(pixColor);
        // The weights per thousand sum to 1000, and adding 500 rounds to the nearest integer.
        // White gives (255000 + 500) / 1000 = 255, and mid gray (128, 128, 128) gives 128500 /
        // 1000 = 128, which is not below the 128 threshold and stays blank. Pure red gives (76245
        // + 500) / 1000 = 76, which prints.
        return (red * 299 + green * 587 + blue * 114 + 500) / 1000;
    }
}
