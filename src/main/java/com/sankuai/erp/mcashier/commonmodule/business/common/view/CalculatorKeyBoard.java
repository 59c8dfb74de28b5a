/*
 * Implements an on-screen amount keypad that builds an expression of decimal numbers joined by "+"
 * and "-", evaluates it with BigDecimal and reports to a CalculatorListener. Key presses reach
 * onClick, which filters them through isClickAllowed and the listener's onInterceptInput and then
 * routes them to appendValue, deleteLast or calculate. All of these edit the one shared
 * valueBuffer. appendValue keeps that text well formed (no leading zeros, no doubled operators, at
 * most maxDecimals digits after a dot), so evaluate can read it as alternating number and operator
 * tokens. Key presses do nothing until a listener is set.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ELog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * 描述:  数字键盘控制
 *
 */
public class CalculatorKeyBoard extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = CalculatorKeyBoard.class.getName();
    /**
     * Upper bound checked by calculate; a larger result is reported through onError instead of
     * being written to the buffer.
     */
    private static final BigDecimal maxValue = new BigDecimal(9999999.99);
    /**
     * Lower bound for a result; calculate rejects anything below zero, so a negative total never
     * replaces the expression.
     */
    private static final BigDecimal minValue = new BigDecimal(0);

    /**
     * Indexed by digit value and filled by bindKeys from the ids key_0 to key_9.
     */
    private Button[] digitButtons;
    private View deleteKey;
    private View addKey;
    private View subKey;
    private View dotKey;
    private View equalKey;
    private View doubleZeroKey;

    /**
     * The expression typed so far, such as "12.5+3-0.25". Every key handler reads and rewrites
     * this one buffer, and it is what onValueChanged reports.
     */
    private StringBuilder valueBuffer;
    /**
     * Largest number of digits allowed after a dot in any single operand; hasTooManyDecimals
     * compares against it.
     */
    private int maxDecimals;

    /**
     * Receives every change, result and error. Without it onClick ignores all input, and calculate
     * assumes it is non-null.
     */
    private CalculatorListener listener;

    public CalculatorKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the patch proxy reports support, the call is handed to it and the body below is
        // skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "90d5388115bd74f072ee7b8f664b3ff6", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "90d5388115bd74f072ee7b8f664b3ff6", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        digitButtons = new Button[10];
        valueBuffer = new StringBuilder();
        maxDecimals = 2;

        // 计算器高度按屏幕比例调整
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtils2.info(TAG, "screen-size:" + dm.heightPixels + "," + dm.widthPixels+"," + dm.density);
        float deviceLength = ViewUtils.getScreenSize().longSide;
        float deviceWidth = ViewUtils.getScreenSize().shortSide;
        float deviceRatio = deviceLength / deviceWidth;
        // Keypad height is 0.72 of the screen width on 16:9 or taller screens and shrinks in
        // proportion on squatter ones. For 4:3, deviceRatio is 1.333, so ratio = 1.333 * 0.72 /
        // 1.778 = 0.54.
        float ratio = 0.72f;
        if (deviceRatio < 16f / 9) {
            ratio = deviceRatio * ratio / (16f / 9);
        }

        // Uses the system display's width in pixels: a 1080 px wide 16:9 screen gives (int)(1080 *
        // 0.72) = 777 px.
        int height = (int)(Resources.getSystem().getDisplayMetrics().widthPixels * ratio);

        // The layout is inflated with attachToRoot false and then added with explicit params, so
        // the computed height replaces whatever the layout file sets.
        addView(LayoutInflater.from(context).inflate(R.layout.common_view_calculator_keyboard,
                        this, false),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height));
        bindKeys();
    }

    private void bindKeys() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "482a739134ee98b8824826c37099d8d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "482a739134ee98b8824826c37099d8d7", new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < 10; i++) {
            // Digit keys are looked up by resource name "key_0" to "key_9" in the app package, so
            // the layout must use exactly those ids.
            int digitKeyId = getResources().getIdentifier("key_" + i, "id", ResourceUtils.getPackageName());
            digitButtons[i] = findClickableView(digitKeyId);
        }
        // 双零
        doubleZeroKey = findClickableView(R.id.key_00);
        // delete
        deleteKey = findClickableView(R.id.key_del);
        // 减号
        subKey = findClickableView(R.id.key_sub);
        // 加号
        addKey = findClickableView(R.id.key_add);
        // 点
        dotKey = findClickableView(R.id.key_dot);
        // 等于
        equalKey = findClickableView(R.id.key_eq);

        // A long press on delete clears the whole expression, unlike a short press, which removes
        // one character through onClick.
        deleteKey.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "cb288e521d6cfaef82cca7feefe26303", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "cb288e521d6cfaef82cca7feefe26303", new Class[]{View.class}, Boolean.TYPE);
                }
                // This runs directly rather than through onClick, so it skips the isClickAllowed
                // and onInterceptInput checks and notifies the listener whenever one is set.
                valueBuffer.setLength(0);
                if (listener != null) {
                    listener.onValueChanged(valueBuffer.toString());
                }
                return true;
            }
        });
    }

    /**
     * Looks up a child by id and registers this keyboard as its click listener, so every key press
     * funnels into onClick.
     */
    private <T extends View> T findClickableView(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "5c18b06155b0174779a3d7ad92f79b28", 4611686018427387904L, new Class[]{Integer.TYPE}, View.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "5c18b06155b0174779a3d7ad92f79b28", new Class[]{Integer.TYPE}, View.class);
        }
        T v = (T) findViewById(resId);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Drops the last character; an empty buffer is left unchanged.
     */
    private void deleteLast() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5e2371ec11bbcac79f1bf8eaa3d83e57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5e2371ec11bbcac79f1bf8eaa3d83e57", new Class[0], Void.TYPE);
            return;
        }
        if (valueBuffer.length() > 0) {
            valueBuffer.setLength(valueBuffer.length() - 1);
        }
    }

    /**
     * Replaces the expression with the given text without validating it and without notifying the
     * listener.
     */
    public void setValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, "43407a3857e757f9a604653b80e3f806", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, "43407a3857e757f9a604653b80e3f806", new Class[]{String.class}, Void.TYPE);
            return;
        }
        valueBuffer.setLength(0);
        valueBuffer.append(value);
    }

    /**
     * Evaluates the expression and, on success, replaces the buffer with the result and calls
     * onCalculated. Returns false after reporting through onError when the result is out of range
     * or the expression can't be parsed.
     */
    public boolean calculate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "35df05b2bab03ca9a6581e50e41f13c1", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "35df05b2bab03ca9a6581e50e41f13c1", new Class[0], Boolean.TYPE);
        }
        try {
            BigDecimal result = evaluate();
            // compareTo returns exactly -1, 0 or 1 for BigDecimal, so these equality checks mean
            // greater than and less than.
            if (result.compareTo(maxValue) == 1) {
                listener.onError(new RuntimeException(
                        this.getResources().getString(R.string.common_calculator_over_max)));
                return false;
            }
            if (result.compareTo(minValue) == -1) {
                listener.onError(new RuntimeException(
                        this.getResources().getString(R.string.common_calculator_negative_error)));
                return false;
            }
            // The plain-string form of the result, after AmountUtils.stripTrailingZeros, becomes
            // the new buffer, so the user can keep typing after a result.
            String resultStr = AmountUtils.stripTrailingZeros(result.toPlainString());
            valueBuffer.setLength(0);
            valueBuffer.append(resultStr);
            LogUtils2.info(TAG, "pressEq->" + result);
            listener.onCalculated(resultStr, result);
            return true;
        } catch (Exception e) {
            ELog.errorOf(e);
            LogUtils2.verbose(TAG, e);
            listener.onError(e);
            return false;
        }
    }

    /**
     * Adds one key's text to the expression by choosing the first matching case below. Any key
     * that matches no case and fails validateValue is silently dropped.
     */
    private void appendValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, "39da1f8112352d51efe3a0855e59ca68", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, "39da1f8112352d51efe3a0855e59ca68", new Class[]{String.class}, Void.TYPE);
            return;
        }
        String old = valueBuffer.toString();
        // An empty buffer or a lone "0" (unless followed by "+") is replaced rather than extended,
        // so no leading zeros appear; "." becomes "0.".
        if (TextUtils.isEmpty(old) || ("0".equals(old) && !"+".equals(value))) {
            LogUtils2.info(TAG, "appendValue->1");
            if (value.equals("0")) {
                valueBuffer.setLength(0);
                valueBuffer.append("0");
            } else if (value.equals(".")) {
                valueBuffer.setLength(0);
                valueBuffer.append("0").append(".");
            } else {
                valueBuffer.setLength(0);
                valueBuffer.append(value);
            }
        } else if ((old.endsWith("-") || old.endsWith("+") || old.endsWith(".")) && ("-".equals(value) || "+".equals(value))) {
            LogUtils2.info(TAG, "appendValue->2");
            deleteLast();
            valueBuffer.append(value);
        } else if ((old.endsWith("+") || old.endsWith("-")) && ".".equals(value)) {
            LogUtils2.info(TAG, "appendValue->3");
            valueBuffer.append("0").append(value);
        } else if ((old.endsWith("+0") || old.endsWith("-0"))
                && value.charAt(0) >= '0' && value.charAt(0) <= '9') {
            LogUtils2.info(TAG, "appendValue->4");
            deleteLast();
            valueBuffer.append(value);
        } else {
            // The general case appends only if every operand in the combined text passes the
            // decimal check, which also rejects a second dot.
            String temp = old + value;
            if (validateValue(temp)) {
                LogUtils2.info(TAG, "appendValue->5");
                valueBuffer.append(value);
            }
        }
    }

    /**
     * Splits the candidate on "+" and "-" and returns false as soon as any operand has too many
     * dots or decimals. Text with no operands passes.
     */
    private boolean validateValue(String newValue) {
        if (PatchProxy.isSupport(new Object[]{newValue}, this, quickRedirect, false, "f55661146c97795a077ce5e17ae20cca", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{newValue}, this, quickRedirect, false, "f55661146c97795a077ce5e17ae20cca", new Class[]{String.class}, Boolean.TYPE);
        }
        LogUtils2.info(TAG, "validateValueStr->" + newValue);
        StringTokenizer en = new StringTokenizer(newValue, "+-", false);
        boolean b = true;
        while (en.hasMoreElements()) {
            b = hasTooManyDecimals(en.nextToken());
            if (b) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports true for two or more dots, or more than maxDecimals digits after the dot. With
     * maxDecimals 2, "12.34" has its dot at index 2, and 3 >= 5 - 2 holds, so it passes. "12.345"
     * gives 3 >= 6 - 2, which fails, so it is rejected. Without a dot, pos equals the length and
     * it always passes.
     */
    private boolean hasTooManyDecimals(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, "a313772e4341443906be85f842aac2c8", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, "a313772e4341443906be85f842aac2c8", new Class[]{String.class}, Boolean.TYPE);
        }
        int pos = value.length();
        int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == ".".charAt(0)) {
                if (++sum > 1) {
                    return true;
                }
                pos = i;
            }
        }
        return pos + 1 >= value.length() - maxDecimals ? false : true;
    }

    /**
     * Folds the expression left to right: the first operand, with a sign if there is a leading
     * "-", then each operator applied to the next operand.
     */
    private BigDecimal evaluate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "344e24326bd8b8eec8decf22f853eed1", 4611686018427387904L, new Class[0], BigDecimal.class)) {
            return (BigDecimal) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "344e24326bd8b8eec8decf22f853eed1", new Class[0], BigDecimal.class);
        }
        String old = valueBuffer.toString();
        // One trailing operator or dot is dropped from the buffer itself, so pressing "=" on "5+"
        // also leaves "5" behind.
        if (old.endsWith("-") || old.endsWith("+") || old.endsWith(".")) {
            deleteLast();
            old = valueBuffer.toString();
        }
        // An empty expression evaluates to zero.
        if (TextUtils.isEmpty(old)) {
            return new BigDecimal(0);
        }
        // Delimiters are returned as tokens, so "5+3-2" yields 5, +, 3, -, 2.
        StringTokenizer en = new StringTokenizer(old, "+-", true);
        // A well-formed expression alternates operand and operator: without a leading minus it has
        // an odd token count ("5+3" has 3), and with one it has an even count ("-5+3" has 4). Any
        // other count is rejected before parsing.
        if ((old.startsWith("-") && en.countTokens() % 2 != 0)
                || (!old.startsWith("-") && en.countTokens() % 2 == 0)) {
            LogUtils2.error(TAG, "calculator->" + old);
            throw new NumberFormatException(
                    this.getResources().getString(R.string.common_calculator_error) + ":" + old);
        }
        String first = en.nextToken();
        BigDecimal result;
        if ("-".equals(first)) {
            result = new BigDecimal(en.nextToken()).negate();
        } else {
            result = new BigDecimal(first);
        }
        // Tokens are consumed in operator and operand pairs; the parity check above makes sure
        // each operator has an operand after it.
        while (en.hasMoreElements()) {
            String op = en.nextToken();
            String val = en.nextToken();
            switch (op) {
                case "+":
                    result = result.add(new BigDecimal(val));
                    break;
                case "-":
                    result = result.subtract(new BigDecimal(val));
                    break;
                default:
                    LogUtils2.error(TAG, "calculator->不支持的表达式");
                    throw new NumberFormatException(
                            this.getResources().getString(R.string.common_calculator_un_support));
            }
        }
        return result;
    }

    /**
     * With an empty expression, "=", "+", "-" and delete are ignored; digits, the dot and double
     * zero still start a new value.
     */
    private boolean isClickAllowed(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "2deaa921d06d2e152b3d5683a49e4c46", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "2deaa921d06d2e152b3d5683a49e4c46", new Class[]{View.class}, Boolean.TYPE);
        }
        return !(TextUtils.isEmpty(valueBuffer)
                && (view == equalKey || view == subKey
                || view == addKey || view == deleteKey));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "2a33150755b4c8cf07729dc64bf58898", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "2a33150755b4c8cf07729dc64bf58898", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Order matters: the empty-buffer filter comes first, then the listener's veto, and only
        // then is the buffer edited.
        if (!isClickAllowed(v)) {
            return;
        }
        if (listener != null) {
            if (listener.onInterceptInput()) {
                return;
            }
            try {
                // "=" skips the change notification below, because calculate reports through
                // onCalculated or onError.
                if (v == equalKey) {
                    calculate();
                    StatisticsHelper.onClick(this, "b_ynytqaj5", null, "c_5444wvub");
                } else {
                    // The text before the edit is kept so onValueChanged fires only when the key
                    // actually changed the expression.
                    String old = valueBuffer.toString();
                    if (v == deleteKey) {
                        deleteLast();
                        StatisticsHelper.onClick(this, "b_gogh2yf4", null, "c_5444wvub");
                    } else if (v == addKey) {
                        appendValue("+");
                        StatisticsHelper.onClick(this, "b_7wm0ehw5", null, "c_5444wvub");
                    } else if (v == subKey) {
                        appendValue("-");
                        StatisticsHelper.onClick(this, "b_kehz8lt4", null, "c_5444wvub");
                    } else if (v == doubleZeroKey) {
                        appendValue("0");
                        appendValue("0");
                    } else if (v instanceof Button) {
                        appendValue(String.valueOf(((TextView) v).getText()));
                    }
                    if (!valueBuffer.toString().equals(old)) {
                        String currentValue = valueBuffer.toString();
                        LogUtils2.info(TAG, "onClick->" + currentValue);
                        listener.onValueChanged(currentValue);
                    }
                }

            } catch (Exception e) {
                listener.onError(e);
                LogUtils2.verbose(e);
            }
        }
    }

    public CalculatorListener getCalculatorKeyBoardListener() {
        return listener;
    }

    public void setCalculatorKeyBoardListener(CalculatorListener calculatorKeyBoardListener) {
        this.listener = calculatorKeyBoardListener;
    }

    /**
     * Callbacks used by the keyboard: onInterceptInput returning true vetoes a key press before
     * the buffer is touched.
     */
    public interface CalculatorListener {
        void onValueChanged(String value);

        boolean onInterceptInput();

        void onError(Exception e);

        void onCalculated(String resultStr, BigDecimal result);
    }
}
