/*
 * Turns one table row element into ESC/POS output laid out in columns. doParser collects the row's
 * direct td children and lets parseTdModule parse each into a TdParserModule whose width it evens
 * out. Each cell's text is then cut by splitByTextWidth into pieces that fill its column. The row
 * is printed one line at a time, taking piece i from every column, and columns with fewer pieces
 * are filled with spaces. The EscPosByteCode given to the constructor is handed to every builder
 * the class creates.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.element;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.StringUtil;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TrParserModule extends BaseParserModule {

    /**
     * Registers under the name "tr" with the flag "fReturn", so EscParser.convertElement hands the
     * whole row element to doParser instead of converting its children first.
     */
    public TrParserModule(EscPosByteCode escPosByteCode) {
        super("tr");
        setFlag("fReturn");
        this.escPosByteCode = escPosByteCode;
    }

    /**
     * Splits bodyValue into pieces that fit the module's scale width, counting 2 for a character
     * StringUtil.isChinese accepts and 1 otherwise, e.g. scale width 5 and "abCC" with C a Chinese
     * character gives "abC" plus 1 pad and "C" plus 3 pad; on an exception the pieces built so far
     * are returned.
     */
    public List<EscPosBuilder> splitByTextWidth(String bodyValue, BaseParserModule baseParserModule, int nullableWidth) {
        List<EscPosBuilder> texts = new ArrayList<>();
        try {


            int textWidth = StringUtil.getStringByteCount(bodyValue);


            int scaleWidth = baseParserModule.getScaleWidth();
            // Text that fits becomes a single piece padded by the difference, so a piece never has
            // to be split.
            if (textWidth <= scaleWidth) {
                int padWidth = scaleWidth - textWidth;
                texts.add(new EscPosBuilder(this.escPosByteCode)
                        .getTextWithSpace(baseParserModule.getEscFontSize(), bodyValue, padWidth, baseParserModule.getEscAlign()));
                return texts;
            }

            char[] charStrs = bodyValue.toCharArray();

            int sum = 0;

            int start = 0;
            int num = 0;

            for (char t : charStrs) {
                sum += StringUtil.isChinese(Character.toString(t)) ? 2 : 1;

                num += 1;

                // The running width rises by 1 or 2 and resets once it reaches the scale width, so
                // it can only pass the limit by exactly 1, when a 2-wide character arrives at
                // scale width minus 1.
                if (sum >= scaleWidth) {
                    if (sum > scaleWidth) {
                        // 最后一个字符放不下，移到下一行
                        num -= 1;

                        String c = new String(charStrs, start, num);
                        texts.add(new EscPosBuilder(this.escPosByteCode)
                                .getTextWithSpace(baseParserModule.getEscFontSize(), c, 1, baseParserModule.getEscAlign()));

                        // The character carried over is therefore always 2 wide, which is why the
                        // new line starts at 2 with one character pending and the finished piece
                        // gets 1 pad.
                        sum = 2;
                        start += num;
                        num = 1;

                    } else {
                        String c = new String(charStrs, start, num);
                        texts.add(new EscPosBuilder(this.escPosByteCode)
                                .getTextWithSpace(baseParserModule.getEscFontSize(), c, 0, baseParserModule.getEscAlign()));
                        sum = 0;
                        start += num;
                        num = 0;
                    }
                }
            }

            // Start equals the length only when the last piece ended exactly on the limit;
            // otherwise the leftover characters become a final piece padded to the scale width.
            if (start == bodyValue.length()) {
                return texts;
            } else {
                int last = charStrs.length - start;
                String lastStr = new String(charStrs, start, last);

                int padWidth = scaleWidth - sum;

                texts.add(new EscPosBuilder(this.escPosByteCode)
                        .getTextWithSpace(baseParserModule.getEscFontSize(), lastStr, padWidth, baseParserModule.getEscAlign()));

            }

        } catch (Exception ee) {
            LogUtils2.verbose("PrintSDK", ee);
        }
        return texts;
    }

    @Override
    public EscPosBuilder doParser(PosPrinter printer, Element item, EscPosBuilder escPosInstruction) {
        super.doParser(printer, item, escPosInstruction);

        List<Element> tds = new ArrayList<>();

        // Only direct element children named td, in any case, become cells; text and whitespace
        // between them are ignored.
        NodeList nodeList = item.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE && "td".equalsIgnoreCase(nodeList.item(i).getNodeName())) {
                tds.add((Element) (nodeList.item(i)));
            }
        }

        if (tds.size() == 0) {
            return escPosInstruction;
        }
        List<TdParserModule> tdParserModuleList = parseTdModule(printer, escPosInstruction, tds);

        List<List<EscPosBuilder>> linesList = new ArrayList<>();
        // Starting at 1 makes a row with only blank cells still print one line.
        int maxSize = 1;
        int[] widths = new int[tds.size()];

        for (int i = 0; i < tds.size(); i++) {
            TdParserModule baseParserModule = tdParserModuleList.get(i);
            widths[i] = baseParserModule.getWidth();

            // On a 48-wide printer each column width is scaled by 1.5 and truncated, e.g. 10
            // becomes 15; the padding below divides by 1.5 to get back to 10.
            if (printer.getLineWidth() == 48) {
                widths[i] = (int) (widths[i] * 1.5);
            }
            NodeList nl = tds.get(i).getChildNodes();
            // A td with no children, with more than one child, or with a single child that is not
            // text, is printed as blank spaces of its width instead of its text.
            if (nl.getLength() == 0 || nl.getLength() > 1 || nl.item(0).getNodeType() != Node.TEXT_NODE) {
                List<EscPosBuilder> texts = new ArrayList<>();
                StringBuilder spaces = new StringBuilder();
                // Blank cells are filled with the unscaled td width.
                for (int j = 0; j < baseParserModule.getWidth(); j++) {
                    spaces.append(" ");
                }
                texts.add(new EscPosBuilder(this.escPosByteCode).append(spaces.toString()));
                linesList.add(texts);
            } else {
                // Here the single child is text, so every td adds exactly one entry to linesList.
                if (nl.item(0).getNodeType() == Node.TEXT_NODE) {
                    String bodyValue = nl.item(0).getTextContent();
                    bodyValue = TextUtils.isEmpty(bodyValue) ? "" : clearText(bodyValue);


                    List<EscPosBuilder> texts = splitByTextWidth(bodyValue, baseParserModule, printer.getLineWidth());
                    linesList.add(texts);
                }
            }
            // maxSize ends as the piece count of the tallest cell, which sets how many lines the
            // row takes.
            if (linesList.get(i).size() > maxSize) {
                maxSize = linesList.get(i).size();
            }
        }

        EscPosBuilder escPosBuilder = new EscPosBuilder(this.escPosByteCode);
        // Each line joins piece i of every column in order and ends with a feed.
        for (int i = 0; i < maxSize; i++) {

            escPosBuilder.left();
            for (int j = 0; j < widths.length; j++) {
                if (i < linesList.get(j).size()) {
                    escPosBuilder.append(linesList.get(j).get(i));

                } else {

                    int w = widths[j];
                    if (printer.getLineWidth() == 48) {
                        // Columns that have run out of pieces are filled with spaces to keep later
                        // columns in place.
                        w = (int) (widths[j] / 1.5);

                    }
                    for (int k = 0; k < w; k++) {
                        escPosBuilder.append(" ".getBytes());
                    }
                }
            }

            escPosBuilder.left();
            escPosBuilder.feed();
        }

        // The row is built in its own builder and appended to the caller's builder once, after all
        // of its lines.
        escPosInstruction.append(escPosBuilder);

        return escPosInstruction;
    }

    /**
     * 解析每个td，宽度为奇数的td交替减一、加一，使其宽度为偶数
     *
     * @param printer 打印机
     * @param escPosInstruction 指令构建器
     * @param tds td元素
     * @return 解析后的td模块
     */
    private List<TdParserModule> parseTdModule(PosPrinter printer, EscPosBuilder escPosInstruction, List<Element> tds) {
        List<TdParserModule> tdParserModuleList = new ArrayList<>();
        int count = 0;

        for (int i = 0; i < tds.size(); i++) {
            TdParserModule tdParserModule = new TdParserModule(this.escPosByteCode);
            tdParserModule.doParser(printer, tds.get(i), escPosInstruction);

            // Count numbers only the odd-width cells, so widths 7, 5, 9 become 6, 6, 8 because the
            // first and third odd cells lose one and the second gains one.
            if (tdParserModule.getWidth() % 2 != 0 && ++count != 0) {
                if (count % 2 == 1) {
                    tdParserModule.setWidth(tdParserModule.getWidth() - 1);
                } else {
                    tdParserModule.setWidth(tdParserModule.getWidth() + 1);
                }
            }
            tdParserModuleList.add(tdParserModule);
        }
        return tdParserModuleList;
    }

    /**
     * Delegates to the base class; the parsers key their module maps by this value and look
     * modules up by tag name.
     */
    @Override
    public String getModuleName() {
        return super.getModuleName();
    }
}
