/*
 * Centres an element's text by putting an equal run of the padding value on each side, then writes
 * it in the element's font followed by a line feed. The number of pads comes from the inherited
 * width, padding width and font size. Double-width fonts count each text byte twice.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosSet;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.StringUtil;

import org.w3c.dom.Element;

/**
 * 居中类型模块的解析器处理
 * @hide
 */
public class PaddedParserModule extends BaseParserModule {
    public PaddedParserModule(EscPosByteCode escPosByteCode) {
        super("padded");
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder) {
        super.doParser(posPrinter, element, escPosBuilder);
        // The length is measured on the raw text, before clearText is applied in the final write.
        int textLength = StringUtil.getStringByteCount(element.getTextContent());
        int padNum = 0;
        // When the text already fills the width, or no pad width is given, padNum stays 0 and no
        // padding is added.
        if (getWidth() > textLength && getPaddingWidth() > 0) {
            if (getEscFontSize() == EscPosSet.Font.DW
                    || getEscFontSize() == EscPosSet.Font.DWDH
                    || getEscFontSize() == EscPosSet.Font.DW_EMPHASIZED
                    || getEscFontSize() == EscPosSet.Font.DWDH_EMPHASIZED
                    || getEscFontSize() == EscPosSet.Font.CUSTOM) {
                // Example: width 48, 10 bytes, padding width 1 gives (48 - 20) / 1 / 4 = 7.
                padNum = (getWidth() - (textLength* 2)) / getPaddingWidth() / 4;
            } else {
                // Example: width 48, 10 bytes and padding width 1 give (48 - 10) / 1 / 2 = 19 pads
                // per side; integer division drops any remainder.
                padNum = (getWidth() - textLength) / getPaddingWidth() / 2;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // With padNum 0 the loop is skipped and padding is the empty string, so the text is
        // printed without any padding.
        for (int i = 0; i < padNum; ++i) {
            stringBuilder.append(getPaddingValue());
        }
        String padding = stringBuilder.toString();
        // The same padding string goes on both sides, and only the element text passes through
        // clearText.
        return escPosBuilder.getText(getEscFontSize(), padding + clearText(element.getTextContent()) + padding).feed();
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
