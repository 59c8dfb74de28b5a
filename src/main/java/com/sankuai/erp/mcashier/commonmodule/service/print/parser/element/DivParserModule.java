/*
 * Renders a div element as one line of text. The ESC/POS path cleans the text and writes it with
 * the parsed font and alignment, followed by a feed, or writes only a feed when the text is empty.
 * The TSPL path passes the unmodified readable text together with the width and a nowrap flag. It
 * then records the builder's resulting height in mCurrentHeight.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.TSPLPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.EscapeUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import org.w3c.dom.Element;

/**
 * div部分的转义
 *
 */
public class DivParserModule extends BaseParserModule {

    public DivParserModule(EscPosByteCode escPosByteCode) {
        super(BaseParserModule.MODULE_DIV);
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter printer, Element element, EscPosBuilder builder) {
        super.doParser(printer, element, builder);
        // clearText calls toReadable again on this already readable text before stripping tabs and
        // newlines.
        String text = EscapeUtils.toReadable(element.getTextContent());

        if (!TextUtils.isEmpty(text)) {
            text = clearText(text);
            builder.getText(getEscFontSize(), text, getEscAlign()).feed();
        } else {
            // An empty div still advances the paper, producing a blank line.
            builder.feed();
        }
        return builder;
    }

    @Override
    public TSPLPosBuilder doParser(PosPrinter printer, Element element, TSPLPosBuilder builder) {
        super.doParser(printer, element, builder);

        String content = EscapeUtils.toReadable(element.getTextContent());
        // Only break="nowrap" exactly sets the flag; a missing or other attribute value leaves
        // wrapping on.
        boolean isNowrap =  StringUtils.isEqual(element.getAttribute("break"), "nowrap");

        builder.getText(getWidth(), getTSPLFontSize(),
                content, getTSPLAlign(), isNowrap);

        // Copied after rendering so callers can read the height this element reached on the TSPL
        // builder.
        mCurrentHeight = builder.getCurrentHeight();
        return builder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
