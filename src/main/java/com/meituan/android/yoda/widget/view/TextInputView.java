/*
 * A row of fixed-size input boxes, optionally flanked by prefix and suffix characters, that takes
 * input from the soft keyboard or hardware keys through its own InputConnection instead of an
 * EditText. The chained setters fill the shared state (character arrays, box array, sizes,
 * paints), which onMeasure sums into a width and onDraw lays out again in the same order,
 * recording each box rectangle for touch hit-testing. Key events, IME commits and deletes all end
 * in inputChar, inputChars or deleteChar. These change the boxes array and currentIndex, redraw,
 * and report to the listeners. In star mode, filled boxes show a tinted bitmap that is decoded on
 * a background thread instead of their characters.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.ActionListener;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.util.TextDrawer;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

/**
 * 不自带键盘的输入组件
 */
public class TextInputView extends BaseView {

    private static final String TAG = "TextInputView";

    // 前面部分提示
    private String prefix;
    /**
     * One single-character string per char of prefix, built by setPrefix; each is measured and
     * drawn on its own, with charSpacing between neighbours.
     */
    private String[] prefixChars;

    /** 字符间距 */
    private float charSpacing = 5;

    /** 字体 */
    private float textSize = 21;

    /** 文字基线，向下偏移，绘制的时候用 */
    private float baselineOffset = 0;

    /** 间隙宽度 */
    private float boxGap = 10;
    /** 方框的框宽度 */
    private float boxWidth = 31;
    /** 方框的框高度 */
    private float boxHeight = 43;

    /** 方框圆角 */
    private float cornerRadius = 4;
    /** 方框的边框宽度 */
    private float strokeWidth = 1;
    /** 这里的padding表示的是测量以后在布局当中留边空隙 */
    private float padding = 2 * strokeWidth;
    /** 光标宽度 */
    private float cursorWidth = 2;

    /** 方框文字 */
    private String[] boxes;
    /** 方框区域 */
    private RectF[] boxRects;
    /** 方框边框颜色 */
    private int frameColor;

    /**
     * Shown after the boxes; like prefix, null or empty values are never stored, so once set it
     * cannot be cleared through setSuffix.
     */
    private String suffix;
    /**
     * Per-character split of suffix, measured and drawn like prefixChars.
     */
    private String[] suffixChars;

    /**
     * Stays null until setBoxBackgroundColor gets a nonzero color; while null, onDraw strokes only
     * the frame of each box.
     */
    private Paint boxBackgroundPaint;

    /** 所需宽度，用于计算 */
    private float measuredTextWidth = 0;
    /** padding之内的高度 */
    private float measuredHeight = 0;

    /**
     * Reused rectangle for drawRoundRect below API 21, where only the RectF overload of that
     * Canvas method exists.
     */
    private RectF compatRect;
    /**
     * Destination of the star bitmap, reset for each filled box on every draw so no RectF is
     * allocated per box.
     */
    private RectF starRect = new RectF();

    /** 方框文字 */
    private TextPaint textPaint;
    /** 方框文字绘制 */
    private TextDrawer starDrawer;
    /** 方框边框 */
    private Paint framePaint;
    /** 光标 */
    private Paint cursorPaint;
    /** 光标颜色 */
    private int cursorColor;

    // 星号bitmap
    private volatile Bitmap starBitmap;
    /**
     * A quarter of boxWidth at the moment the bitmap finishes loading, e.g. 93px boxes give
     * 23.25px stars; a later setBoxWidth does not change it.
     */
    private float starSize;
    /**
     * Covers the whole star bitmap, so the bitmap is scaled as a whole into starRect.
     */
    private Rect starSrcRect;
    /**
     * Set while a loader thread runs so loadStarBitmap starts at most one load at a time; volatile
     * because the worker thread clears it.
     */
    private volatile boolean starLoading = false;

    // 输入类型
    private int inputType = InputType.TYPE_CLASS_PHONE;
    // 是否强制展示星号
    private boolean forceStars = false;

    // 当前输入项
    private int currentIndex = 0;
    // 是否聚焦
    private boolean focused = false;
    // 是否自动提交（输入完成后自动收起键盘），默认false
    private boolean autoCommit = false;
    // 是否设置了聚焦
    private boolean pendingFocus = false;

    // 文本输入监听（每次提交都会回调）
    private Callback2<String> textChangeListener;
    // 完成回调
    private Callback2<Boolean> completeListener;
    // 动作监听
    private ActionListener actionListener;

    /**
     * The channel the IME uses to reach this view, returned from onCreateInputConnection; it is
     * not a full editor, so typed text goes through commitText rather than an editable buffer.
     */
    private BaseInputConnection inputConnection = new BaseInputConnection(this, false) {
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // newCursorPosition is ignored; the whole commit is checked and written into the
            // boxes, and false is returned when it is rejected.
            return handleCommitText(text);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Digits, delete, arrows and enter are consumed here on key down; any other key, and
            // every key-up, falls through to the base implementation.
            if (handleKeyEvent(event) || super.sendKeyEvent(event)) {
                return true;
            }
            return false;
        }
    };

    /**
     * Code-only constructor: initAttributes is skipped, so cursorColor and frameColor keep their
     * default 0 and textSize stays at the raw 21 until setTextSize is called.
     */
    public TextInputView(Context context) {
        super(context);
        initView();
    }

    /**
     * Uses the yodaTextInputViewStyle theme attribute as the default style, so themed values apply
     * when the layout gives none.
     */
    public TextInputView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Colors come from the global UI config unless custom styling is on; then the styled
     * attributes are read, with the color resources as fallbacks. Text size is always read from
     * TextAppearance, with 21sp converted to pixels as the default.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (!UiConfigHolder.getConfig().isCustomStyle()) {
            cursorColor = UiConfigHolder.getConfig().getPrimaryColor();
            frameColor = UiConfigHolder.getConfig().getFrameColor();
        } else {
            StyledAttributes typedArray = StyledAttributes.obtain(context, attrs, R.styleable.YodaBase,
                    defStyleAttr, R.style.YodaBase_TextInputView);
            cursorColor = typedArray.getColor(R.styleable.YodaBase_yodaCursorColor,
                    YodaUtils.getColor(R.color.yoda_colorPrimary));
            frameColor = typedArray.getColor(R.styleable.YodaBase_yodaFrameColor,
                    YodaUtils.getColor(R.color.yoda_default_frame_color));
            typedArray.recycle();
        }
        StyledAttributes ta = StyledAttributes.obtain(context, attrs, R.styleable.TextAppearance, defStyleAttr, R.style.YodaBase_TextInputView);
        // The default passes through spToPx, while a size read from the attributes is already a
        // dimension in pixels.
        textSize = ta.getDimension(R.styleable.TextAppearance_android_textSize, YodaUtils.spToPx(textSize));
        ta.recycle();
    }

    /**
     * Makes the view focusable in touch mode so a tap can give it focus and the IME can attach,
     * then converts the dp defaults to pixels. That conversion happens once per construction, so
     * these fields hold pixels from here on.
     */
    private void initView() {
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);

        setOnTouchListener(touchListener);
        setOnFocusChangeListener(focusListener);

        charSpacing = YodaUtils.dpToPx(charSpacing);

        boxGap = YodaUtils.dpToPx(boxGap);
        boxWidth = YodaUtils.dpToPx(boxWidth);
        boxHeight = YodaUtils.dpToPx(boxHeight);
        cornerRadius = YodaUtils.dpToPx(cornerRadius);
        strokeWidth = YodaUtils.dpToPx(strokeWidth);
        cursorWidth = YodaUtils.dpToPx(cursorWidth);
        // Uses the initial 2 (twice the unconverted strokeWidth) as dp and adds the largest of the
        // four view paddings; e.g. 2dp at density 3 is 6px, plus a largest padding of 12 gives
        // 18px.
        padding = YodaUtils.dpToPx(padding) + Math.max(getPaddingBottom(),
                Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));
    }

    /**
     * Splitting uses Java chars, so each UTF-16 unit becomes its own drawn cell.
     */
    public TextInputView setPrefix(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return this;
        }
        this.prefix = prefix;
        char[] prefixChars = prefix.toCharArray();
        this.prefixChars = new String[prefixChars.length];
        for (int i = 0; i < prefixChars.length; i++) {
            this.prefixChars[i] = String.valueOf(prefixChars[i]);
        }

        // onMeasure measures the prefix characters with textPaint, so the paint must exist before
        // the next layout.
        initTextPaint();
        return this;
    }

    /**
     * 设置方框数量
     *
     * @param boxCount 方框数量
     */
    public TextInputView setBoxCount(int boxCount) {
        // Counts of zero or less are ignored and leave the previous boxes. A valid count replaces
        // both arrays, dropping any entered text and stored rectangles, while currentIndex is left
        // unchanged.
        if (boxCount <= 0) {
            return this;
        }
        this.boxes = new String[boxCount];
        this.boxRects = new RectF[boxCount];

        // Besides the frame paint this creates the text and cursor paints, which onDraw uses for
        // every box.
        initFramePaint();
        return this;
    }

    public TextInputView setSuffix(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return this;
        }
        this.suffix = suffix;
        char[] suffixChars = suffix.toCharArray();
        this.suffixChars = new String[suffixChars.length];
        for (int i = 0; i < suffixChars.length; i++) {
            this.suffixChars[i] = String.valueOf(suffixChars[i]);
        }

        initTextPaint();
        return this;
    }

    /**
     * The type reaches the IME only through onCreateInputConnection, and handleCommitText uses it
     * for its digit check; switching into a password type starts loading the star bitmap.
     */
    public TextInputView setInputType(int inputType) {
        this.inputType = inputType;

        if (isStarMode()) {
            loadStarBitmap();
        }
        return this;
    }

    /**
     * Turns star mode on whatever the input type is; no method shown turns forceStars back off.
     */
    public TextInputView enableStarMask() {
        forceStars = true;
        loadStarBitmap();
        return this;
    }

    /**
     * Values from this setter and the box width, radius and gap setters are used as pixels without
     * dp conversion; call relayout so the next measure sees them.
     */
    public TextInputView setBoxHeight(float height) {
        boxHeight = height;
        return this;
    }

    public TextInputView setBoxWidth(float w) {
        boxWidth = w;
        return this;
    }

    public TextInputView setCornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    /**
     * Replaces padding with twice the stroke width, e.g. 3px gives 6px, which drops the view
     * paddings that initView had added.
     */
    public TextInputView setStrokeWidth(float w) {
        strokeWidth = w;
        padding = strokeWidth * 2;

        initFramePaint();
        // initFramePaint sets the width only when it first creates the paint, so the new width has
        // to be applied afterwards.
        framePaint.setStrokeWidth(w);
        return this;
    }

    public TextInputView setStrokeColor(int color) {
        // Overrides frameColor, which was applied only when the paint was created.
        initFramePaint();
        framePaint.setColor(color);

        return this;
    }

    public TextInputView setBoxBackgroundColor(int color) {
        // Zero (fully transparent) is ignored, so a background color once set cannot be removed
        // here.
        if (color == 0) {
            return this;
        }
        if (boxBackgroundPaint == null) {
            boxBackgroundPaint = new Paint();
        }
        boxBackgroundPaint.setColor(color);
        return this;
    }

    public TextInputView setBoxGap(float g) {
        boxGap = g;
        return this;
    }

    /**
     * The size goes straight to the paint in pixels. The textSize field and baselineOffset keep
     * the values from when the paint was first created.
     */
    public TextInputView setTextSize(float size) {
        initTextPaint();
        textPaint.setTextSize(size);
        return this;
    }

    public TextInputView relayout() {
        requestLayout();
        return this;
    }

    /**
     * True when every box holds a character, and also when no boxes are configured.
     */
    public boolean isFilled() {
        if (boxes != null) {
            for (String box : boxes) {
                if (box == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins prefix, the boxes and suffix; an empty box appends the four characters null, as
     * StringBuilder does for a null String.
     */
    public String getFullStr() {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }

        if (boxes != null) {
            for (String box : boxes) {
                sb.append(box);
            }
        }

        if (suffix != null) {
            sb.append(suffix);
        }

        return sb.toString();
    }

    /**
     * 延迟请求focus
     *
     * @return {@link TextInputView}
     */
    public TextInputView requestFocusDeferred() {
        // pendingFocus is never reset in this class, so every later focus gain also opens the
        // keyboard after the delay.
        pendingFocus = true;

        // 如果在已经显示的状态下就触发
        if (isFocused()) {
            showKeyboardDelayed();
        }

        return this;
    }

    public TextInputView setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
        return this;
    }

    public TextInputView setTextChangeListener(Callback2<String> textChangeListener) {
        this.textChangeListener = textChangeListener;
        return this;
    }

    public TextInputView setCompleteListener(Callback2<Boolean> completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public TextInputView setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Resets all boxes and puts the cursor on the first box; completeListener is not notified.
     * Does nothing when no boxes are configured.
     */
    public TextInputView clear() {
        if (boxes != null) {
            for (int i = 0; i < boxes.length; i++) {
                boxes[i] = null;
            }

            currentIndex = 0;
            invalidate();
        }
        return this;
    }

    /**
     * 手动隐藏键盘，注意如果是{@link #setAutoCommit(boolean)}设置为true，当输入完成时候也会收起键盘
     */
    public void hideKeyboard() {
        // Also ends any IME composing state held by the connection.
        ViewUtils.hideSoftKeyboard(this);
        inputConnection.finishComposingText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no prefix, boxes or suffix, the base View measurement runs on specs built from the
        // last computed width and the box height, and the parent's specs are ignored.
        if (prefixChars == null && boxes == null && suffixChars == null) {
            super.onMeasure((int) (measuredTextWidth + .5), (int) (boxHeight + .5));
            return;
        }
        // Recomputed from zero on each pass so repeated measures do not add up.
        measuredTextWidth = 0;

        if (prefixChars != null) {
            for (String prefixChar : prefixChars) {
                measuredTextWidth += textPaint.measureText(prefixChar, 0, 1);
            }
            // n characters have n-1 gaps, e.g. three 30px characters with 15px spacing give 90 +
            // 30 = 120px.
            measuredTextWidth += charSpacing * (prefixChars.length - 1);
        }

        if (boxes != null) {
            // e.g. six 93px boxes with 30px gaps: 558 + 150 = 708px.
            measuredTextWidth += boxWidth * boxes.length + boxGap * (boxes.length - 1);
        }

        if (suffixChars != null) {
            for (String suffixChar : suffixChars) {
                measuredTextWidth += textPaint.measureText(suffixChar, 0, 1);
            }
            measuredTextWidth += charSpacing * (suffixChars.length - 1);
        }

        // One boxGap separates each text group from the boxes; a prefix and suffix with no boxes
        // get no gap between them.
        if (suffixChars != null && boxes != null) {
            measuredTextWidth += boxGap;
        }

        if (prefixChars != null && boxes != null) {
            measuredTextWidth += boxGap;
        }

        // View paddings are included here, and onDraw centers the content using this same total.
        measuredTextWidth += getPaddingLeft() + getPaddingRight();
        measuredHeight = boxHeight + getPaddingBottom() + getPaddingTop();

        int width;
        int height;

        {
            // Measure Width
            int specModeW = MeasureSpec.getMode(widthMeasureSpec);
            int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
            // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so AT_MOST and
            // UNSPECIFIED both take the content size plus padding on each side, e.g. 708 + 0.5 + 2
            // * 6 truncates to 720. The AT_MOST size is not used as a cap; only EXACTLY takes the
            // spec size.
            if (Integer.MIN_VALUE == specModeW || specModeW == MeasureSpec.UNSPECIFIED) {
                width = (int) (measuredTextWidth + .5 + 2 * padding);
            } else {
                width = specSizeW;
            }
        }

        {
            // Measure Height
            int specModeH = MeasureSpec.getMode(heightMeasureSpec);
            int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
            // Same rule as the width: content height plus padding above and below, unless the
            // parent fixes the height exactly.
            if (Integer.MIN_VALUE == specModeH || specModeH == MeasureSpec.UNSPECIFIED) {
                height = (int) (measuredHeight + .5 + 2 * padding);
            } else {
                height = specSizeH;
            }
        }

        setMeasuredDimension(width, height);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half of the leftover width goes to the left, which centers the measured content; it
        // becomes negative when the view is narrower than the content.
        float startX = (getWidth() - measuredTextWidth) / 2;
        // Puts the baseline half of baselineOffset below the vertical center of the view.
        float baseLineY = (getHeight() + baselineOffset) / 2;
        // Top of the boxes, chosen so the measured height is centered vertically.
        float offsetY = (getHeight() - measuredHeight) / 2;

        // 绘制前面部分文字
        if (prefixChars != null) {
            for (int i = 0; i < prefixChars.length; i++) {
                if (i != 0) {
                    startX += charSpacing;
                }
                float charWidth = textPaint.measureText(prefixChars[i]);
                // textPaint is center-aligned, so x is the middle of the character, not its left
                // edge.
                canvas.drawText(prefixChars[i], startX + charWidth / 2, baseLineY, textPaint);
                startX += charWidth;
            }
        }

        if (prefixChars != null && boxes != null) {
            startX += boxGap;
        }

        // Built only once, from the paint and half the view height at the first draw; later size
        // changes do not rebuild it.
        if (starDrawer == null && textPaint != null) {
            starDrawer = new TextDrawer(textPaint, getHeight() / 2);
        }

        if (boxes != null) {
            for (int i = 0; i < boxes.length; i++) {
                if (i != 0) {
                    startX += boxGap;
                }
                // Rectangles are refreshed on each draw so selectBoxAt tests against where the
                // boxes were last painted; before the first draw they are null and no touch
                // selects a box.
                if (boxRects[i] == null) {
                    boxRects[i] = new RectF(startX, offsetY, startX + boxWidth, offsetY + boxHeight);
                } else {
                    boxRects[i].set(startX, offsetY, startX + boxWidth, offsetY + boxHeight);
                }

                // The float-coordinate drawRoundRect overload exists only from API 21; older
                // devices use the RectF overload through compatRect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (boxBackgroundPaint != null) {
                        canvas.drawRoundRect(startX, offsetY, startX + boxWidth, offsetY + boxHeight, cornerRadius,
                                cornerRadius, boxBackgroundPaint);
                    }
                    canvas.drawRoundRect(startX, offsetY, startX + boxWidth, offsetY + boxHeight, cornerRadius,
                            cornerRadius, framePaint);
                } else {
                    if (compatRect == null) {
                        compatRect = new RectF();
                    }
                    compatRect.set(startX, offsetY, startX + boxWidth, offsetY + boxHeight);
                    if (boxBackgroundPaint != null) {
                        canvas.drawRoundRect(compatRect, cornerRadius, cornerRadius, boxBackgroundPaint);
                    }
                    canvas.drawRoundRect(compatRect, cornerRadius, cornerRadius, framePaint);
                }

                if (boxes[i] != null) {
                    // Until the background load finishes, starBitmap is null and filled boxes in
                    // star mode show nothing.
                    if (isStarMode()) {
                        if (starBitmap != null) {
                            // Centers the star in the box horizontally and in the view vertically,
                            // e.g. a 93px box with a 23.25px star starts 34.875px into the box.
                            starRect.set(startX + (boxWidth - starSize) / 2, (getHeight() - starSize) / 2,
                                    startX + (boxWidth + starSize) / 2, (getHeight() + starSize) / 2);
                            canvas.drawBitmap(starBitmap, starSrcRect, starRect, null);
                        }
                    } else {
                        starDrawer.draw(boxes[i], startX + boxWidth / 2, canvas);
                    }
                }

                // 绘制光标
                if (focused && currentIndex == i) {
                    if (boxes[i] == null) {
                        canvas.drawRect(startX + boxWidth / 2 - cursorWidth / 2,
                                ((getHeight() - baselineOffset) / 2) - 10,
                                startX + boxWidth / 2 + cursorWidth / 2,
                                ((getHeight() + baselineOffset) / 2) + 10,
                                cursorPaint);
                    } else {
                        canvas.drawRect(startX + boxWidth  - 2 * cursorWidth - cursorWidth / 2,
                                ((getHeight() - baselineOffset) / 2) - 10,
                                startX + boxWidth  - 2 * cursorWidth + cursorWidth / 2,
                                ((getHeight() + baselineOffset) / 2) + 10,
                                cursorPaint);
                    }
                }

                // Moves past the box so the next gap, box or suffix starts at its right edge.
                startX += boxWidth;
            }
        }

        // The same single gap measured in onMeasure, so the suffix ends where the measured width
        // says.
        if (suffixChars != null && boxes != null) {
            startX += boxGap;
        }
        // 绘制后面部分的文字
        if (suffixChars != null) {
            for (int i = 0; i < suffixChars.length; i++) {
                if (i != 0) {
                    startX += charSpacing;
                }
                float charWidth = textPaint.measureText(suffixChars[i]);
                // Drawn the same way as the prefix; the widths here match those summed in
                // onMeasure, which keeps the content centered.
                canvas.drawText(suffixChars[i], startX + charWidth / 2, baseLineY, textPaint);
                startX += charWidth;
            }
        }
    }

    /**
     * Hardware key presses are handled before the default dispatch, so keys this view consumes
     * never reach the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returning true makes the input method framework treat the view as a text editor and ask it
     * for an InputConnection.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // IME_FLAG_NO_EXTRACT_UI stops the fullscreen extract editor in landscape, so the boxes
        // stay visible while typing.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = inputType;
        return inputConnection;
    }

    /**
     * Acts only on key down. Digit keys are accepted whatever the input type, arrows move the
     * cursor within the box range, and enter is always consumed but runs the action only when
     * every box is filled. Arrow handling reads boxes.length, so boxes must have been set by
     * setBoxCount.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                return inputChar("0");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                return inputChar("1");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                return inputChar("2");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                return inputChar("3");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                return inputChar("4");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                return inputChar("5");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                return inputChar("6");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                return inputChar("7");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                return inputChar("8");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                return inputChar("9");
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return deleteChar();
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Stops at the last box, e.g. with 6 boxes currentIndex never goes past 5.
                if (currentIndex != boxes.length - 1) {
                    currentIndex++;
                    invalidate();
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (currentIndex != 0) {
                    currentIndex--;
                    invalidate();
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (isFilled() && actionListener != null) {
                    actionListener.onAction();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Trims the commit, then rejects it when it is empty or longer than the boxes left from
     * currentIndex, e.g. 6 boxes at index 4 accept at most 2 characters, so "123" is refused. Only
     * the bare phone and number class values are compared, so a type with variation bits added
     * skips the digit check. The listener receives the untrimmed text before any box changes.
     */
    private boolean handleCommitText(CharSequence text) {
        String trimItem = text.toString().trim();
        if (boxes == null || trimItem.length() < 1 || trimItem.length() > boxes.length - currentIndex) {
            return false;
        }
        if ((inputType == InputType.TYPE_CLASS_PHONE || inputType == InputType.TYPE_CLASS_NUMBER) &&
                !YodaUtils.isAllDigits(trimItem)) {
            return false;
        }
        String str = text.toString();
        if (textChangeListener != null) {
            textChangeListener.onResult(str);
        }

        // The branch tests the untrimmed length, so " 5" goes through inputChars with its one
        // trimmed character.
        if (text.length() == 1) {
            return inputChar(trimItem);
        } else {
            String[] chars = new String[trimItem.length()];
            for (int i = 0; i < trimItem.length(); i++) {
                chars[i] = String.valueOf(trimItem.charAt(i));
            }
            return inputChars(chars);
        }
    }

    /**
     * Overwrites the current box and advances, except at the last box, where the cursor stays and
     * later input keeps replacing that box. Once every box is filled, each call reports TRUE
     * again.
     */
    private boolean inputChar(String ch) {
        boxes[currentIndex] = ch;
        if (currentIndex != boxes.length - 1) {
            currentIndex++;
        }
        invalidate();

        if (completeListener != null && isFilled()) {
            if (autoCommit) {
                ViewUtils.hideSoftKeyboard(this);
            }
            completeListener.onResult(Boolean.TRUE);
        }
        return true;
    }

    /**
     * Writes consecutive boxes from currentIndex, moving the cursor one past each write but never
     * beyond the last box; e.g. index 3 with "789" in 6 boxes fills 3 to 5 and leaves the cursor
     * at 5. The complete callback runs on every write made while all boxes are filled, so it can
     * fire more than once per commit.
     */
    private boolean inputChars(String[] ch) {
        int firstIndex = currentIndex;
        for (int i = currentIndex; i < boxes.length ; i++) {
            int tmp = i - firstIndex;
            if (tmp > ch.length - 1) {
                break;
            }
            boxes[i] = ch[tmp];

            if (i != boxes.length - 1) {
                currentIndex = i + 1;
            }

            if (completeListener != null && isFilled()) {
                if (autoCommit) {
                    ViewUtils.hideSoftKeyboard(this);
                }
                completeListener.onResult(Boolean.TRUE);
            }
        }

        invalidate();

        return true;
    }

    /**
     * Clears the current box and reports FALSE when it holds a character; otherwise steps back and
     * clears the previous box without a callback. At the first box with nothing in it, nothing
     * changes, but the key is still consumed.
     */
    private boolean deleteChar() {
        if (boxes[currentIndex] != null) {
            boxes[currentIndex] = null;
            if (completeListener != null) {
                completeListener.onResult(Boolean.FALSE);
            }
            invalidate();
        } else if (currentIndex > 0) {
            boxes[--currentIndex] = null;
            invalidate();
        }
        return true;
    }

    /**
     * On press, asks for focus and then picks a box; the event is consumed only when a box is hit,
     * so other touches still go on to click handling.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestFocus();
                return selectBoxAt(event.getX(), event.getY());
            }
            return false;
        }
    };

    /**
     * Edges count as inside. The keyboard is shown on every hit, even when the touched box is
     * already current.
     */
    private boolean selectBoxAt(float x, float y) {
        if (boxRects != null) {
            for (int i = 0; i < boxRects.length; i++) {
                if (boxRects[i] != null) {
                    RectF rect = boxRects[i];
                    if (x >= rect.left && x <= rect.right &&
                            y >= rect.top && y <= rect.bottom) {
                        if (currentIndex != i) {
                            currentIndex = i;
                            invalidate();
                        }
                        ViewUtils.showSoftKeyboard(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * focused controls whether the cursor is drawn, hence the invalidate. Gaining focus opens the
     * keyboard only after requestFocusDeferred; losing focus always hides it.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focused = hasFocus;
            if (focused && pendingFocus) {
                showKeyboardDelayed();
            } else if (!focused) {
                ViewUtils.hideSoftKeyboard(TextInputView.this);
            }

            if (hasFocus) {
                ModelLogger.of(TextInputView.this).onFocused();
            }

            invalidate();
        }
    };

    /**
     * Created only once; later calls do nothing, so textSize and baselineOffset are fixed at first
     * creation. Center alignment is what lets onDraw pass character centers to drawText.
     */
    private void initTextPaint() {
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setColor(Color.BLACK);
            textPaint.setDither(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);

            baselineOffset = ViewUtils.getLineHeight(textPaint);
        }
    }

    /**
     * The frame paint takes frameColor and strokeWidth only on first creation; setStrokeWidth and
     * setStrokeColor change it afterwards. Every call also makes sure the text and cursor paints
     * exist.
     */
    private void initFramePaint() {
        if (framePaint == null) {
            framePaint = new Paint();
            framePaint.setColor(frameColor);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(strokeWidth);
            framePaint.setDither(true);
            framePaint.setAntiAlias(true);
        }

        initTextPaint();

        initCursorPaint();
    }

    /**
     * Uses the cursorColor chosen in initAttributes, which stays 0 for the code-only constructor.
     */
    private void initCursorPaint() {
        if (cursorPaint == null) {
            cursorPaint = new Paint();
            cursorPaint.setColor(cursorColor);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setDither(true);
            cursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            cursorPaint.setAntiAlias(true);
        }
    }

    /**
     * Double-checked start: the quick test skips the lock in the common case, and the second test
     * inside the lock stops two callers that both passed the first from starting two threads.
     */
    private void loadStarBitmap() {
        if (starBitmap != null || starLoading) {
            return;
        }
        synchronized (this) {
            if (starBitmap != null || starLoading) {
                return;
            }

            starLoading = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    onStarBitmapLoaded();
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread. It decodes the star drawable and tints it with the configured
     * primary color, not cursorColor. There is no invalidate here, so stars appear at the next
     * redraw. If the result is null, starLoading is still cleared, so a later call tries again.
     */
    final void onStarBitmapLoaded() {
        starBitmap = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.yoda_pwd_star),
                UiConfigHolder.getConfig().getPrimaryColor());

        if (starBitmap != null) {
            starSrcRect = new Rect(0, 0, starBitmap.getWidth(), starBitmap.getHeight());
        }

        starSize = boxWidth / 4.0f;

        starLoading = false;
    }

    /**
     * Matches the password variation constants alone or combined with their text or number class;
     * forceStars always turns star mode on.
     */
    private boolean isStarMode() {
        // e.g. TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD is 0x12: class 0x2 and variation
        // 0x10, so star mode is on.
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        return forceStars || inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD ||
                (inputClass == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * 200毫秒后显示键盘
     */
    private void showKeyboardDelayed() {
        // Runs through the view's message queue, so the keyboard request comes after the current
        // focus change has finished.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }

    /**
     * Shows the soft keyboard for this view; showKeyboardDelayed calls it after its delay.
     */
    final void showKeyboard() {
        ViewUtils.showSoftKeyboard(TextInputView.this);
    }
}
