/*
 * Keeps the printer and an XML template, adding an XML declaration to the template when it lacks
 * one. It also builds a map from module name to one parser module for each supported tag.
 * getModule looks up a module by that name.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.BaseParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.BrParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.DivParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.HexParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.LineParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.LogoParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.PaddedParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.QrParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.SpanParserModule;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.element.TrParserModule;

import java.util.HashMap;

public class BaseParser {

    private static final String XML_PROTOCOL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

    public String mReplaceTemplate;

    public PosPrinter mPrinter;

    /**
     * Registering a second module with the same name replaces the first.
     */
    private HashMap<String, BaseParserModule> mModuleHashMap = new HashMap<>();

    public BaseParser(PosPrinter posPrinter, String replaceTemplate, EscPosByteCode escPosByteCode) {
        this.mPrinter = posPrinter;
        this.mReplaceTemplate = replaceTemplate;
        // A template without a leading declaration gets a utf-8 declaration prefixed; a null
        // template throws here.
        if (!replaceTemplate.startsWith("<?xml")){
            mReplaceTemplate = XML_PROTOCOL + replaceTemplate;
        }

        // Every module shares the same EscPosByteCode instance.
        this.registerModule(new DivParserModule(escPosByteCode));
        this.registerModule(new TrParserModule(escPosByteCode));
        this.registerModule(new SpanParserModule(escPosByteCode));
        this.registerModule(new LineParserModule(escPosByteCode));
        this.registerModule(new BrParserModule(escPosByteCode));
        this.registerModule(new LogoParserModule(escPosByteCode));
        this.registerModule(new PaddedParserModule(escPosByteCode));
        // 文本二维码
        this.registerModule(new QrParserModule(escPosByteCode));
        this.registerModule(new HexParserModule(escPosByteCode));
    }

    private void registerModule(BaseParserModule baseParserModule) {
        mModuleHashMap.put(baseParserModule.getModuleName(), baseParserModule);
    }

    public BaseParserModule getModule(String moduleName) {
        return mModuleHashMap.get(moduleName);
    }
}
