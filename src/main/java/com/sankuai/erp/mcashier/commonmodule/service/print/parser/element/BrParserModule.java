/*
 * Turns a br element of the print template DOM into one line feed on the ESC/POS builder. The
 * constructor registers the "br" flag with BaseParserModule and keeps the EscPosByteCode. doParser
 * first lets the base class process the element, then appends the feed and returns the same
 * builder, so callers can run further modules on it.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;

import org.w3c.dom.Element;

/**
 * 处理<code>br</code>标签
 */
public class BrParserModule extends BaseParserModule {

    /**
     * Static hook for the PatchProxy checks; when a replacement is present, the call is dispatched
     * to it and the original body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BrParserModule(EscPosByteCode escPosByteCode) {
        // "br" is the flag getFlag reports, which ties this module to br elements.
        super("br");
        if (PatchProxy.isSupport(new Object[]{escPosByteCode}, this, changeQuickRedirect, false, "a6056fcb1c14f2b04a2e6ce09c6bad4c", 6917529027641081856L, new Class[]{EscPosByteCode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{escPosByteCode}, this, changeQuickRedirect, false, "a6056fcb1c14f2b04a2e6ce09c6bad4c", new Class[]{EscPosByteCode.class}, Void.TYPE);
            return;
        }
        // Kept in the inherited field; the patched path returns before this assignment.
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder) {


        if (PatchProxy.isSupport(new Object[]{posPrinter, element, escPosBuilder}, this, changeQuickRedirect, false, "3dd7fe702576350aef54cff904b5eff2", 4611686018427387904L, new Class[]{PosPrinter.class, Element.class, EscPosBuilder.class}, EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[]{posPrinter, element, escPosBuilder}, this, changeQuickRedirect, false, "3dd7fe702576350aef54cff904b5eff2", new Class[]{PosPrinter.class, Element.class, EscPosBuilder.class}, EscPosBuilder.class);
        }

        // Base processing runs first, so anything it adds comes before the line break.
        super.doParser(posPrinter, element, escPosBuilder);

        // The builder is changed in place; the reference returned is the one passed in.
        escPosBuilder.feed();
        return escPosBuilder;
    }

    @Override
    public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16d7c476273de72819c9ac57ea0b84a8", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16d7c476273de72819c9ac57ea0b84a8", new Class[0], String.class);
        }
        // The name comes from BaseParserModule; this override adds only the patch check.
        return super.getModuleName();
    }
}
