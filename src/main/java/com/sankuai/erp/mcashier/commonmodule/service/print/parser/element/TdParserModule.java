/*
 * Handles a td element by running only the base class's doParser; this class writes no text,
 * picture or feed of its own.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;

import org.w3c.dom.Element;

/**
 * 普通类型模块的解析器处理
 * @hide
 */
public class TdParserModule extends BaseParserModule {
    public TdParserModule(EscPosByteCode escPosByteCode) {
        super("td");
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder) {
        // This class returns the builder unchanged, so any output for a cell comes from the base
        // class call.
        super.doParser(posPrinter, element, escPosBuilder);
        return escPosBuilder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
