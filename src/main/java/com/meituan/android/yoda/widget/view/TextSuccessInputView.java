/*
 * Draws a code-entry field: optional prefix text, a rounded frame holding a fixed number of
 * one-character cells, and optional suffix text, all centered in the view. Callers configure it
 * through the chained setters and then call refresh, so that onMeasure recomputes contentWidth.
 * onDraw lays everything out from that width and also records the tap regions in cellRects.
 * Soft-keyboard commits arrive through the shared BaseInputConnection and go to insertText.
 * Hardware keys and sent key events go to handleKeyEvent, which inserts, deletes or moves the
 * cursor. Together these keep inputChars, inputCount and cursorIndex in step and notify the input,
 * complete and confirm listeners.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.model.ReportModel;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

public class TextSuccessInputView extends BaseView {
    private static final String TAG = "TextSuccessInputView";

    private String prefix;
    private String suffix;
    /**
     * Prefix and suffix are split into one-character strings so that each can be measured and
     * drawn on its own, with charSpacing between them.
     */
    private String[] prefixChars;
    /**
     * One slot per cell, where null marks an empty cell; entered characters fill indexes 0 to
     * inputCount - 1 with no gaps, because inserts and deletes shift the rest.
     */
    private String[] inputChars;
    private String[] suffixChars;

    /**
     * Number of filled cells; the edit, touch and key paths keep 0 <= cursorIndex <= inputCount <=
     * inputChars.length.
     */
    private int inputCount;
    /**
     * The default phone class makes insertText accept digits only.
     */
    private int inputType = InputType.TYPE_CLASS_PHONE;

    private TextPaint textPaint;
    private Paint framePaint;
    private Paint cursorPaint;

    /**
     * These sizes are in dp (textSize in sp) until initView and initAttributes convert them to
     * pixels in place.
     */
    private float charSpacing = 6;
    private float textSize = 25;
    private float textBaseline = 0;
    private float edgePadding = 10;
    private float cellWidth = 28;
    private float cellHeight = 41;
    private float cornerRadius = 4;
    private float strokeWidth = 1;
    private float inset = strokeWidth * 2;
    private float cursorWidth = 2;

    private int frameColor;
    private int cursorColor;

    /**
     * Width of prefix, frame and suffix plus horizontal padding, computed in onMeasure and reused
     * by onDraw to center the content; it stays 0 until something is configured and measured.
     */
    private float contentWidth = 0;
    private float contentHeight = 0;

    /**
     * Tap regions filled in by onDraw: entry 0 covers the frame's left margin and half of the
     * first cell, entry i for 1 to n-1 is centered on the boundary before cell i, and entry n runs
     * from half of the last cell to edgePadding past it.
     */
    private RectF[] cellRects;
    private Callback2<String> inputListener;

    private com.meituan.android.yoda.interfaces.Callback2<Boolean> completeListener;

    private com.meituan.android.yoda.interfaces.ActionListener confirmListener;

    private Rect starSrcRect;
    private RectF starDstRect = new RectF();
    private float starSize;
    /**
     * Written by the loader thread; the two volatile flags let loadStarBitmapAsync skip a second
     * load without taking the lock in the common case.
     */
    private volatile Bitmap starBitmap;
    private RectF roundRect;
    private volatile boolean starLoading = false;
    private boolean passwordMode;

    private BaseInputConnection inputConnection;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    private boolean focused;
    /**
     * Cursor gap index: 0 is before the first cell, i is before cell i, and inputChars.length is
     * after the last cell.
     */
    private int cursorIndex = 0;
    private boolean hideKeyboardOnComplete;
    private boolean showCursorWhenFocused;

    /**
     * Unlike the attribute constructor, this one skips initAttributes, so frameColor and
     * cursorColor keep their zero default and textSize keeps its raw value.
     */
    public TextSuccessInputView(Context context) {
        super(context);
        // Committed text goes straight to insertText; key events try handleKeyEvent first and fall
        // back to the default handling only when it returns false.
        inputConnection = new BaseInputConnection(this, false) {

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                return insertText(text);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return handleKeyEvent(event) || super.sendKeyEvent(event);
            }
        };
        touchListener = this::handleTouch;
        focusListener = this::handleFocusChange;
        initView();
    }

    public TextSuccessInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inputConnection = new BaseInputConnection(this, false) {

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                return insertText(text);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return handleKeyEvent(event) || super.sendKeyEvent(event);
            }
        };
        touchListener = this::handleTouch;
        focusListener = this::handleFocusChange;
        initAttributes(context, attrs, defStyleAttr);
        initView();
    }

    public TextSuccessInputView(Context context, AttributeSet attrs) {
        // Uses the yodaTextInputViewStyle theme attribute as the default style.
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // With a custom style the colors come from styled attributes, falling back to library
        // colors; otherwise both come straight from the global UI config.
        if (UiConfigHolder.getConfig().isCustomStyle()) {
            StyledAttributes attributes = StyledAttributes.obtain(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            cursorColor = attributes.getInt(R.styleable.YodaBase_yodaCursorColor, YodaUtils.getColor(R.color.yoda_colorPrimary));
            frameColor = attributes.getInt(R.styleable.YodaBase_yodaFrameColor, YodaUtils.getColor(R.color.yoda_default_frame_color));
            attributes.recycle();
        } else {
            cursorColor = UiConfigHolder.getConfig().getCursorColor();
            frameColor = UiConfigHolder.getConfig().getFrameColor();
        }

        // textSize is converted from sp only here, and this must happen before initTextPaint
        // copies it into the paint, which the first setPrefix, setSuffix or setInputCount
        // triggers.
        textSize = YodaUtils.spToPx(textSize);
    }

    private void initView() {
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        // The listeners are created in the constructors before initView runs; if that order
        // changed, null listeners would be installed.
        setOnTouchListener(touchListener);
        setOnFocusChangeListener(focusListener);

        charSpacing = YodaUtils.dpToPx(charSpacing);
        edgePadding = YodaUtils.dpToPx(edgePadding);
        cellWidth = YodaUtils.dpToPx(cellWidth);
        cellHeight = YodaUtils.dpToPx(cellHeight);
        cornerRadius = YodaUtils.dpToPx(cornerRadius);
        strokeWidth = YodaUtils.dpToPx(strokeWidth);
        cursorWidth = YodaUtils.dpToPx(cursorWidth);
        // inset still holds strokeWidth * 2 from its field initializer, which is 2 before
        // conversion. Example: at density 3 with paddings of 8, 4, 4 and 4 px, inset becomes 6 + 8
        // = 14 px, which onMeasure adds on each side.
        inset = YodaUtils.dpToPx(inset)
                + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));
    }

    public TextSuccessInputView setPrefix(String prefix) {
        // A null or empty prefix is ignored and leaves any earlier prefix in place; no layout is
        // requested here, so call refresh afterwards.
        if (TextUtils.isEmpty(prefix)) {
            return this;
        }

        this.prefix = prefix;
        char[] chars = prefix.toCharArray();
        this.prefixChars = new String[chars.length];
        for (int i = 0; i < chars.length; ++i) {
            this.prefixChars[i] = String.valueOf(chars[i]);
        }
        initTextPaint();

        return this;
    }

    public TextSuccessInputView setInputCount(int digits) {
        if (digits <= 0) {
            return this;
        }

        // Allocates fresh empty arrays; cellRects has one more entry than there are cells because
        // the cursor also has a position after the last cell.
        this.inputChars = new String[digits];
        this.cellRects = new RectF[digits + 1];
        // Creating the frame paint also creates the text and cursor paints, so this setter alone
        // is enough for onDraw to draw the cells and the cursor.
        if (framePaint == null) {
            initFramePaint();
        }

        return this;
    }

    public TextSuccessInputView setSuffix(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return this;
        }

        this.suffix = suffix;
        char[] chars = suffix.toCharArray();
        this.suffixChars = new String[chars.length];
        for (int i = 0; i < chars.length; ++i) {
            this.suffixChars[i] = String.valueOf(chars[i]);
        }
        initTextPaint();

        return this;
    }

    public TextSuccessInputView setInputType(int inputType) {
        this.inputType = inputType;
        // Password types show each entered character as a star bitmap, loaded once in the
        // background; other types draw the character itself.
        if (isPasswordMode()) {
            loadStarBitmapAsync();
        }

        return this;
    }

    public TextSuccessInputView setInputListener(Callback2<String> inputListener) {
        this.inputListener = inputListener;
        return this;
    }

    public TextSuccessInputView refresh() {
        // The setters do not request layout themselves, so this call is what makes onMeasure
        // recompute contentWidth for the new prefix, cells and suffix.
        requestLayout();
        return this;
    }

    public boolean isInputComplete() {
        // Returns true when no cells are configured; otherwise it returns false at the first empty
        // slot.
        if (inputChars != null) {
            for (String ch : inputChars) {
                if (ch == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getFullStr() {
        StringBuilder allText = new StringBuilder();
        if (prefix != null) allText.append(prefix);
        if (inputChars != null) {
            // An empty cell appends the text null, as StringBuilder does for null references; for
            // example, prefix +86 with cells 1, 2 and one empty cell gives +8612null.
            for (String ch : inputChars) allText.append(ch);
        }
        if (suffix != null) allText.append(suffix);

        return allText.toString();
    }

    public TextSuccessInputView setShowCursorWhenFocused() {
        // Enables showing the soft keyboard whenever focus arrives; if the view already has focus,
        // the keyboard is posted now, since no focus change will come to trigger it.
        this.showCursorWhenFocused = true;
        if (isFocused()) {
            postShowKeyboard();
        }
        return this;
    }

    public TextSuccessInputView setHideKeyboardOnComplete(boolean hideKeyboardOnComplete) {
        this.hideKeyboardOnComplete = hideKeyboardOnComplete;
        return this;
    }

    public TextSuccessInputView setCompleteListener(Callback2<Boolean> completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public TextSuccessInputView setConfirmListener(com.meituan.android.yoda.interfaces.ActionListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public TextSuccessInputView clearInput() {
        // Resets the content and the cursor without calling the input or complete listener, and
        // does nothing when no cells exist.
        if (inputChars != null) {
            for (int i = 0; i < inputChars.length; ++i) {
                inputChars[i] = null;
            }
            inputCount = 0;
            cursorIndex = 0;
            invalidate();
        }
        return this;
    }

    public void hideKeyboard() {
        ViewUtils.hideSoftKeyboard(this);
        // Ends any composing span the IME still holds on the connection.
        inputConnection.finishComposingText();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With nothing configured, no content is measured, and the stored contentWidth and
        // cellHeight are passed to the default measurement as they are.
        if (prefixChars == null && inputChars == null && suffixChars == null) {
            super.onMeasure((int) (contentWidth + 0.5), (int) (cellHeight + 0.5));
            return; // nothing to draw
        }
        contentWidth = 0;
        if (prefixChars != null) {
            for (String aChar : prefixChars) {
                // Each prefix character is measured on its own, and n characters get n - 1 gaps of
                // charSpacing, which matches how onDraw places them.
                contentWidth += textPaint.measureText(aChar, 0, 1);
            }
            contentWidth += charSpacing * (prefixChars.length - 1);
        }
        if (inputChars != null) {
            // Cells plus edgePadding on both sides; for example, 6 cells of 28 dp with 10 dp
            // padding give 168 + 20 = 188 dp.
            contentWidth += cellWidth * inputChars.length + edgePadding * 2;
        }
        if (suffixChars != null) {
            for (String aChar : suffixChars) {
                contentWidth += textPaint.measureText(aChar, 0, 1);
            }
            contentWidth += charSpacing * (suffixChars.length - 1);
        }
        // A further edgePadding separates the cells from the prefix, and another from the suffix,
        // but only when both pieces exist.
        if (inputChars != null && prefixChars != null) {
            contentWidth += edgePadding;
        }
        if (inputChars != null && suffixChars != null) {
            contentWidth += edgePadding;
        }

        contentWidth += getPaddingLeft() + getPaddingRight();
        // Height is one cell row plus vertical padding; prefix and suffix text share the same
        // line.
        contentHeight = cellHeight + getPaddingBottom() + getPaddingTop();

        int width;
        int height;

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        // Wrap-content and unspecified widths use the content plus inset on both sides, rounded by
        // adding 0.5 before truncation; an exact width is taken as given even when it is smaller
        // than the content.
        if (MeasureSpec.AT_MOST == wMode) {
            width = (int) (contentWidth + 0.5 + inset * 2);
        } else if (MeasureSpec.UNSPECIFIED == wMode) {
            width = (int) (contentWidth + 0.5 + inset * 2);
        } else {
            width = wSize;
        }

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.AT_MOST == hMode) {
            height = (int) (contentHeight + 0.5 + inset * 2);
        } else if (MeasureSpec.UNSPECIFIED == hMode) {
            height = (int) (contentHeight + 0.5 + inset * 2);
        } else {
            height = hSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x centers contentWidth horizontally, y is the baseline that vertically centers a line of
        // height textBaseline, and y_frame is the top of the frame.
        float x = (getWidth() - contentWidth) / 2;
        final float y = (getHeight() + textBaseline) / 2;
        float y_frame = (getHeight() - contentHeight) / 2;

        if (prefixChars != null) {
            for (int i = 0; i < prefixChars.length; ++i) {
                if (i != 0) {
                    x += charSpacing;
                }
                float width = textPaint.measureText(prefixChars[i]);
                // The text paint is center-aligned, so each character is drawn at the middle of
                // its measured width.
                canvas.drawText(prefixChars[i], width / 2 + x, y, textPaint);
                x += width;
            }
        }

        if (prefixChars != null && inputChars != null) {
            x += edgePadding;
        }

        // The frame spans all cells plus a charSpacing margin inside each end, and these margins
        // are where the cursor sits at positions 0 and n.
        final float length = inputChars != null ? inputChars.length * cellWidth + charSpacing * 2 : 0;
        if (inputChars != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(x, y_frame, x + length, y_frame + cellHeight, cornerRadius, cornerRadius, framePaint);
            } else {
                if (roundRect == null) {
                    roundRect = new RectF();
                }
                roundRect.set(x, y_frame, x + length, y_frame + cellHeight);
                canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, framePaint);
            }
            // Rebuilt on every draw; it covers the left margin and half of the first cell, so a
            // tap there puts the cursor before the first character.
            cellRects[0] = new RectF(x, y_frame, x + charSpacing + cellWidth / 2, y_frame + cellHeight);

            // The cursor is the text line height plus 10 px above and below, centered vertically;
            // at position 0 it sits in the middle of the left margin.
            if (focused && cursorIndex == 0) {
                canvas.drawRect(x + charSpacing/2 - cursorWidth/2,
                        (getHeight() - textBaseline) / 2 - 10,
                        x + charSpacing/2 + cursorWidth/2,
                        (getHeight() + textBaseline) / 2 + 10, cursorPaint);
            }

            x += charSpacing;
            for (int i = 0; i < inputChars.length; ++i) {
                if (inputChars[i] != null) {
                    if (isPasswordMode()) {
                        if (starBitmap != null) {
                            // The star is a cellWidth / 4 square centered in the cell and in the
                            // view's height; until the loader thread finishes, entered characters
                            // are not drawn at all in password mode.
                            starDstRect.set(x + (cellWidth - starSize) / 2,
                                    (getHeight() - starSize) / 2,
                                    x + (cellWidth + starSize) / 2,
                                    (getHeight() + starSize) / 2);
                            canvas.drawBitmap(starBitmap, starSrcRect, starDstRect, null);
                        }
                    } else {
                        canvas.drawText(inputChars[i], x + cellWidth / 2, y, textPaint);
                    }
                }

                // For positions 1 to n-1 the cursor is drawn on the left edge of cell i, which is
                // the boundary between cell i-1 and cell i.
                if (focused && i != 0 && cursorIndex == i) {
                    canvas.drawRect(x - cursorWidth/2,
                            (getHeight() - textBaseline) / 2 - 10,
                            x + cursorWidth/2,
                            (getHeight() + textBaseline) / 2 + 10, cursorPaint);
                }

                // These rects are created only while null, so they keep their first-draw position
                // until setInputCount replaces the array, while entry 0 is rebuilt every time.
                if (i != 0 && cellRects[i] == null) {
                    cellRects[i] = new RectF(x - cellWidth / 2, y_frame, x + cellWidth / 2, y_frame + cellHeight);
                }
                x += cellWidth;
            }

            // Here x is the right edge of the last cell.
            if (cellRects[inputChars.length] == null) {
                cellRects[inputChars.length] = new RectF(x - cellWidth / 2, y_frame, x + edgePadding, y_frame + cellHeight);
            }

            // After the last cell the cursor sits in the middle of the right margin, mirroring
            // position 0.
            if (focused && cursorIndex == inputChars.length) {
                canvas.drawRect(x + charSpacing/2 - cursorWidth/2,
                        (getHeight() - textBaseline) / 2 - 10,
                        x + charSpacing/2 + cursorWidth/2,
                        (getHeight() + textBaseline) / 2 + 10, cursorPaint);
            }
            // Moves x across the right margin to the frame's right edge, so the suffix starts
            // edgePadding after it.
            x += charSpacing;
        }

        if (suffixChars != null && inputChars != null) {
            x += edgePadding;
        }
        if (suffixChars != null) {
            for (int i = 0; i < suffixChars.length; ++i) {
                if (i != 0) {
                    x += charSpacing;
                }
                float width = textPaint.measureText(suffixChars[i]);
                canvas.drawText(suffixChars[i], x + width / 2, y, textPaint);
                x += width;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hardware key presses get the same handling as keys sent through the input connection;
        // unhandled keys go on to the default dispatch.
        return handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Declares the view a text editor so that the input method framework will connect a soft
        // keyboard to it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // No extract UI keeps the IME from replacing the view with a full-screen editor, and the
        // view's inputType picks the keyboard layout; the same connection object is returned every
        // time.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = inputType;
        return inputConnection;
    }

    /**
     * Only ACTION_DOWN is handled, and unhandled keys return false so the caller can fall back.
     * The DPAD branches only move the cursor within the entered text.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                // Each digit key inserts its digit at the cursor through the same path as
                // committed text.
                return insertText("0");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                return insertText("1");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                return insertText("2");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                return insertText("3");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                return insertText("4");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                return insertText("5");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                return insertText("6");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                return insertText("7");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                return insertText("8");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                return insertText("9");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return deleteChar();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The cursor can move only up to the end of the entered text, so typing never
                // leaves gaps.
                if (cursorIndex < inputCount) {
                    cursorIndex++;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (cursorIndex != 0) {
                    cursorIndex--;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter is always consumed, but the confirm listener runs only when every cell is
                // filled.
                if (isInputComplete() && confirmListener != null) {
                    confirmListener.onAction();
                }
                return true;
            }
        }
        return false;
    }

    private boolean insertText(CharSequence text) {
        if (inputChars == null) {
            return false;
        }
        // Only the exact phone and number class values are filtered; a type with variation bits
        // set, such as a number password, is not checked for digits here.
        if (inputType == InputType.TYPE_CLASS_PHONE
                || inputType == InputType.TYPE_CLASS_NUMBER) {
            if (!YodaUtils.isAllDigits(text)) {
                return false;
            }
        }
        String str = text.toString();
        // The listener receives every accepted commit, including text that is then dropped because
        // all cells are already full.
        if (inputListener != null) {
            inputListener.onResult(str);
        }

        // A full field still reports the text as consumed.
        if (inputChars.length == inputCount) {
            return true;
        }

        // len is the smaller of the free cells and the text length, so longer text is cut; for
        // example, 6 cells with 4 filled and a 3-character paste give len 2, and only the first
        // two characters are used.
        int len = inputChars.length - inputCount < text.length() ? inputChars.length - inputCount : text.length();
        // shift the characters after the cursor to make room for the new ones
        for (int i = inputCount - 1; i >= cursorIndex; i--) {
            inputChars[i + len] = inputChars[i];
        }
        for (int i = 0; i < len; ++i) {
            inputChars[cursorIndex + i] = String.valueOf(text.charAt(i));
        }

        invalidate();

        // The complete listener fires only on the insert that fills the last cell, since a full
        // field returns earlier; inputCount and cursorIndex advance only after it returns.
        if (completeListener != null && isInputComplete()) {
            if (hideKeyboardOnComplete) {
                ViewUtils.hideSoftKeyboard(this);
            }
            completeListener.onResult(true);
        }

        inputCount += len;
        cursorIndex += len;
        return true;
    }

    private boolean deleteChar() {
        // Backspace at position 0 is consumed without any change.
        if (cursorIndex == 0) {
            return true;
        }
        // Removes the character left of the cursor by shifting the later filled cells left and
        // clearing the last one; for example, 1,2,3,_ with cursor 2 becomes 1,3,_,_ with count 2
        // and cursor 1.
        if (inputChars[cursorIndex - 1] != null) {
            for (int i = cursorIndex - 1; i < inputCount - 1; i++) {
                inputChars[i] = inputChars[i + 1];
            }
            // The listener is told false on every deletion, whether or not the field was complete
            // before it.
            if (completeListener != null) {
                completeListener.onResult(false);
            }
            inputChars[--inputCount] = null;

            cursorIndex--;
            invalidate();
        }
        return true;
    }

    private boolean handleTouch(View view, MotionEvent event) {
        // Any press takes focus; the event is consumed only when it lands in a cell rect, and
        // otherwise it falls through to the view's own touch handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            return selectCellAt(event.getX(), event.getY());
        }
        return false;
    }

    private boolean selectCellAt(float x, float y) {
        if (cellRects != null) {
            for (int i = 0; i < cellRects.length; ++i) {
                if (cellRects[i] != null) {
                    RectF rF = cellRects[i];
                    if (x >= rF.left && x <= rF.right && y >= rF.top && y <= rF.bottom) {
                        // The first rect that contains the point wins, and a tap beyond the
                        // entered text puts the cursor at its end; for example, with 2 characters
                        // entered, a tap in entry 5 sets cursorIndex to 2.
                        cursorIndex = i >= inputCount ? inputCount : i;
                        invalidate();
                        ViewUtils.showSoftKeyboard(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void handleFocusChange(View view, boolean hasFocus) {
        // focused controls whether onDraw draws the cursor, which is why the view is invalidated
        // below.
        focused = hasFocus;
        // Gaining focus shows the keyboard only after setShowCursorWhenFocused has been called;
        // losing focus always hides it.
        if (focused && showCursorWhenFocused) {
            postShowKeyboard();
        } else if (!focused) {
            ViewUtils.hideSoftKeyboard(this);
        }
        if (hasFocus) {
            // Every focus gain sends a report built from this view.
            ReportModel.from(this).report();
        }
        invalidate();
    }

    private void initTextPaint() {
        // Created only once, so later calls keep the first textSize and leave textBaseline
        // unchanged.
        if (textPaint != null) {
            return;
        }

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(0xff000000);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // textBaseline holds the paint's line height, which onDraw uses for both the baseline and
        // the cursor height.
        textBaseline = ViewUtils.getLineHeight(textPaint);
    }

    private void initFramePaint() {
        if (framePaint == null) {
            framePaint = new Paint();
            // The color is copied when the paint is created, so later changes to frameColor do not
            // reach it.
            framePaint.setColor(frameColor);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(strokeWidth);
            framePaint.setDither(true);
            framePaint.setAntiAlias(true);
        }

        initTextPaint();
        initCursorPaint();
    }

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

    private void loadStarBitmapAsync() {
        // The first check avoids the lock in the usual case; the second, made under the lock,
        // keeps two callers from starting two loader threads.
        if (starBitmap != null || starLoading) {
            return;
        }

        synchronized (this) {
            if (starBitmap != null || starLoading) {
                return;
            }
            starLoading = true;
            new Thread(this::onBitmapLoaded).start();
        }
    }

    final void onBitmapLoaded() {
        // Runs on the loader thread and tints the star with the cursor color from the global UI
        // config; no redraw is requested, so stars appear on the next invalidate, and starLoading
        // is cleared even when decoding gives null, so a later setInputType can try again.
        starBitmap = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.yoda_pwd_star),
                UiConfigHolder.getConfig().getCursorColor());
        if (starBitmap != null) {
            starSrcRect = new Rect(0, 0, starBitmap.getWidth(), starBitmap.getHeight());
        }
        starSize = cellWidth / 4;
        starLoading = false;
    }

    private boolean isPasswordMode() {
        // Matches the bare variation constants as well as a class combined with its password
        // variation; for example, TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD splits into
        // class NUMBER and variation NUMBER_PASSWORD and returns true.
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        return (this.passwordMode || inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD || inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || (inputClass == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    private void postShowKeyboard() {
        // Shows the keyboard 200 ms later through the view's message queue rather than at once.
        postDelayed(this::showKeyboard, 200);
    }

    final void showKeyboard() {
        ViewUtils.showSoftKeyboard(this);
    }

}
