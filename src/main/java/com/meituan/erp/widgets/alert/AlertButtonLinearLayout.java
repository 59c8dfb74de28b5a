/*
 * Alert button bar holding a left button, a divider and a right button, switched between a
 * one-button and a two-button look by setup. The mode setter and both listener setters rerun
 * setup, which restyles the buttons and resets the left label to a stock string unless a non-empty
 * left text is stored. setup does not touch the right label, so a text set through setRightText
 * stays.
 */
package com.meituan.erp.widgets.alert;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.R;

public class AlertButtonLinearLayout extends LinearLayout {
    
    private Button leftButton;
    private Button rightButton;
    private View divider;
    private String leftText;
    private String rightText;
    private boolean twoButtons;
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;
    
    public AlertButtonLinearLayout(Context context) {
        this(context, null);
    }
    
    public AlertButtonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        inflate(context, R.layout.ew_alert_buttons, this);
        leftButton = findViewById(R.id.ew_alert_left_btn);
        rightButton = findViewById(R.id.ew_alert_right_btn);
        divider = findViewById(R.id.ew_alert_btn_split);
        
        // In the constructor both text fields are still null, so these branches do not fire; texts
        // come later through the setters.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        
        // A fully transparent background lets the dialog's own background show through.
        this.setBackgroundColor(0x00000000);
        // twoButtons starts false, so a new bar begins in single-button mode with only the left
        // button visible and labelled with the stock confirm string.
        setup();
    }
    
    /**
     * Sets the left button to the stock cancel or confirm string, unless a custom left text was
     * set.
     */
    public void setup() {
        // Two buttons: the right one is bold and the left plain, each with its own colour and side
        // background. One button: the left alone, bold, with a combined background, and the right
        // button and divider gone.
        if (twoButtons) {
            leftButton.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
            rightButton.setTypeface(Typeface.DEFAULT_BOLD);
            leftButton.setTypeface(Typeface.DEFAULT);
            rightButton.setTextColor(getResources().getColor(R.color.ew_c1));
            leftButton.setTextColor(getResources().getColor(R.color.ew_c6));
            leftButton.setBackgroundResource(R.drawable.ew_alert_button_left);
            rightButton.setBackgroundResource(R.drawable.ew_alert_button_right);
            leftButton.setText(R.string.ew_common_cancel);
        } else {
            leftButton.setVisibility(VISIBLE);
            divider.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            leftButton.setTypeface(Typeface.DEFAULT_BOLD);
            leftButton.setTextColor(getResources().getColor(R.color.ew_c1));
            leftButton.setBackgroundResource(R.drawable.ew_alert_button_left_right);
            leftButton.setText(R.string.ew_common_confirm);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
    }
    
    public void setTwoBtn(boolean twoBtn) {
        this.twoButtons = twoBtn;
        setup();
    }
    
    public String getLeftText() {
        return leftText;
    }
    
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        // This writes the text even when null or empty, but on the next setup the stored value
        // wins over the stock label only when it is non-empty.
        leftButton.setText(leftText);
    }
    
    public String getRightText() {
        return rightText;
    }
    
    public void setRightText(String rightText) {
        this.rightText = rightText;
        // setup leaves this label alone, so it lasts until set again.
        rightButton.setText(rightText);
    }
    
    public OnClickListener getOnLeftClickListener() {
        return leftClickListener;
    }
    
    public void setOnLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        leftButton.setOnClickListener(leftClickListener);
        // Rerunning setup reapplies the stock left label unless leftText is set, so texts and
        // listeners can be set in either order.
        setup();
    }
    
    public OnClickListener getOnRightClickListener() {
        return rightClickListener;
    }
    
    public void setOnRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        rightButton.setOnClickListener(rightClickListener);
        setup();
    }
    
    public Button getLeftBtn() {
        return leftButton;
    }
    
    public Button getRightBtn() {
        return rightButton;
    }
}
