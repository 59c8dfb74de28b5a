/*
 * Provides an on-screen numeric keypad that builds a decimal string key by key and reports it to a
 * KeyboardListener. The constructor inflates the key layout, reads XML attributes, then wires
 * every key to onClick. Digit keys append their own label through appendText, which asks
 * acceptInput to check the decimal-place and length rules before storing the result. Delete and
 * clear shrink or empty the string. After each key, onClick compares the old and new string and
 * calls keyboardValueChanged only on a real change, while the done key only calls keyboardDone.
 */
package com.sankuai.erp.tuan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;

import org.apache.commons.lang.StringUtils;

public class NumberKeyBoard extends LinearLayout implements View.OnClickListener {

    /**
     * Callbacks are fired only from onClick, so setValue and clearValue change the value without
     * notifying the listener.
     */
    public interface KeyboardListener {

        void keyboardValueChanged(String inputValue);

        void keyboardDone();

        /**
         * Fired when a key would push the string past maxLength; that key is then dropped and the
         * value stays as it was.
         */
        void keyboardValueOverLimit();
    }


    /**
     * 当前键盘输入的数字
     */
    private String inputValue = "";

    /**
     * 小数位数默认可输入两位
     */
    private int decimalDigits = 2;

    /**
     * 完成按钮的文字
     */
    private String actionText;

    /**
     * 数字键盘的监听事件
     */
    private KeyboardListener listener;

    /**
     * 数字 0-9
     */
    private TextView oneView, twoView, threeView, fourView, fiveView, sixView, sevenView, eightView, nineView, zeroView;

    /**
     * 00
     */
    private TextView doubleZeroView;

    /**
     * 点
     */
    private TextView decimalView;

    /**
     * 清空
     */
    private TextView clearView;

    /**
     * 完成操作
     */
    private TextView doneView;

    /**
     * 删除小图标
     */
    private ImageView deleteView;

    private LinearLayout tipLayout;

    /**
     * 键盘输入类型
     */
    private int inputType;

    /**
     * 为 true 时，下一次按键先清空当前输入
     */
    private boolean resetOnNextInput = false;
    /**
     * Counts characters, decimal point included; the default of Integer.MAX_VALUE leaves the
     * length effectively unchecked.
     */
    private int maxLength = Integer.MAX_VALUE;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public NumberKeyBoard(Context context, AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View customView = layoutInflater.inflate(R.layout.common_view_number_keyboard, this, false);
        // The keyboard takes the full screen width and 0.768 of it as its height, whatever size
        // the parent offers; for example, 1080 px wide gives (int) 829.44 = 829 px tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels,
                (int)(Resources.getSystem().getDisplayMetrics().widthPixels * 0.768f));
        addView(customView, params);

        // Attributes must load before initViews, because initViews reads actionText to label the
        // done key and inputType to decide which keys to hide.
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Common_NumberKeyBoard);

        decimalDigits = typedArray.getInt(R.styleable.Common_NumberKeyBoard_decimalDigits, decimalDigits);
        actionText = typedArray.getString(R.styleable.Common_NumberKeyBoard_actionText);
        inputType = typedArray.getInt(R.styleable.Common_NumberKeyBoard_inputType, 0);

        typedArray.recycle();
    }

    private void initViews() {

        zeroView = this.<TextView>findClickableView(R.id.tv_zero);
        zeroView.setText("0");
        doubleZeroView = this.<TextView>findClickableView(R.id.tv_double_zero);
        doubleZeroView.setText("00");
        decimalView = this.<TextView>findClickableView(R.id.tv_decimal);
        decimalView.setText(".");
        oneView = this.<TextView>findClickableView(R.id.tv_one);
        oneView.setText("1");
        twoView = this.<TextView>findClickableView(R.id.tv_two);
        twoView.setText("2");
        threeView = this.<TextView>findClickableView(R.id.tv_three);
        threeView.setText("3");
        fourView = this.<TextView>findClickableView(R.id.tv_four);
        fourView.setText("4");
        fiveView = this.<TextView>findClickableView(R.id.tv_five);
        fiveView.setText("5");
        sixView = this.<TextView>findClickableView(R.id.tv_six);
        sixView.setText("6");
        sevenView = this.<TextView>findClickableView(R.id.tv_seven);
        sevenView.setText("7");
        eightView = this.<TextView>findClickableView(R.id.tv_eight);
        eightView.setText("8");
        nineView = this.<TextView>findClickableView(R.id.tv_nine);
        nineView.setText("9");
        clearView = this.<TextView>findClickableView(R.id.tv_clear);
        clearView.setText("清空");
        deleteView = this.<ImageView>findClickableView(R.id.iv_delete);
        doneView = this.<TextView>findClickableView(R.id.tv_done);
        doneView.setText(StringUtils.isEmpty(actionText) ? "完成" : actionText);

        // Input type 1 hides the point and double-zero keys, leaving whole numbers only; INVISIBLE
        // keeps their space, so the key grid does not shift.
        if (inputType == 1) {
            decimalView.setVisibility(INVISIBLE);
            doubleZeroView.setVisibility(INVISIBLE);
        }

        tipLayout = (LinearLayout)findViewById(R.id.keyboard_tip_layout);
    }

    /**
     * Registers this keyboard as the click listener and casts unchecked, so the caller's type
     * argument must match the view class in the layout.
     */
    private <T extends View> T findClickableView(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    public void setNumberKeyBoardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void clearValue() {
        inputValue = "";
    }

    /**
     * Hides or shows the same two keys as input type 1, but can be switched at runtime.
     */
    public void setInputAsCode(boolean inputAsCode) {
        if (inputAsCode) {
            doubleZeroView.setVisibility(INVISIBLE);
            decimalView.setVisibility(INVISIBLE);
        } else {
            doubleZeroView.setVisibility(VISIBLE);
            decimalView.setVisibility(VISIBLE);
        }
    }

    private void deleteLastChar() {
        if (inputValue.length() > 0) {
            String sub = inputValue.substring(0, inputValue.length() - 1);
            inputValue = sub;
        }
    }

    public void setValue(String value) {
        inputValue = value;
    }

    /**
     * A key's label is appended whole, so the 00 key adds two characters at once and is checked as
     * a single step.
     */
    private void appendText(String text) {
        String number = inputValue + text;
        if (acceptInput(number)) {
            inputValue = number;
        }
    }

    /**
     * The decimal rule is checked first, so a key that breaks it is dropped without the over-limit
     * callback. Only a length overflow notifies the listener, which onClick has already checked is
     * non-null.
     */
    private boolean acceptInput(String value) {
        if (isDecimalInvalid(value)) {
            return false;
        } else {
            if (isOverMaxLength(value)) {
                listener.keyboardValueOverLimit();
                return false;
            } else {
                return true;
            }
        }
    }

    private boolean isOverMaxLength(String value) {
        try {
            if (value.length() > maxLength) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * 小数点多于一个或小数位超过限制时返回 true
     */
    private boolean isDecimalInvalid(String value) {

        // lastPos starts at the string length, so with no point in the value the test below can
        // never report too many decimals.
        int pointCnt = 0;
        int lastPos = value.length();
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == ".".charAt(0)) {
                pointCnt++;
                if (pointCnt > 1) {
                    return true;
                }
                lastPos = i;
            }
        }

        // The number of digits after the point is length minus lastPos minus one. For "1.234" with
        // two decimals, 1+1 < 5-2 holds and the value is rejected; "1.23" gives 2 < 2 and passes.
        if (lastPos + 1 < value.length() - decimalDigits) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        // With no listener set, every key is ignored and the value never changes.
        if (listener != null) {
            if (v == doneView) {
                listener.keyboardDone();
            } else {
                // Kept to detect whether the key changed anything; a rejected digit, or delete on
                // an empty string, leaves the value equal and sends no callback.
                String oldValue = inputValue;
                if (v == clearView) {
                    clearValue();
                } else if (v == deleteView) {
                    // While resetOnNextInput is set, delete and digit keys first empty the whole
                    // value and then clear the flag.
                    if (resetOnNextInput) {
                        clearValue();
                        resetOnNextInput = false;
                    } else {
                        deleteLastChar();
                    }
                } else if (v instanceof TextView) {
                    if (resetOnNextInput) {
                        clearValue();
                        resetOnNextInput = false;
                    }
                    String text = String.valueOf(((TextView) v).getText());
                    appendText(text);
                }
                // 值是否有变化
                if (!oldValue.equals(inputValue)) {
                    listener.keyboardValueChanged(inputValue);
                }
            }
        }
    }
}
