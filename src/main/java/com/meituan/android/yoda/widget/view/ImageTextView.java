/*
 * Draws one line of text with an optional square bitmap inserted at a character index, the whole
 * group centred horizontally. setContent sets the text and icon, and both setText and setImage run
 * splitText. splitText cuts the text into left and right parts around the icon position. onMeasure
 * sizes the view from the text width, icon and padding. onDraw then places left text, icon and
 * right text from left to right with a shared TextDrawer.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.yoda.util.TextDrawer;
import com.meituan.android.yoda.util.ViewUtils;

public class ImageTextView extends BaseTextView {

    private final Rect textBounds = new Rect();
    private Bitmap image;
    private Rect imageSrcRect = new Rect();
    private RectF imageDstRect = new RectF();
    private String leftText;
    private String rightText;
    /**
     * Character index where the icon goes; kept across setText calls so new text is split at the
     * same place.
     */
    private int splitIndex = 0;
    private int imagePadding = 0;
    private int textHeight;
    private TextDrawer drawer;
    private int totalWidth;
    private TextPaint textPaint;
    private String fullText;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initText();
    }

    private void initText() {
        fullText = getText().toString();
        rightText = fullText;

        initPaint();
    }

    /**
     * The icon is drawn as a square as tall as the measured text height, with the padding on both
     * its sides.
     */
    public void setContent(String fullText, Bitmap iconView, int index, int imagePadding) {
        setText(fullText);
        setImage(iconView, index, imagePadding);
        requestLayout();
    }

    private void setImage(Bitmap image, int index, int imagePadding) {
        if (image != null) {
            this.image = image;
            this.imagePadding = imagePadding;
            imageSrcRect.set(0, 0, image.getWidth(), image.getHeight());
            splitText(getText().toString(), index);
        } else {
            this.image = null;
            // Without an image the old split stays, so the text draws as left and right parts with
            // nothing between them.
            imageSrcRect.set(0, 0, 0, 0);
        }
    }

    /**
     * 测量全部自行处理，而不是使用 View 原生的 dimension
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from one sample glyph; for text width 100, glyph height 20, an icon and
        // padding 5, the width is 100 + 20 + 10 + 4 = 134 and the height 24.
        textHeight = ViewUtils.measureTextHeight(textPaint, "我", textBounds);
        totalWidth = 0;
        if (fullText != null) {
            totalWidth = (int) (totalWidth + textPaint.measureText(fullText));
        }
        if (image != null) {
            totalWidth = totalWidth + textHeight + 2 * imagePadding;
        }
        textHeight += 4;
        totalWidth += 4;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = totalWidth;
        } else {
            width = totalWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;

        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = textHeight;//可高可矮，主要根据框内容适配
        } else {
            height = textHeight;//不管多高，主要根据框内容适配
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawer == null) {
            // Created on the first draw with half the view height at that moment; the drawer is
            // not rebuilt afterwards.
            drawer = new TextDrawer(textPaint, getHeight() / 2F, false);
        }
        // Starts so the measured content is centred; with width 200 and content width 134 the
        // cursor begins at 66 >> 1 = 33.
        float cursor = (getWidth() - totalWidth) >> 1;

        // 左侧文字
        if (!TextUtils.isEmpty(leftText)) {
            drawer.draw(leftText, cursor, canvas);
            cursor += textPaint.measureText(leftText);
        }

        // 中间图标
        if (image != null) {
            cursor += imagePadding;
            // The icon box is textHeight square and vertically centred in the view.
            imageDstRect.set(cursor, (getHeight() - textHeight) >> 1, cursor + textHeight, (getHeight() + textHeight) >> 1);
            canvas.drawBitmap(image, imageSrcRect, imageDstRect, null);
            cursor += textHeight + imagePadding;
        }

        // 右侧文字
        if (!TextUtils.isEmpty(rightText)) {
            drawer.draw(rightText, cursor, canvas);
        }
    }

    private void initPaint() {
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setColor(Color.BLACK);
            textPaint.setDither(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(getTextSize());
        }
    }

    private void splitText(String fullText, int index) {
        if (fullText == null) {
            fullText = "";
        }
        // Re-splits only when the text or index changed; an index past the end is clamped, so
        // "abcdef" at index 10 gives left "abcdef" and right "".
        if (this.fullText == null || index != splitIndex || !fullText.equals(this.fullText)) {
            splitIndex = index;
            this.fullText = fullText;

            int partition = splitIndex;
            if (partition > this.fullText.length()) {
                partition = this.fullText.length();
            }
            leftText = this.fullText.substring(0, partition);
            rightText = this.fullText.substring(partition, this.fullText.length());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null text becomes an empty string, then the text is split again at the current index.
        splitText(text == null ? "" : text.toString(), splitIndex);
    }
}
