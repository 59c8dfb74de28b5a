/*
 * Parses the layout attributes shared by the print-template elements (align, font, width and pad)
 * and keeps them as per-instance state for subclasses to read through getters. Each subclass's
 * doParser calls super.doParser first and then emits its own output using these values. There are
 * two overloads, one for ESC/POS builders and one for TSPL builders. Each sets only its own align
 * and font fields, while width and padding are shared. Because the fields are overwritten on every
 * call, the getters reflect the most recently parsed element, and the ESC or TSPL fields stay null
 * until their overload has run.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosSet;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.TSPLPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.TSPLPosSet;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.EscapeUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.StringUtil;

import org.w3c.dom.Element;

/**
 * Module基类
 *
 */
public class BaseParserModule implements ParserModule {

    /**
     * Default separator string that LineParserModule uses when an element has no chars attribute.
     */
    public static final String LINE_CHAR = "-";
    public static final String FLAG_RETURN = "fReturn";
    public static final String FLAG_NONE = "fNone";
    public static final String ATTRIBUTE_CHAR_NAME = "chars";

    /**
     * Module names that subclasses pass to the constructor and getModuleName returns;
     * DivParserModule, for example, passes MODULE_DIV.
     */
    public static final String MODULE_DIV = "div";
    public static final String MODULE_LINE = "line";
    public static final String MODULE_IMG = "img";
    public static final String MODULE_TR = "tr";
    public static final String MODULE_SPAN = "span";
    public static final String MODULE_SUB_KEY_TD = "td";
    public static final String MODULE_PADDED = "padded";
    public static final String MODULE_BR = "br";
    public static final String MODULE_LOGO = "logo";
    public static final String MODULE_QR = "qr";
    public static final String MODULE_HEX = "hex";
    /**
     * Fixed hex text that HexParserModule places before the element's hex attribute value, with
     * ATTRIBUTE_HEX_END after it, before appending the result to the builder.
     */
    public static final String ATTRIBUTE_HEX_BEGIN =  "0A1B40";
    public static final String ATTRIBUTE_HEX_NAME =  "hex";
    public static final String ATTRIBUTE_HEX_END =  "0D0A";


    protected String mModuleName;
    private String mFlag;
    /**
     * Byte-code helper that each subclass assigns in its constructor; LineParserModule hands it to
     * the temporary builder it creates.
     */
    protected EscPosByteCode escPosByteCode;

    /**
     * Shared by both doParser overloads and overwritten on each call, so it holds the width of the
     * last parsed element.
     */
    private int mWidth;
    private int mPaddingWidth;

    private String mPaddingContent;

    private EscPosSet.Align mEscAlign;
    private EscPosSet.Font mEscFontSize;

    private TSPLPosSet.Align mTSPLAlign;
    private TSPLPosSet.Font mTSPLFontSize;

    /**
     * Public height after the last TSPL render; DivParserModule copies it from the TSPL builder.
     */
    public int mCurrentHeight = 0;

    public BaseParserModule(String moduleName) {
        // Every module starts with FLAG_NONE until setFlag replaces it.
        mFlag = FLAG_NONE;
        this.mModuleName = moduleName;
    }

    /**
     * toReadable runs before the stripping so that unescaped text is what gets cleaned. Tabs,
     * carriage returns and line feeds are removed, and the literal "nbsp;" becomes a space.
     */
    public static String clearText(String text) {
        return EscapeUtils.toReadable(text).replaceAll("\\t", "").replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("nbsp;", " ");
    }

    @Override
    public EscPosBuilder doParser(PosPrinter printer, Element element, EscPosBuilder builder) {
        //POS
        mEscAlign = parseEscAlign(element.getAttribute("align"));
        mEscFontSize = parseEscFontStyle(element.getAttribute("font"));

        String width = element.getAttribute("width");
        // The isEmpty check is needed because TextUtils.isDigitsOnly returns true for an empty
        // string. A value such as "12px" is not all digits, so it falls back to the printer's line
        // width.
        if (!TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width)) {
            mWidth = Integer.parseInt(width);
        } else {
            mWidth = printer.getLineWidth();
        }

        mPaddingContent = element.getAttribute("pad");
        // Padding width is the byte count of the pad string itself when it is all digits, and 0
        // for a missing or non-numeric value.
        if (!TextUtils.isEmpty(mPaddingContent) && TextUtils.isDigitsOnly(mPaddingContent)) {
            mPaddingWidth = StringUtil.getStringByteCount(mPaddingContent);
        } else {
            mPaddingWidth = 0;
        }
        return builder;
    }

    @Override
    public TSPLPosBuilder doParser(PosPrinter printer, Element element, TSPLPosBuilder builder) {
        //TSPL
        mTSPLAlign = parseTSPLAlign(element.getAttribute("align"));
        mTSPLFontSize = parseTSPLFontStyle(element.getAttribute("font"));

        String width = element.getAttribute("width");
        if (!TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width)) {
            mWidth = Integer.parseInt(width);
        } else {
            mWidth = printer.getLineWidth();
        }

        mPaddingContent = element.getAttribute("pad");
        if (!TextUtils.isEmpty(mPaddingContent) && TextUtils.isDigitsOnly(mPaddingContent)) {
            mPaddingWidth = StringUtil.getStringByteCount(mPaddingContent);
        } else {
            mPaddingWidth = 0;
        }
        return builder;
    }

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        this.mFlag = flag;
    }


    /**
     * Anything other than "left", "center" or "right" (including a missing attribute, which DOM
     * returns as an empty string) yields LEFT.
     */
    public EscPosSet.Align parseEscAlign(String align) {
        if ("left".equals(align)) {
            return EscPosSet.Align.LEFT;
        } else if ("center".equals(align)) {
            return EscPosSet.Align.CENTER;
        } else if ("right".equals(align)) {
            return EscPosSet.Align.RIGHT;
        } else {
            return EscPosSet.Align.LEFT;
        }
    }

    /**
     * Only "left" and "center" are recognised, so "right" also falls back to LEFT here.
     */
    public TSPLPosSet.Align parseTSPLAlign(String align) {
        if ("left".equals(align)) {
            return TSPLPosSet.Align.LEFT;
        } else if ("center".equals(align)) {
            return TSPLPosSet.Align.CENTER;
        }else {
            return TSPLPosSet.Align.LEFT;
        }
    }

    /**
     * Matching is case-insensitive, and the order of W and H does not matter: "hw" and "WH" both
     * give DWDH.
     */
    public EscPosSet.Font parseEscFontStyle(String fontSize) {

        if ("D".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DEFAULT;
        } else if ("B".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.EMPHASIZED;
        } else if ("H".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DH;
        } else if ("W".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DW;
        } else if ("WH".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DWDH;
        } else if ("HW".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DWDH;
        } else if ("WHB".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DWDH_EMPHASIZED;
        } else if ("HWB".equalsIgnoreCase(fontSize)) {
            return EscPosSet.Font.DWDH_EMPHASIZED;
        } else {
            return EscPosSet.Font.DEFAULT;
        }
    }

    /**
     * Unlike the ESC parser, matching is case-sensitive and recognises only H, W and WH, so "wh"
     * or "WHB" yield DEFAULT.
     */
    public TSPLPosSet.Font parseTSPLFontStyle(String fontSize) {
        if ("H".equals(fontSize)) {
            //1X1放大--高度放大
            return TSPLPosSet.Font.HEIGHT;
        } else if ("W".equals(fontSize)) {
            //1X1放大--宽度放大
            return TSPLPosSet.Font.WIDTH;
        } else if ("WH".equals(fontSize)) {
            //2X2放大
            return TSPLPosSet.Font.HUGE;
        } else {
            //默认为1X1放大
            return TSPLPosSet.Font.DEFAULT;
        }
    }

    public EscPosSet.Align getEscAlign() {
        return mEscAlign;
    }

    public EscPosSet.Font getEscFontSize() {
        return mEscFontSize;
    }

    public TSPLPosSet.Align getTSPLAlign() {
        return mTSPLAlign;
    }

    public TSPLPosSet.Font getTSPLFontSize() {
        return mTSPLFontSize;
    }

    public int getPaddingWidth() {
        return mPaddingWidth;
    }

    public int getPaddingValue() {
        return mPaddingWidth;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * POS机宽度根据字体放大倍数，调整时需除以放大倍数
     *
     * @return 除以放大倍数后的宽度
     */
    public int getScaleWidth() {
        // For example, a width of 32 with font "W" (DW, factor 2) gives 16 printable units.
        return mWidth / getScaleFactor();
    }

    /**
     * 字体放大倍数：未放大的字体结果为1，宽度放大的字体结果为2
     */
    public int getScaleFactor() {
        EscPosSet.Font fontSize = getEscFontSize();
        // Only fonts that double the width count; double height alone ("H") keeps the factor at 1.
        // If only the TSPL overload has run, the ESC font is null and the factor is 1.
        if (fontSize == EscPosSet.Font.CUSTOM
                || fontSize == EscPosSet.Font.DWDH
                || fontSize == EscPosSet.Font.DWDH_EMPHASIZED
                || fontSize == EscPosSet.Font.DW
                || fontSize == EscPosSet.Font.DW_EMPHASIZED) {
            return 2;
        } else {
            return 1;
        }
    }
}
