/*
 * Prints a separator line by repeating a string across the element's width and then feeding. The
 * string comes from the chars attribute and defaults to "-". The repeat count accounts for both
 * the byte count of the string and the font's width scale factor. The copies are built in a
 * separate builder, which is then appended to the caller's builder.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.StringUtil;

import org.w3c.dom.Element;

/**
 * 打印分隔线
 *
 */
public class LineParserModule extends BaseParserModule {

    private String mLineChars;

    public LineParserModule(EscPosByteCode escPosByteCode) {
        super(BaseParserModule.MODULE_LINE);
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter printer, Element element, EscPosBuilder builder) {
        super.doParser(printer, element, builder);
        // Kept in a field, so it holds the last element's chars value between calls.
        mLineChars = element.getAttribute(ATTRIBUTE_CHAR_NAME);
        if (TextUtils.isEmpty(mLineChars)) {
            mLineChars = LINE_CHAR;
        }
        return builder.append(getLine(mLineChars, getWidth())).feed();
    }

    /**
     * 获取指定字符的线
     */
    public EscPosBuilder getLine(String ch, int width) {
        // Uses the unscaled width and divides by the scale factor here, with integer division
        // dropping any remainder. For example, a width of 32, a 2-byte string and a double-width
        // font give 32 / (2 * 2) = 8 copies.
        int count = width / (StringUtil.getStringByteCount(ch) * getScaleFactor());
        EscPosBuilder tempBuilder = new EscPosBuilder(this.escPosByteCode);
        for (int i = 0; i < count; i++) {
            tempBuilder.append(ch);
        }
        return tempBuilder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
