package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscParser;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** No slip of the app uses the padded element yet; a template that does is printed straight through the parser. */
@RunWith(RobolectricTestRunner.class)
public class PaddedParserModuleTest {

    private static String print(String template) throws Exception {
        return new String(new EscParser(new PosPrinter(58), template, new EscPosByteCode()).convertInstruction().toBytes(), "GBK");
    }

    @Test
    public void paddedTextIsPrintedCentredOnItsLine() throws Exception {
        // 32 columns, 合计 takes 4: 14 pads of pad="1" on each side
        String paper = print("<page><padded pad=\"1\">合计</padded></page>");
        assertTrue(paper, paper.contains("11111111111111合计11111111111111"));
    }

    @Test
    public void paddedTextWithoutAPadIsStillPrinted() throws Exception {
        assertTrue(print("<page><padded>合计</padded></page>").contains("合计"));
    }
}
