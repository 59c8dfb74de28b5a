/*
 * Prints an element's text content, after clearText, in the element's font, and ends the line with
 * a feed.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;

import org.w3c.dom.Element;

/**
 * 文本类型模块的解析器处理
 * @hide
 */
public class SpanParserModule extends BaseParserModule {

    public SpanParserModule(EscPosByteCode escPosByteCode) {
        super("span");
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder) {
        // The base class runs first, before getEscFontSize is read for the text.
        super.doParser(posPrinter, element, escPosBuilder);

        String spanContent = element.getTextContent();
        // Empty or null text still emits a feed, so an empty span gives a blank line instead of
        // being dropped.
        if (!TextUtils.isEmpty(spanContent)) {
            String cleanSpanContent = clearText(spanContent);
            escPosBuilder.getText(getEscFontSize(), cleanSpanContent).feed();
        } else {
            escPosBuilder.feed();
        }
        return escPosBuilder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
