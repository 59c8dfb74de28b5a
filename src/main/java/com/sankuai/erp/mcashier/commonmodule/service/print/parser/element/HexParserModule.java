/*
 * Appends raw hex text from an element's hex attribute to an ESC/POS builder, wrapped in the fixed
 * begin and end sequences from BaseParserModule. Only the ESC/POS overload is overridden, so on
 * the TSPL path a hex element just has its attributes parsed and produces no output.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;

import org.w3c.dom.Element;

/**
 * hex部分的转义
 *
 */
public class HexParserModule extends BaseParserModule {


    public HexParserModule(EscPosByteCode escPosByteCode) {
        super(MODULE_HEX);
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter printer, Element element, EscPosBuilder builder) {
        super.doParser(printer, element, builder);
        String text = element.getAttribute(ATTRIBUTE_HEX_NAME);
        // A missing attribute comes back from DOM as an empty string, in which case nothing is
        // appended and no feed is added.
        if (text.isEmpty()){
            //empty
        }else{
            //补充前置指令与结束指令
            builder.append(ATTRIBUTE_HEX_BEGIN + text + ATTRIBUTE_HEX_END);
        }

        return builder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
