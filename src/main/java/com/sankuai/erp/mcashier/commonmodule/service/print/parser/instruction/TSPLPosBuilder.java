/*
 * Accumulates a TSPL label-printer command stream in an in-memory byte buffer. init reads the
 * label setup from the root element's attributes and appends setup commands built by TSPLByteCode.
 * getText turns each piece of text into one TEXT command per wrapped line, stacked downward.
 * exePrint appends the print command, and toBytes hands over everything appended so far. The y
 * position mCurrentHeight is shared by all text calls, so lines land in call order and stop being
 * added once it passes MAX_HEIGHT.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.print.utils.StringUtil;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

public class TSPLPosBuilder {
    private final static String TAG = "TSPLPosBuilder";

    // y position of the next text line
    private int mCurrentHeight = 0;
    /**
     * Checked only at the start of a getText call, with a strict greater-than, so text starting at
     * exactly 225 still prints and one multi-line call may run past it; from 200, three
     * double-height lines end at 350.
     */
    private int MAX_HEIGHT = 225;// no more text is added once this height is exceeded

    // for tspl
    private String WIDTH = "width";
    private String HEIGHT = "height";
    private String GAP = "gap";
    private String SPEED = "speed";
    private String DENSITY = "density";
    private String DIRECTION = "direction";
    private String OFFSET = "offset";
    private String X = "x";
    private String Y = "y";

    /**
     * Holds every byte appended, in call order; it is reset only in the constructor, so one
     * builder serves one stream.
     */
    private ByteArrayOutputStream mOut;
    private TSPLByteCode mTSPLByteCode;

    public TSPLPosBuilder() {
        mOut = new ByteArrayOutputStream();
        mTSPLByteCode = new TSPLByteCode();
        mOut.reset();
    }

    /**
     *  parses the attributes of the document's root node into tspl setup instructions
     * @param doc xml sheet data
     */
    public void init(Document doc) {
        // Only the document's first child is read for the label attributes; any parse failure
        // below is logged instead of thrown.
        if (null != doc && null != doc.getFirstChild() && null != doc.getFirstChild().getAttributes()) {
            try {
                init(doc.getFirstChild().getAttributes());
            } catch (Exception e) {
                LogUtils2.warn("TSPLPosBuilder init failed: " + e.getMessage());
            }
        }
    }

    /**
     * common parse data to binary format
     *
     * @param map 模板
     */
    private TSPLPosBuilder init(NamedNodeMap map) throws Exception {
        // label paper's width and height
        int width = Integer.parseInt(map.getNamedItem(WIDTH).getNodeValue());
        int height = Integer.parseInt(map.getNamedItem(HEIGHT).getNodeValue());
        // A missing attribute makes getNamedItem return null, and a non-numeric one fails
        // parseInt. Either exception keeps the commands already appended and skips the rest,
        // including the cache erase.
        append(mTSPLByteCode.addSize(width, height));
        // label paper's gap between two label
        int gap = Integer.parseInt(map.getNamedItem(GAP).getNodeValue());
        append(mTSPLByteCode.addGap(gap));
        // print speed
        int speed = Integer.parseInt(map.getNamedItem(SPEED).getNodeValue());
        append(mTSPLByteCode.addSpeed(speed));
        // print density
        int density = Integer.parseInt(map.getNamedItem(DENSITY).getNodeValue());
        append(mTSPLByteCode.addDensity(density));
        // print direction
        int direction = Integer.parseInt(map.getNamedItem(DIRECTION).getNodeValue());
        append(mTSPLByteCode.addDirection(direction));
        // offset
        int offset = Integer.parseInt(map.getNamedItem(OFFSET).getNodeValue());
        append(mTSPLByteCode.addOffset(offset));

        int xReference = Integer.parseInt(map.getNamedItem(X).getNodeValue());
        int yReference = Integer.parseInt(map.getNamedItem(Y).getNodeValue());
        append(mTSPLByteCode.addReference(xReference, yReference));

        // erase cache
        append(mTSPLByteCode.eraseCache());
        return this;
    }

    /**
     * append other tspl pos builder instance
     *
     * @param data tspl pos builder
     * @return TSPLPosBuilder
     */
    public TSPLPosBuilder append(TSPLPosBuilder data) {
        // Copies the other builder's bytes as they are now; anything appended to it later is not
        // carried over.
        return append(data.toBytes());
    }

    /**
     * append byte array data
     *
     * @param buffer byte array
     * @return TSPLPosBuilder
     */
    public TSPLPosBuilder append(byte[] buffer) {
        try {
            // A write failure is only logged and the builder is returned either way, so chained
            // calls continue.
            mOut.write(buffer);
        } catch (IOException e) {
            LogUtils2.warn("TSPLPosBuilderfailed to append byte array " + e.getMessage());
        }
        return this;
    }

    /**
     *  appends the text as tspl TEXT instructions and advances the current height
     * @param width text width
     * @param font font
     * @param text string
     * @param align align
     * @param isOmit cut the text to a single line instead of wrapping it
     * @return TSPLPosBuilder
     */
    public TSPLPosBuilder getText(int width, final TSPLPosSet.Font font, String text, final TSPLPosSet.Align align, boolean isOmit) {
        // Once earlier calls have pushed the position past MAX_HEIGHT, the whole text is dropped
        // without output.
        if (mCurrentHeight > MAX_HEIGHT) {//超过最到高度,不打印
            return this;
        }
        LogUtils2.debug(TAG, "current tspl height is " + mCurrentHeight);
        // Alignment or truncation is applied to the raw string first; the result is then wrapped
        // again by splitText below.
        text = getAlignText(width, text, align, font, isOmit);
        try {
            switch (font) {
                case HEIGHT:
                    addHeightText(splitText(width, text));
                    break;
                case WIDTH:
                    // Double-width fonts fit half as many units per line, so width 32 wraps WIDTH
                    // and HUGE text at 16 units.
                    addWidthText(splitText(width / 2, text));
                    break;
                case HUGE:
                    addHugeText(splitText(width / 2, text));
                    break;
                case DEFAULT:
                    addDefaultText(splitText(width, text));
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils2.warn("TSPLPosBuilder get normal text failed: " + e.getMessage());
        }
        return this;
    }

    /**
     * get alignment special string
     *
     * @param width     padding width
     * @param string    insert string
     * @param align     alignment
     * @return String out put string
     */
    private String getAlignText(int width, String string, TSPLPosSet.Align align, TSPLPosSet.Font font, boolean isOmit) {
        int diffLength = 0;
        StringBuffer buffer = new StringBuffer();
        // Horizontal scale of the font: 2 for WIDTH and HUGE, otherwise 1; text widths are
        // multiplied by it before comparing with width.
        int font_size=1;
        switch (font) {
            case HUGE:
            case WIDTH:
                font_size=2;
                break;
            default:
                break;
        }
        // Truncation wins over alignment: text that would overflow is cut to one line and returned
        // without padding.
        if (isOmit && getRealWidth(string) * font_size > width) {
            return noWrapText(font_size, string, width);
        }
        if (align == TSPLPosSet.Align.LEFT) {
            diffLength = width - getRealWidth(string);
            int align_index = 0;
            buffer.append(string);
            while (align_index < diffLength) {
                buffer.append(" ");
                align_index += 1;
            }
            return string;
        } else if (align == TSPLPosSet.Align.CENTER) {
            // Centering wraps at width divided by font_size and pads only the last wrapped line.
            List<String> array = splitText(width / font_size, string);
            if (!CollectionUtils.isAnyEmpty(array)) {
                String str = array.get(array.size() - 1);
                // Half the leftover units go on each side, rounding down. For width 32, default
                // font and "abc" (3 units), that is (32-3)/2 = 14 spaces before and 14 after, 31
                // units in all, so the wrap in getText keeps it on one line.
                diffLength = ((width / font_size - getRealWidth(str))) / 2;
                int align_index = 0;
                while (align_index < diffLength) {
                    buffer.append(" ");
                    align_index += 1;
                }
                buffer.append(str);
                align_index = 0;
                while (align_index < diffLength) {
                    buffer.append(" ");
                    align_index += 1;
                }
                // The lines are joined with no separators; line breaks come back only from the
                // wrap in getText.
                array.set(array.size() - 1, buffer.toString());
                StringBuffer sb = new StringBuffer();
                for (String s : array) {
                    sb.append(s);
                }
                return sb.toString();
            }
        }
        return string;
    }

    /**
     * @param length the device width
     * @param string text to print
     * @return List<String> list string after split in each row
     */
    public List<String> splitText(int length, String string) {
        // Null or empty text yields an empty list, so no TEXT command is built for it.
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        }

        List<String> list = new ArrayList<>();
        // new line's character index
        int j = 0;
        // current string line's character width
        int currentWidth = 0;
        StringBuffer lineText = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // Width is checked before a character is counted, so a line can exceed length by one
            // unit. With length 4, "abc中" counts 1, 2, 3, then 5 and stays one line. "ab中文"
            // reaches 4 after 中 and breaks before 文.
            if (currentWidth < length) {
                if(StringUtil.isChinese(string.charAt(i))){
                    currentWidth += 2;
                } else {
                    currentWidth += 1;
                }
                // j always equals i here, because the else branch steps i back without advancing
                // j.
                lineText.append(string.charAt(j ++));
            } else {
                list.add(lineText.toString());
                currentWidth = 0;
                lineText = new StringBuffer();
                // put the current character on the new line
                if (length > 0) {
                    // The step back re-reads the character that did not fit. It is skipped for a
                    // non-positive length, where no character ever fits and re-reading would loop
                    // forever; each character then yields an empty line instead.
                    i--;
                }
            }
        }

        // The last line is always added, so a non-empty string gives at least one entry.
        list.add(lineText.toString());
        return list;
    }

    /**
     *  add print instruction
     * @return TSPLPosBuilder
     */
    public TSPLPosBuilder exePrint() {
        append(mTSPLByteCode.addExe());
        return this;
    }

    public TSPLPosBuilder append(String string) {
        // TextUtils.isEmpty treats null and "" alike, so both append nothing.
        if (TextUtils.isEmpty(string)) {
            return this;
        }
        LogUtils2.verbose("PTR|TEMPLATE", MessageFormat.format("text:{0}", string));
        try {
            byte[] buffer = string.getBytes("GBK");
            mOut.write(buffer);
        } catch (Exception e) {
            LogUtils2.warn("TSPLPosBuilder:failed to convert string to GBK byte, errorMsg " + e.getMessage());
        }
        return this;
    }

    private TSPLPosBuilder addDefaultText(List<String> list) throws UnsupportedEncodingException {
        if (CollectionUtils.isAnyEmpty(list)) {
            return null;
        }
        StringBuffer tsplInstruction = new StringBuffer();
        for (String str: list) {
            // Builds a TSPL TEXT command: x 0, y at the current height, font TSS24.BF2, rotation
            // 0, horizontal and vertical scale 1, then the quoted line.
            StringBuffer item = new StringBuffer()
                    .append("TEXT 0,").append(mCurrentHeight + ",")
                    .append("\"").append("TSS24.BF2\",0,1,1,\"")
                    .append(str).append("\"").append("\n");
            // Each single-height line moves the next one down 25 units.
            mCurrentHeight += 25;
            tsplInstruction.append(item.toString());
        }
        setCurrentHeight(mCurrentHeight);
        // The named-charset getBytes is why these methods declare UnsupportedEncodingException,
        // which getText catches and logs.
        this.append(tsplInstruction.toString().getBytes("GBK"));
        return this;
    }

    // cuts the text so that it fits on a single line
    private String noWrapText(int font ,String string, int width) {
        // One unit is kept spare, and font divides the width. Width 32 with a double-width font
        // allows 15 units, so a 20-letter string keeps its first 15 characters, and a Chinese
        // character that would cross 15 is dropped whole.
        int limit = width / font - 1;
        int realWidth = 0;
        int end = 0;
        while (end < string.length()) {
            realWidth += StringUtil.isChinese(string.charAt(end)) ? 2 : 1;
            if (realWidth > limit) {
                break;
            }
            end++;
        }
        return string.substring(0, end);
    }

    /**
     * Counts Chinese characters as 2 units and all others as 1, the same measure that splitText
     * and noWrapText use.
     */
    private int getRealWidth(String string) {
        int width = 0;
        for (int i = 0; i < string.length(); i ++) {
            if(StringUtil.isChinese(string.charAt(i))){
                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }
    /**
     * Horizontal scale 2 with vertical scale 1, so lines keep the 25-unit step.
     */
    private TSPLPosBuilder addWidthText(List<String> list) throws UnsupportedEncodingException {
        if (CollectionUtils.isAnyEmpty(list)) {
            return null;
        }
        StringBuffer tsplInstruction = new StringBuffer();
        for (String str: list) {
            StringBuffer item = new StringBuffer()
                    .append("TEXT 0,").append(mCurrentHeight + ",")
                    .append("\"").append("TSS24.BF2\",0,2,1,\"")
                    .append(str).append("\"").append("\n");
            mCurrentHeight += 25;
            tsplInstruction.append(item);
        }
        setCurrentHeight(mCurrentHeight);
        this.append(tsplInstruction.toString().getBytes("GBK"));
        return this;
    }

    /**
     * Vertical scale 2 doubles the line step to 50 units.
     */
    private TSPLPosBuilder addHeightText(List<String> list) throws UnsupportedEncodingException {
        if (CollectionUtils.isAnyEmpty(list)) {
            return null;
        }
        StringBuffer tsplInstruction = new StringBuffer();
        for (String str: list) {
            StringBuffer item = new StringBuffer()
                    .append("TEXT 0,").append(mCurrentHeight + ",")
                    .append("\"").append("TSS24.BF2\",0,1,2,\"")
                    .append(str).append("\"").append("\n");
            mCurrentHeight += 50;
            tsplInstruction.append(item);
        }
        setCurrentHeight(mCurrentHeight);
        this.append(tsplInstruction.toString().getBytes("GBK"));
        return this;
    }

    /**
     * Both scales are 2: getText wraps this text at half width, and each line steps 50 units.
     */
    private TSPLPosBuilder addHugeText(List<String> list) throws UnsupportedEncodingException {
        if (CollectionUtils.isAnyEmpty(list)) {
            return null;
        }
        StringBuffer tsplInstruction = new StringBuffer();
        for (String str: list) {
            StringBuffer item = new StringBuffer()
                    .append("TEXT 0,").append(mCurrentHeight + ",")
                    .append("\"").append("TSS24.BF2\",0,2,2,\"")
                    .append(str).append("\"").append("\n");
            mCurrentHeight += 50;
            tsplInstruction.append(item);
        }
        setCurrentHeight(mCurrentHeight);
        this.append(tsplInstruction.toString().getBytes("GBK"));
        return this;
    }

    public int getCurrentHeight() {
        return mCurrentHeight;
    }

    /**
     * The next TEXT line starts at the given position, and the MAX_HEIGHT check uses it.
     */
    public void setCurrentHeight(int currentHeight) {
        mCurrentHeight = currentHeight;
    }

    /**
     * Returns a copy of everything appended so far; the buffer itself keeps growing.
     */
    public byte[] toBytes() {
        return mOut.toByteArray();
    }

    /**
     * Counts bytes in the stream, not lines of text.
     */
    public int getLength() {
        return mOut.size();
    }
}
