/*
 * Converts an XML print template into one ESC/POS builder. convertInstruction parses the template
 * and walks the root's element children. For each one, convertElement finds the parser module
 * registered under its tag name. A module flagged "fReturn" parses its element and subtree itself.
 * For any other module, the element's child elements are converted recursively and appended first,
 * and then the module parses the element into the same builder. Lookups go through this class's
 * own map, which the constructor fills after the base constructor has filled the base map.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import android.text.TextUtils;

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
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.CommonUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.XmlUtil;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EscParser extends BaseParser {
    private static final String TAG = "EscParser";
    /**
     * This map belongs to EscParser; getModule below reads only this map, not the private one
     * filled by BaseParser.
     */
    private HashMap<String, BaseParserModule> mModuleHashMap = new HashMap<>();

    private static final String XML_PROTOCOL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

    private EscPosByteCode escPosByteCode;

    public EscParser(PosPrinter posPrinter, String replaceTemplate, EscPosByteCode escPosByteCode) {
        // The base constructor has already set the printer and prefixed template; repeating it
        // here gives the same values.
        super(posPrinter, replaceTemplate, escPosByteCode);
        this.mPrinter = posPrinter;
        this.mReplaceTemplate = replaceTemplate;
        this.escPosByteCode =escPosByteCode;
        if (!replaceTemplate.startsWith("<?xml")){
            mReplaceTemplate = XML_PROTOCOL + replaceTemplate;
        }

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

    public void registerModule(BaseParserModule baseParserModule) {
        mModuleHashMap.put(baseParserModule.getModuleName(), baseParserModule);
    }

    @Override
    public BaseParserModule getModule(String moduleName) {
        return mModuleHashMap.get(moduleName);
    }

    public EscPosBuilder convertInstruction() {
        // A template that XmlUtil cannot parse gives null, so callers must check the result.
        Document document = XmlUtil.parserXml(mReplaceTemplate);
        if (document == null) {
            return null;
        }
        EscPosBuilder escPosInstruction = new EscPosBuilder(escPosByteCode);
        escPosInstruction.init();
        NodeList nodeList = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            // Text directly under the root element is skipped; only elements are converted.
            if (nodeList.item(i) instanceof Element) {
                EscPosBuilder escPosInstruction1 = convertElement((Element) nodeList.item(i));
                if (escPosInstruction1.getLength() > 0) {
                    escPosInstruction.append(escPosInstruction1);
                }
            }
        }

        return escPosInstruction;
    }

    private EscPosBuilder convertElement(Element item) {
        EscPosBuilder escPosBuilder = new EscPosBuilder(escPosByteCode);
        switch (item.getNodeType()) {
            case Node.ELEMENT_NODE:
                BaseParserModule baseParserModule = getModule(item.getNodeName());
                // An unknown tag is logged and yields an empty builder, which convertInstruction
                // then leaves out.
                if (baseParserModule == null) {
                    LogUtils2.error(TAG, "unsupported module");
                    return escPosBuilder;
                }


                // Modules flagged "fReturn", such as the row module, get the element and write
                // straight into this builder; their children are not walked here.
                if (CommonUtils.safeEquals(baseParserModule.getFlag(), "fReturn")) {
                    baseParserModule.doParser(mPrinter, item, escPosBuilder);
                } else {

                    // Child elements are converted and appended before this element's own module
                    // output, so, e.g., a span inside a div is emitted ahead of the div's own
                    // bytes; text children are skipped by this loop.
                    NodeList nodeList = item.getChildNodes();
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        if (nodeList.item(i) instanceof Element) {
                            EscPosBuilder escPosBuilder1 = convertElement((Element) nodeList.item(i));
                            escPosBuilder.append(escPosBuilder1);
                        }
                    }
                    parserAllKindElement(mPrinter, item, escPosBuilder);
                }
                break;
            case Node.TEXT_NODE:
                String bodyValue = item.getTextContent();
                if (!TextUtils.isEmpty(bodyValue)) {
                    bodyValue = BaseParserModule.clearText(bodyValue);
                    escPosBuilder.append(bodyValue);
                }
                break;
        }
        return escPosBuilder;
    }

    private void parserAllKindElement(PosPrinter posPrinter, Element item,
                                      EscPosBuilder escPosInstruction) {
        // For an element, getTagName matches the getNodeName used above, so this finds the same
        // module again.
        BaseParserModule baseParserModule = getModule(item.getTagName());
        if (baseParserModule == null) {
            LogUtils2.error(TAG, "unsupported module");
            return;
        }
        baseParserModule.doParser(posPrinter, item, escPosInstruction);
    }
}
