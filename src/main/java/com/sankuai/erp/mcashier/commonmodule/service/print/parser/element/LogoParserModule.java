/*
 * Turns a logo element into a picture in the ESC/POS output. It reads the optional width and
 * height attributes, using 400 for either one when it is unusable. It then asks ImageUtils for a
 * logo bitmap of that size, appends the bitmap with getPic and recycles it. The same builder is
 * returned so calls can be chained.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.ImageUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * 图片类型模块的解析器处理
 * @hide
 */
public class LogoParserModule extends BaseParserModule {
    public LogoParserModule(EscPosByteCode escPosByteCode) {
        super("logo");
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder) {
        super.doParser(posPrinter, element, escPosBuilder);
        // 400 is the default for both sides and stays in place whenever an attribute is missing,
        // non-numeric or too large for an int.
        int width = 400;
        int height = 400;
        NamedNodeMap attributes = element.getAttributes();
        if (attributes != null) {
            String widthStr = element.getAttribute("width");
            // DOM getAttribute returns an empty string for an absent attribute, and isDigitsOnly
            // rejects signs, so values such as "-5" or "abc" become "400".
            if (TextUtils.isEmpty(widthStr) || !TextUtils.isDigitsOnly(widthStr)) {
                widthStr = String.valueOf(400);
            }
            try {
                width = Integer.parseInt(widthStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String heightStr = element.getAttribute("height");
            if (TextUtils.isEmpty(heightStr) || !TextUtils.isDigitsOnly(heightStr)) {
                heightStr = String.valueOf(400);
            }
            try {
                height = Integer.parseInt(heightStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Bitmap logoBitmap = ImageUtils.getLogoBitmap(ResourceUtils.getContext(), width, height);

        if (logoBitmap != null) {
            escPosBuilder.getPic(logoBitmap);
            // The bitmap is recycled right after getPic, so nothing may keep a reference to it
            // past this call; a null bitmap writes nothing at all.
            if (!logoBitmap.isRecycled()) {
                logoBitmap.recycle();
            }
        }
        return escPosBuilder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
