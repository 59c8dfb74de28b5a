/*
 * Implements an on-screen numeric keypad that keeps the typed text in value and its parsed number
 * in numericValue. Construction inflates the layout sized from the screen width, reads XML
 * attributes, then wires every key to onClick. Each press goes through onClick, which clears,
 * deletes or builds a candidate string in appendInput. The candidate is checked by
 * hasInvalidDecimal and isOverLimit, numericValue is reparsed, and the listener hears only of real
 * changes. A listener must be set before any key has an effect, and setValueFromView can seed the
 * text from another view.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 通用数字键盘包括支持输入数字、小数点、清空按钮
 */
public class NumberKeyBoard extends LinearLayout implements View.OnClickListener{
    /*返回当前输入框的内容及其对应的数字 */
    public interface NumberKeyBoardListener{
        /*键盘输入的内容改变了 */
        void keyboardValueChanged(final String value,final double numericValue);
        /*点击了【完成】按钮 */
        void keyboardDone();
        /*输入的数值超过上限 */
        void keyboardValueOverLimit();
    }
    /**
     * Key views are matched by reference in onClick, so each field must hold the exact view that
     * was given this class as its click listener.
     */
    private TextView oneKey,twoKey,threeKey,
                     fourKey,fiveKey,sixKey,sevenKey
                     ,eightKey,nineKey
                     ,zeroKey,doubleZeroKey,decimalKey
                     ,clearKey,doneKey;
    /**
     * Label for the done key; when the XML attribute is missing or empty the key shows "完成".
     */
    private String actionText;
    private ImageView deleteKey;
    private LinearLayout tipLayout;
    /**
     * Null until setNumberKeyBoardListener is called; while it is null, onClick ignores every key,
     * including done.
     */
    private NumberKeyBoardListener listener;
    /*输入型号，0-价格，1-码制，默认值为0 */
    private int inputType;
    /*键盘显示的内容,初始为空*/
    private String value;
    /*键盘显示内容对应的数值，初始值为 0*/
    private double numericValue;
    /*输入数值的上限，初始值为 Double.MAX_VALUE*/
    private double maxValue;
    /*输入小数部分的最大位数，xml中设置 */
    private int decimalDigits;
    /*下一次输入时是否先清空已有内容，默认为否*/
    private boolean clearOnNextInput;
    /*键盘获取焦点时，是否处于整体选中状态*/
    private boolean allSelected;

    /**
     * Defaults are assigned before loadAttributes so XML values can override them; the
     * decimalDigits default of 2 is passed back as the fallback there.
     */
    public NumberKeyBoard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        value = "";
        numericValue  = 0;
        // loadAttributes overwrites this right away: without the overLimit attribute it becomes
        // Float.MAX_VALUE, not Double.MAX_VALUE.
        maxValue = Double.MAX_VALUE;
        decimalDigits = 2;
        clearOnNextInput = false;
        allSelected = false;
        // 加载/Layout
        View layout = LayoutInflater.from(context).inflate(R.layout.common_view_number_keyboard, this, false);
        // 解决适配多长宽比屏幕问题（单独适配）
        float proportion = (float) ViewUtils.getScreenSize().longSide /ViewUtils.getScreenSize().shortSide;
        // Height is 0.768 of the width on screens of 16:9 or longer and scales down for squarer
        // ones; for example, a 4:3 screen gives 0.768 × 1.333 / 1.778 ≈ 0.576.
        float ratio = 0.768F;
        if (proportion < 16.0F / 9) {
            ratio = ratio * proportion / (16.0F / 9);
        }
        // Height comes from the display width, not the screen height, so the keypad keeps the same
        // shape in either orientation.
        int height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * ratio);
        addView(layout, new ViewGroup.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels,height));
        // loadAttributes must run before initViews, because initViews reads actionText and
        // inputType.
        loadAttributes(attrs);
        initViews();
    }


    private void  loadAttributes(final AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Common_NumberKeyBoard);
        // The limit is read as a float and widened, so very precise XML limits lose digits beyond
        // float precision.
        maxValue = array.getFloat(R.styleable.Common_NumberKeyBoard_overLimit, Float.MAX_VALUE);
        decimalDigits = array.getInt(R.styleable.Common_NumberKeyBoard_decimalDigits, decimalDigits);
        actionText = array.getString(R.styleable.Common_NumberKeyBoard_actionText);
        inputType = array.getInt(R.styleable.Common_NumberKeyBoard_inputType, 0);
        array.recycle();
    }
    private void  initViews(){
        zeroKey = findClickableView(R.id.tv_zero);
        zeroKey.setText(String.valueOf(0));
        doubleZeroKey = findClickableView(R.id.tv_double_zero);
        doubleZeroKey.setText("00");
        decimalKey = findClickableView(R.id.tv_decimal);
        decimalKey.setText(".");
        oneKey = findClickableView(R.id.tv_one);
        oneKey.setText(String.valueOf(1));
        twoKey = findClickableView(R.id.tv_two);
        twoKey.setText(String.valueOf(2));
        threeKey = findClickableView(R.id.tv_three);
        threeKey.setText(String.valueOf(3));
        fourKey = findClickableView(R.id.tv_four);
        fourKey.setText(String.valueOf(4));
        fiveKey = findClickableView(R.id.tv_five);
        fiveKey.setText(String.valueOf(5));
        sixKey = findClickableView(R.id.tv_six);
        sixKey.setText(String.valueOf(6));
        sevenKey = findClickableView(R.id.tv_seven);
        sevenKey.setText(String.valueOf(7));
        eightKey =  findClickableView(R.id.tv_eight);
        eightKey.setText(String.valueOf(8));
        nineKey = findClickableView(R.id.tv_nine);
        nineKey.setText(String.valueOf(9));
        clearKey = findClickableView(R.id.tv_clear);
        clearKey.setText("清空");
        deleteKey = findClickableView(R.id.iv_delete);
        doneKey = findClickableView(R.id.tv_done);
        doneKey.setText(StringUtils.isEmpty(actionText)?"完成":actionText);
        // Input type 1 hides the decimal point and "00" keys; INVISIBLE rather than GONE keeps
        // their space, so the other keys stay in place.
        if(inputType == 1){
            decimalKey.setVisibility(INVISIBLE);
            doubleZeroKey.setVisibility(INVISIBLE);
        }
        tipLayout = findViewById(R.id.keyboard_tip_layout);
    }


    /**
     * Every id passed here must exist in the inflated layout, as the listener is set without a
     * null check; the return type is inferred by the caller and cast unchecked.
     */
    private  <T extends View> T findClickableView(int resId){
        T view = findViewById(resId);
        view.setOnClickListener(this);
        return view;
    }

    /*设置最大输入上限值 */
    public void setMaxValue(final double maxValue){
        this.maxValue = maxValue;
    }

    public void setNumberKeyBoardListener(final NumberKeyBoardListener inputedListener){
        this.listener = inputedListener;
    }

    /*此次获取焦点时是否是选中状态 */
    public void setIsSelectedAll(final boolean isSelectedAll) {
        this.allSelected = isSelectedAll;
    }

    /**
     * Only empties the text; numericValue is recalculated by the next updateNumericValue, and no
     * listener is called from here.
     */
    public void clearValue(){
        this.value = "";
    }

    /**
     * Shows or hides the same two keys as inputType 1 does, but at runtime and without changing
     * inputType.
     */
    public void setInputAsCode(final boolean showCode){
        if(showCode){
            doubleZeroKey.setVisibility(INVISIBLE);
            decimalKey.setVisibility(INVISIBLE);
        }else{
            doubleZeroKey.setVisibility(VISIBLE);
            decimalKey.setVisibility(VISIBLE);
        }
    }
    /** Older name of {@link NumberKeyBoardListener}. */
    public interface Listener extends NumberKeyBoardListener {
    }

    /** Older name of {@link #clearValue()}. */
    public void reset(){
        clearValue();
    }

    /** Older name of {@link #setValueFromView(TextView)}: starts from the text the view shows. */
    public void bindTarget(TextView view){
        setValueFromView(view);
    }

    /** Older name of {@link #setValueFromView(TextView)} for an input field. */
    public void bindEditText(EditText editText){
        setValueFromView(editText);
    }

    /**
     * Empty text leaves the current value as it was; otherwise the trimmed text replaces it and
     * numericValue is reparsed right away.
     */
    public void setValueFromView(TextView view){
        if(!TextUtils.isEmpty(view.getText())) {
            value = view.getText().toString().trim();
            updateNumericValue();
        }
    }
    private void  deleteLastChar(){
        if(value.length()>0){
            value = value.substring(0,value.length()-1);
        }
    }
    /**
     * A trailing point is dropped before parsing, so "12." gives 12; text that fails to parse
     * leaves the previous numericValue in place.
     */
    private void updateNumericValue(){
        if(value.length() == 0){
            numericValue = 0;
            return ;
        }
        try {
            String value = this.value.endsWith(".")?this.value.substring(0,this.value.length()-1):this.value;
            numericValue = Double.valueOf(value);
        }catch (NumberFormatException e){}
    }

    /**
     * Unlike setValueFromView, this does not update numericValue; the next key press recomputes it.
     */
    public void setValue(String value){
        this.value = value;
    }
    /**
     * 追加输入字符，如果之前为空或为0，则直接取输入字符作为新内容，最后校验是否合法
     */
    private void  appendInput(final String charSequence){
        String targetValue ;
        // Starting from "" or "0": "0" and "00" both give "0", "." gives "0.", and "5" replaces
        // "0" with "5" instead of making "05".
        if(numericValue == 0 && (TextUtils.isEmpty(value) || value.equals("0"))){
            if(charSequence.equals("0")||charSequence.equals("00")){
                targetValue = "0";
            }else if (charSequence.equals(".")){
                targetValue = "0.";
            }else{
                targetValue = charSequence;
            }
            // In this branch the replacement is only stored after validation. A rejected
            // replacement leaves the old value in place.
        }else{
            targetValue = this.value+charSequence;
        }
        if(isValidInput(targetValue)){
            value = targetValue;
        }
    }
    /**
     * 判断输入是否合法
     * 1.首先看输入的value是否满足格式要求：小数点只有一个，小数位不超过xml设置的上限
     * 2.接着看输入是否在规定的数值上限里面
     */
    private boolean  isValidInput(final String value){
        // The decimal check comes first, so a malformed string such as "1.2.3" is rejected without
        // the over-limit callback.
        if(hasInvalidDecimal(value))
            return false;
        if(isOverLimit(value)){
            // The listener is non-null here because this is reached only from onClick after its
            // null check.
            listener.keyboardValueOverLimit();
            return false;
        }
        return true;
    }
    /**
     * 判断当前输入值是否超过上限，无法解析时也视为超限
     */
    private boolean  isOverLimit(final String value){
        try {
            // With maxValue 100, "100." parses as 100 and passes, while "100.5" is over; text that
            // cannot be parsed also counts as over.
            double val = Double.valueOf(value.endsWith(".")?value.substring(0,value.length()-1):value);
            return val>maxValue?true:false;
        }catch (NumberFormatException e){
            return true;
        }
    }
    /**
     * 以字符串的格式判断输入value的有效性
     * 1.确保小数点只有一个
     * 2.检测小数位数不超过上限
     */
    private boolean  hasInvalidDecimal(String value){
        // idx starts at the length, so a string with no point always passes the digit check below.
        int idx = value.length();
        int cntDecimal=0;
        for(int i=0;i<value.length();i++) {
            if(value.charAt(i) == ".".charAt(0)){
                cntDecimal++;
                idx = i;
                if(cntDecimal>1)
                    return true;
            }
        }
        // Digits after the point are length - idx - 1; with decimalDigits 2, "1.23" gives 2 < 2,
        // false (valid), and "1.234" gives 2 < 3, true (rejected).
        if(idx+1<value.length()-decimalDigits)
            return true;
        return false;
    }
    @Override
    public void onClick(View v) {
        if(listener ==null)
            return;
        // Done only fires the callback and returns, so it never changes value or raises
        // keyboardValueChanged.
        if(v == doneKey){
            listener.keyboardDone();
            return ;
        }
        // Kept so that a press which leaves the text the same, such as clear on an empty keypad or
        // a rejected digit, sends no change callback.
        String originVal = value;
        if(v == clearKey){
            clearValue();
        }else if(v == deleteKey){
             /*若下次输入需先清空，则直接清空
             * 否则，删除最后一个字符
             */
             if (clearOnNextInput){
                 clearValue();
                 clearOnNextInput=false;
             }else{
                 deleteLastChar();
             }
        }else if(v instanceof TextView){
            /*需要覆盖时先清空上次的输入 */
            if (clearOnNextInput){
                clearValue();
                clearOnNextInput=false;
            }
            /*整体选中时，新的输入覆盖原内容 */
            if(allSelected){
                clearValue();
                allSelected = false;
            }
            // Recomputed before appendInput because its zero check reads numericValue, which is
            // stale after a clear above or a setValue call.
            updateNumericValue();
            String charSequence = String.valueOf(((TextView) v).getText());
            appendInput(charSequence);
        }
        // Runs for clear and delete too, so numericValue falls back to 0 once the text is empty.
        updateNumericValue();
        if(!originVal.equals(value)){
            listener.keyboardValueChanged(value,numericValue);
        }
    }

    /**
     * Hides the tip area with GONE, so the space it took is freed.
     */
    public void hideTipLayout() {
        tipLayout.setVisibility(GONE);
    }
}
