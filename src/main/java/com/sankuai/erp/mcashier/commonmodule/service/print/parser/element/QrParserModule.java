/*
 * Renders an element's text as a QR code picture. Width and height attributes are parsed, with 400
 * as the fallback for each. The text goes through EscapeUtils.toReadable, and
 * ImageUtils.generateQrCode builds a bitmap that is appended with getPic and then recycled. Empty
 * text, or a null bitmap, adds nothing to the builder, not even a feed.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.EscapeUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.ImageUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * 二维码类型模块的解析器处理
 *
 * @hide
 */
public class QrParserModule extends BaseParserModule {
    /**
     * The tag name "qr" goes to the base constructor, and the byte-code helper is kept in the
     * inherited field.
     */
    public QrParserModule(EscPosByteCode escPosByteCode) {
        super("qr");
        this.escPosByteCode = escPosByteCode;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter posPrinter, Element element, EscPosBuilder escPosBuilder) {
        super.doParser(posPrinter, element, escPosBuilder);
        int width = 400;
        int height = 400;
        NamedNodeMap attributes = element.getAttributes();
        if (attributes != null) {
            String widthStr = element.getAttribute("width");
            // An absent attribute reads as an empty string, and any non-digit character, including
            // a minus sign, falls back to "400".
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
        // Width and height are only used from here on, so a bad size never stops the QR code from
        // being built.
        String qrContent = element.getTextContent();

        if (!TextUtils.isEmpty(qrContent)) {
            Bitmap qrBitmap = ImageUtils.generateQrCode(EscapeUtils.toReadable(qrContent), width, height);
            if (qrBitmap != null) {
                escPosBuilder.getPic(qrBitmap);
                // The bitmap is recycled right after getPic, so it must not be used again after
                // this point.
                if (!qrBitmap.isRecycled()) {
                    qrBitmap.recycle();
                }
            }
        }
        return escPosBuilder;
    }

    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
