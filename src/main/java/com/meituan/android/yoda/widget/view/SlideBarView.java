/*
 * A vertical index bar that stacks the strings from setData near the bottom of the view. They sit
 * in a column maxWidth wide, with each string centred in it. While a finger is down or moving, the
 * y position is matched by a binary search over per-item bands. The listener hears each newly
 * entered item once, and a grey background shows while pressed. Any other action clears the
 * selection and the background. Touches fall back to default View handling until a listener is
 * set. setData must come before touches, and before layout if the view is measured to its content.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.List;

public class SlideBarView extends View {
    private static final int backgroundColor = Color.parseColor("#FFDDDDDD");
    /**
     * Gap between the bottom of the view and the text block, used the same way by onDraw and
     * getItemBounds.
     */
    private static final int bottomMargin = YodaUtils.dpToPxCeil(40);
    private TextPaint textPaint;
    private Callback2<String> listener;
    private String lastSelected;
    private float textHeight;
    /**
     * Shared result buffer for getItemBounds; each caller must read it before the next call
     * overwrites it.
     */
    private float[] tmpRange = new float[2];
    private List<String> items;
    /**
     * Only ever raised, so calling setData with shorter strings keeps the earlier width.
     */
    private int maxWidth = 0;
    private int totalHeight = 0;
    /**
     * Given in dp and turned into pixels once in initPaint.
     */
    private float itemSpacing = 9;
    private boolean pressed = false;

    public SlideBarView(Context context) {
        super(context);
        initPaint();
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(YodaUtils.spToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(UiConfigHolder.getConfig().getTextColor());
        // One capital letter sets the row height, so every item is given the same height.
        textHeight = ViewUtils.measureTextHeight(textPaint, "A");
        itemSpacing = YodaUtils.dpToPx(itemSpacing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(50);
        }

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setData(List<String> data) {
        items = data;
        // Rows plus the gaps between them, e.g. 3 items, textHeight 20, spacing 18: 3×20 + 2×18 =
        // 96.
        totalHeight = (int) (items.size() * textHeight + ((items.size() - 1) * itemSpacing));

        for (String s : items) {
            // Each width gets half a spacing of side margin before it is compared with the current
            // maximum.
            float temp = textPaint.measureText(s) + itemSpacing / 2;
            if (temp > maxWidth) {
                maxWidth = (int) temp;
            }
        }

        requestLayout();
    }

    public SlideBarView setListener(Callback2<String> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width;           //自适应宽度
        int height;         //自适应高度

        // Without an exact size the view measures to its content: the widest item by the whole
        // text block.
        if(MeasureSpec.getMode(widthMeasureSpec)== MeasureSpec.AT_MOST||MeasureSpec.getMode(widthMeasureSpec)== MeasureSpec.UNSPECIFIED){
            width= maxWidth;
        }else {
            width=MeasureSpec.getSize(widthMeasureSpec);
        }

        if (MeasureSpec.getMode(heightMeasureSpec)== MeasureSpec.AT_MOST||MeasureSpec.getMode(heightMeasureSpec)== MeasureSpec.UNSPECIFIED){
            height= totalHeight;
        }else {
            height= MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }
        if (pressed) {
            canvas.drawColor(backgroundColor);
        }

        // The block top T is the height minus totalHeight minus bottomMargin. The first row is
        // pushed down by one extra spacing, and each baseline is a row height below the last gap.
        // For height 500, totalHeight 96, margin 80 and the figures above: T=324, baselines 362,
        // 400, 438.
        float curt = getHeight() - totalHeight - bottomMargin;
        for (int i = 0; i < items.size(); i++) {
            curt = i == 0 ? curt + itemSpacing : curt;
            curt += textHeight;

            // Centre-aligned paint, so x is the middle of the content column and not of the whole
            // view.
            canvas.drawText(items.get(i), maxWidth / 2, curt, textPaint);
            curt += itemSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only ACTION_DOWN turns on the background; MOVE just continues the selection.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressed = true;
                postInvalidate();
            }

            String found = findLetter(event.getY());
            // Reporting only on change avoids repeating the same item while the finger moves
            // inside its band.
            if (found != null && !found.equals(lastSelected)) {
                lastSelected = found;
                listener.onResult(found);
            }
            return true;
        } else {
            // UP, CANCEL and any other action end the gesture: the selection resets so the next
            // press reports again.
            lastSelected = null;
            pressed = false;
            postInvalidate();
        }
        return true;
    }

    private String findLetter(float y) {
        return binarySearchLetter(y, 0, items.size() - 1);
    }

    /**
     * Relies on the bands rising with the index; both ends are inclusive, and an empty range
     * returns null.
     */
    private String binarySearchLetter(float y, int start, int end) {
        if (end < start) {
            return null;
        }
        int mid = (start + end) / 2;
        float[] range = getItemBounds(mid);
        if (y < range[0]) {
            return binarySearchLetter(y, start, mid - 1);
        } else if (y > range[1]) {
            return binarySearchLetter(y, mid + 1, end);
        } else {
            return items.get(mid);
        }
    }

    private float[] getItemBounds(int index) {
        // The first band reaches the top of the view and the last one reaches its bottom, so
        // touches above or below the text still pick an item.
        if (index == 0) {
            tmpRange[0] = 0f;
            tmpRange[1] = getHeight() - totalHeight - bottomMargin + textHeight + (int) (1.5 * itemSpacing);
        } else {
            // Middle bands run from half a spacing above a row to half a spacing above the next.
            // With T=324, textHeight 20 and spacing 18, the bands are 0–371, 371–409 and 409–500.
            tmpRange[0] = getHeight() - totalHeight - bottomMargin + index * textHeight + (int) ((index + 0.5) * itemSpacing);
            if (index == items.size() - 1) {
                tmpRange[1] = getHeight();
            } else {
                tmpRange[1] = tmpRange[0] + textHeight + itemSpacing;
            }
        }
        return tmpRange;
    }
}
